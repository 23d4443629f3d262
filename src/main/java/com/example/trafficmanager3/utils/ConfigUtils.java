/*
 * Stores app settings and the signed-in user's details as strings in the private "Config"
 * SharedPreferences file, with every static method opening that file from the given Context.
 * isFirst compares the stored version name with the installed package's versionName, and SplashEnd
 * records the installed one, so calling isFirst before SplashEnd reports true once per new
 * version. The user token, phone, name and uid each have a getter that returns null when unset,
 * and isLogin treats any stored token as signed in. setOther and getOther read and write arbitrary
 * keys in that same file.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.trafficmanager3.utils.logs.LogImpl;

public class ConfigUtils{

    private static final String TAG = ConfigUtils.class.getSimpleName();

    /**
     * Key of the version name saved by SplashEnd and compared by isFirst.
     */
    private static final String APP_VERSION = "version";

    private static final String APP_CONFIG = "Config";

    public static boolean isFirst(Context context){
        //获取当前版本号
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        // When SplashEnd has never written the key, this reads "0", so unless the installed
        // versionName is "0" the method returns true.
        String versionSP = sharedPreferences.getString(APP_VERSION, "0");//获取SP中所保存的版本号
        try{
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            LogImpl.getInstance().d(TAG,"versionSP:"+versionSP+"   versionName:"+versionName);
            // Only an exact match with the saved value counts as a repeat launch; a null
            // versionName never matches, so that case also returns true.
            if(versionSP.equals(versionName)){
                return false;
            }
        }catch (Exception e){
            // A failed package lookup counts as a first launch rather than being rethrown.
            LogImpl.getInstance().e(TAG,"获取版本号时出现问题");
            return true;
        }
        return true;
    }

    /**
     * Once the current versionName is saved, isFirst returns false until the installed version
     * changes. apply queues the disk write but updates the in-memory copy at once, so an isFirst
     * call right afterwards already sees the new value. Failures are only logged, and isFirst then
     * stays true.
     */
    public static void SplashEnd(Context context){//保存版本号
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            editor.putString(APP_VERSION, versionName);
            editor.apply();
            LogImpl.getInstance().d(TAG,"Save version Success! version name:"+versionName);
        }catch (Exception e){
            LogImpl.getInstance().e(TAG,"保存版本号时出现问题！");
        }
    }

    /**
     * Keys of the user fields below; all share the Config file with the version entry and with any
     * key passed to setOther.
     */
    private static final String USER_TOKEN = "user_token";
    private static final String USER_PHONE = "user_phone";
    private static final String USER_NAME = "user_name";
    private static final String USER_UID = "user_uid";

    public static void setUserName(Context context, String name){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_NAME, name);
        editor.apply();
    }
    public static String getUserName(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        String UserName = sharedPreferences.getString(USER_NAME, null);
        return UserName;
    }

    public static void setUserToken(Context context, String token){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_TOKEN, token);
        editor.apply();
    }

    public static String getUserToken(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        String UserToken = sharedPreferences.getString(USER_TOKEN, null);
        return UserToken;
    }

    /**
     * After removal getUserToken returns null, so isLogin reports false.
     */
    public static void removeUserToken(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(USER_TOKEN);
        editor.apply();
    }

    public static void setUserPhone(Context context, String phone){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_PHONE, phone);
        editor.apply();
    }

    public static String getUserPhone(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        String UserPhone = sharedPreferences.getString(USER_PHONE, null);
        return UserPhone;
    }

    public static void removeUserPhone(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(USER_PHONE);
        editor.apply();
    }

    public static void setUserUid(Context context, String Uid){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_UID, Uid);
        editor.apply();
    }
    public static String getUserUid(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        String UserUid = sharedPreferences.getString(USER_UID, null);
        return UserUid;
    }

    /**
     * Name is used as the raw key, so passing "user_token" or another key above overwrites that
     * field.
     */
    public static void setOther(Context context, String Name, String other){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Name, other);
        editor.apply();
    }
    public static String getOther(Context context, String Name){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIG,Context.MODE_PRIVATE);
        String other = sharedPreferences.getString(Name, null);
        return other;
    }

    /**
     * Only null counts as signed out; an empty token string still returns true.
     */
    public static boolean isLogin(Context context){
        String UserToken = getUserToken(context);
        if (UserToken !=null){
            return true;
        }else {
            return false;
        }
    }
}
