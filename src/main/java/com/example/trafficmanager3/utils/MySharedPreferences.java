/*
 * Keeps a phone number in the private "date" SharedPreferences file, separate from the "Config"
 * file that ConfigUtils uses.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {

    public static SharedPreferences share(Context context){
        return context.getSharedPreferences("date",Context.MODE_PRIVATE);
    }
    public static String getPhone(Context context){
        SharedPreferences share=share(context);
        // Returns null until setPhone has stored a value.
        return share.getString("phone",null);
    }

    public static void setPhone(String phone,Context context){
        SharedPreferences share=share(context);
        SharedPreferences.Editor edit=share.edit();
        edit.putString("phone",phone);
        edit.apply();
    }
}
