/*
 * Parses each HTTP response as JSON carrying an integer "status" and turns status 0 into a
 * re-login event. Any other status except 1 becomes an error-message event on the default
 * EventBus. parseNetworkResponse runs first, and the string it returns is what the library hands
 * to onResponse, which passes it to the subclass's onSuccess. Transport failures go through
 * onError instead. Only failures reach the RequestCallback, as NetErrorCode values.
 */
package com.example.trafficmanager3.net;

import com.example.trafficmanager3.entity.eventBus.MainEvent;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 网络请求基类
 */
public abstract class AbsJsonHttpResponse extends Callback {


    private static final String TAG = "Net.ObreLio";
    /**
     * Receives only failure codes from this class; successful data is delivered through onSuccess,
     * and when this is null every callback here does nothing.
     */
    private NetManager.RequestCallback callback;
    /**
     * Stays false with the one-argument constructor, so server error messages are posted unless a
     * caller opts out.
     */
    private boolean hideError;

    protected abstract void onSuccess(String response);

    public AbsJsonHttpResponse(NetManager.RequestCallback cb) {
        callback = cb;
    }

    public AbsJsonHttpResponse(NetManager.RequestCallback cb, boolean hideError) {
        this.hideError = hideError;
        callback = cb;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
    // 如果回调的对象为空，则不处理！
        if (callback == null) {
            LogImpl.getInstance().e(TAG, "callback is null!");
            return null;
        }
        try {
            // An unreadable body throws into the catch below, giving null and so ERROR_UNKNOWN in
            // onResponse.
            String string = response.body().string();
            LogImpl.getInstance().d(TAG, ">>>" + string);

            JSONObject jo = new JSONObject(string);
            // Tabs and line breaks are removed from the returned copy only; jo was parsed from the
            // raw text.
            String ret = string.replaceAll("\t", "").replaceAll("\r", "").replaceAll("\n", "");
            // 判断是否正常获取数据
            int result = jo.getInt("status");
            if (result == 0) {// 失败，通知需要重新登录
                EventBus.getDefault().post(new MainEvent(MainEvent.TYPE_LOGIN_NEED));
            } else if (result != 1) {// 错误，界面不自己提示时交给 MainActivity 提示 msg
                if (!hideError && jo.has("msg")) {
                    MainEvent event = new MainEvent(MainEvent.TYPE_JSON_ERROR);
                    event.setMsg(jo.getString("msg"));
                    EventBus.getDefault().post(event);
                }
            }
            // The body is returned whatever the status, so onSuccess still runs for status 0 and
            // error statuses and must check status itself.
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogImpl.getInstance().d(TAG, e.toString());
        if (callback != null)
            callback.onResult(NetConstants.NetErrorCode.ERROR_NETWORK_ISSUE, null);

    }

    @Override
    public void onResponse(Object response, int id) {
        // Null arrives here when there is no callback or the body or its JSON could not be read.
        if (response != null) {
            try {
                // An exception thrown in onSuccess is printed and reported as ERROR_JSON_PARSE.
                onSuccess(response.toString());
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null)
                    callback.onResult(NetConstants.NetErrorCode.ERROR_JSON_PARSE, null);
            }
        } else if (callback != null)
            callback.onResult(NetConstants.NetErrorCode.ERROR_UNKNOWN, null);
    }

}
