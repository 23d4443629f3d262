package com.example.trafficmanager3;

import android.app.Application;
import android.content.Context;

import com.example.trafficmanager3.net.NetService;
import com.example.trafficmanager3.service.UmengPushHandler;
import com.example.trafficmanager3.utils.DBHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.message.PushAgent;
import com.umeng.socialize.utils.ContextUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sets up at process start what the code uses without a context: the database, the image loader
 * and the context that ToastUtil and Utils read; the one OkHttpClient, the push handler and the
 * share context.
 */
public class MyApplication extends Application {
    /** Base address (e.g. http://127.0.0.1:18089) that every request goes to instead of its own host. */
    public static final String SERVER_PROPERTY = "traffic.server";

    private static MyApplication mInstance;

    public static Context getContext() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        DBHelper.init(this);
        // Pictures are fetched through the same OkHttpClient, so the setting applies to them too.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        return OkHttpUtils.getInstance().getOkHttpClient()
                                .newCall(new Request.Builder().url(imageUri).build()).execute().body().byteStream();
                    }
                }).build());
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null && !server.isEmpty()) {
                HttpUrl base = HttpUrl.get(server);
                request = request.newBuilder().url(request.url().newBuilder()
                        .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
            }
            return chain.proceed(request);
        }).build());
        NetService.getInstance().init(this);
        PushAgent.getInstance(this).setMessageHandler(new UmengPushHandler());
        ContextUtil.setContext(this);
    }
}
