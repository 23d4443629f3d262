/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: the
 * members the app calls, handing on to okhttp3. The app hands it its one OkHttpClient with
 * initClient; the KJHttp and HTTPCaller stand-ins send through the same client.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client == null ? new OkHttpClient() : client;
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            instance = new OkHttpUtils(client);
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            initClient(null);
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Runs the task on the main thread, where the callers touch their views. */
    public void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
