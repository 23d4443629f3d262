/*
 * Loads a cached object on a worker thread and hands it back through a Handler. run looks up a
 * file path in the "cache_manager_file" preferences under the key Utils.getMd5(cacheUrl) and
 * deserializes that file with ObjectInputStream. It then posts one GET_DATA_OVER message per run,
 * carrying the object, or null when there is no entry, the file is gone or reading fails.
 * MyHandler then passes msg.obj to this thread's own callBack.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.example.trafficmanager3.utils.logs.LogImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;

public class GetDataThread extends Thread {
    public static final int GET_DATA_OVER = 0;
    private MyHandler mHandler;
    private Context context;
    private String cacheUrl;

    private static final String TAG = GetDataThread.class.getSimpleName();
    /**
     * Each thread keeps its own callback, so a message from an earlier thread still reaches its
     * own caller.
     */
    private CacheManager.ResultCallBack callBack;
    private static final String APP_CACHE = "cache_manager_file";
    private static final String APP_CACHE_TIME = "cache_manager_file_time";
    private static final long maxTime = 1*24*60*60*1000;//1天的毫秒数

    GetDataThread(Context context, String cacheUrl, CacheManager.ResultCallBack callBack){
        this.context = context;
        this.cacheUrl = cacheUrl;
        this.callBack = callBack;
        // A Handler built with no Looper argument binds to the constructing thread's Looper. The
        // constructor must therefore run on a thread that has one, and callBack later runs on that
        // thread, not inside run.
        mHandler = new MyHandler(context);
    }

    @Override
    public void run() {
        LogImpl.getInstance().d(TAG, "get url:" + cacheUrl + "from cache");
        Object readObject = null;
        SharedPreferences preferences = context.getSharedPreferences(APP_CACHE, Context.MODE_PRIVATE);
        String url = preferences.getString(Utils.getMd5(cacheUrl), null);
        // A null or empty path means nothing is cached; the callback still fires, with null.
        if (TextUtils.isEmpty(url)){
            LogImpl.getInstance().d(TAG, "not have data");
            Message msg = new Message();
            msg.what = GET_DATA_OVER;
            mHandler.sendMessage(msg);
            return;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            File cache = new File(url);
            // A path whose file has vanished is removed from the preferences, so later lookups go
            // straight to the empty case; commit writes synchronously here on the worker thread.
            if (!cache.exists()) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.remove(Utils.getMd5(cacheUrl));
                edit.commit();
                Message msg = new Message();
                msg.what = GET_DATA_OVER;
                mHandler.sendMessage(msg);
                return;
            }
            fis = new FileInputStream(cache);
            ois = new ObjectInputStream(fis);
            readObject = ois.readObject();
            Message msg = new Message();
            msg.what = GET_DATA_OVER;
            msg.obj = readObject;
            mHandler.sendMessage(msg);
            return;

        }catch (IOException e) {
            e.printStackTrace();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                LogImpl.getInstance().e(TAG, "关不上了哇？！！");
                e.printStackTrace();
            }
        }
        // Reached only when reading threw IOException or ClassNotFoundException, so the caller
        // still gets its single message, with a null object.
        Message msg = new Message();
        msg.what = GET_DATA_OVER;
        mHandler.sendMessage(msg);
    }

    public class MyHandler extends Handler {
        WeakReference<Context> mWeak;
        MyHandler(Context context){
            mWeak = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the Context has been garbage-collected, the result is dropped and callBack is not
            // called.
            if (mWeak.get() == null){
                return;
            } else {
                switch (msg.what){
                    case GET_DATA_OVER:
                        if (callBack != null) {
                            callBack.callBack(msg.obj);
                        }
                        break;
                }
            }
        }
    }

}
