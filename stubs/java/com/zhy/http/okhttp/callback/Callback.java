/*
 * Stand-in for okhttputils' Callback (see OkHttpUtils): parseNetworkResponse runs on OkHttp's
 * worker thread, inProgress, onError and onResponse on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Upload progress: the share sent so far (0..1) of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
