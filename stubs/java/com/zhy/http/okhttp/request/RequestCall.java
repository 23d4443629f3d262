/*
 * Stand-in for okhttputils' RequestCall, what PostFormBuilder.build() returns (see OkHttpUtils):
 * sends the request asynchronously through the app's OkHttpClient.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {
    private final Request request;
    private long connTimeOut, readTimeOut, writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    /**
     * A null callback is not replaced here, where okhttputils falls back to a default callback
     * that does nothing.
     */
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        Request sent = request.newBuilder().post(new ProgressBody(request.body(), callback)).build();
        client.newCall(sent).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Every callback gets 0 as its id, where okhttputils passes the id set on the
                // request builder.
                utils.runOnMain(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response, 0);
                    utils.runOnMain(() -> callback.onResponse(result, 0));
                } catch (final Exception e) {
                    utils.runOnMain(() -> callback.onError(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Counts the bytes written and reports them to the callback's inProgress. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final Callback callback;

        ProgressBody(RequestBody body, Callback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final float progress = total > 0 ? written * 1f / total : 1f;
                    OkHttpUtils.getInstance().runOnMain(() -> callback.inProgress(progress, total, 0));
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
