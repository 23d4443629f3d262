/*
 * Stand-in for KJFrame's KJHttp (org.kymjs.kjframe), which no registry serves: the form POST the
 * app calls, sent asynchronously through the app's one OkHttpClient (OkHttpUtils); the reply body
 * reaches HttpCallBack.onSuccess on the main thread, a failure HttpCallBack.onFailure.
 */
package org.kymjs.kjframe;

import com.zhy.http.okhttp.OkHttpUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class KJHttp {

    public void post(String url, HttpParams params, final HttpCallBack callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        Request request = new Request.Builder().url(url).post(params.toFormBody()).build();
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                KJLoger.debug("post failed: " + e);
                utils.runOnMain(() -> callback.onFailure(-1, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        KJLoger.debug("post failed: HTTP " + response.code());
                        utils.runOnMain(() -> callback.onFailure(response.code(), response.message()));
                        return;
                    }
                    final String body = response.body().string();
                    utils.runOnMain(() -> callback.onSuccess(body));
                } finally {
                    response.close();
                }
            }
        });
    }
}
