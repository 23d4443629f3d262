/*
 * Holds the request session state and the one post routine that every method in NetService uses,
 * except uploadImage. Whenever init has been given a Context, post first reloads the token and
 * phone from ConfigUtils. It then adds the token, a timestamp in seconds and an MD5-based
 * authCode, copies in the caller's fields, and sends an asynchronous form POST with 60-second
 * timeouts.
 */
package com.example.trafficmanager3.net;

import android.content.Context;

import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.MD5Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Set;

public class NetServiceBase implements NetConstants {
    public static final String TAG = "NetServiceBase";
    protected Context context;
    protected String token;
    protected String appPhone;


    public void init(Context context) {
        this.context = context;
        this.token = ConfigUtils.getUserToken(context);
        this.appPhone = ConfigUtils.getUserPhone(context);
    }

    /**
     * This value lasts only until the next post once a Context is set, because post reloads the
     * token from ConfigUtils.
     */
    public void setUserToken(String token) {
        this.token = token;

    }

    public void setUserPhone(String userPhone) {
        this.appPhone = userPhone;
    }

    /**
     * 统一添加公共参数（token、时间戳、校验码）后发送表单请求
     */
    public void post(String url, HashMap<String, String> params, Callback callback) {
        // 登录、退出后 token 以 ConfigUtils 中保存的为准
        if (context != null) init(context);
        // Milliseconds are divided down to whole seconds, so 12345678 becomes "12345". authCode is
        // derived from this string alone.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String authCode = MD5Utils.ecoder(String.valueOf(timeStamp));

        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .addParams("token", token == null ? "" : token)
                .addParams("timeStamp", timeStamp == null ? "" : timeStamp)
                .addParams("authCode", authCode == null ? "" : authCode);
        // A null map is skipped. A null value is sent as "" rather than dropped.
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder = builder.addParams(key, params.get(key) == null ? "" : params.get(key));
            }
        }
        builder.build()
                .connTimeOut(1000 * 60) // 60 秒
                .readTimeOut(1000 * 60)
                .writeTimeOut(1000 * 60)
                .execute(callback);
    }

}
