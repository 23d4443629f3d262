/*
 * Stand-in for the HTTPCaller of com.ansen.http, which no registry serves: downloadFile, through
 * the app's one OkHttpClient (OkHttpUtils), writing the body to a file and telling the
 * ProgressUIListener on the main thread. A failed download removes the partial file.
 */
package com.ansen.http.net;

import com.zhy.http.okhttp.OkHttpUtils;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HTTPCaller {
    private static final HTTPCaller instance = new HTTPCaller();

    public static HTTPCaller getInstance() {
        return instance;
    }

    public void downloadFile(String url, final String saveFilePath, Map<String, String> headers,
                             final ProgressUIListener listener) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                request.header(e.getKey(), e.getValue());
            }
        }
        utils.getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(saveFilePath);
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final long total = response.body().contentLength();
                    utils.runOnMain(() -> listener.onUIProgressStart(total));
                    File dir = file.getParentFile();
                    if (dir != null) dir.mkdirs();
                    long start = System.currentTimeMillis();
                    long done = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            final long numBytes = done;
                            final float percent = total > 0 ? numBytes * 1f / total : 0f;
                            final float speed = numBytes * 1f / Math.max(1, System.currentTimeMillis() - start);
                            utils.runOnMain(() -> listener.onUIProgressChanged(numBytes, total, percent, speed));
                        }
                    }
                    utils.runOnMain(listener::onUIProgressFinish);
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                } finally {
                    response.close();
                }
            }
        });
    }
}
