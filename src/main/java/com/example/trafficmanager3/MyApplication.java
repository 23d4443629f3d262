package com.example.trafficmanager3;

import android.app.Application;
import android.content.Context;

import com.example.trafficmanager3.utils.DBHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up at process start what the code uses without a context: the database, the image loader
 * and the context that ToastUtil and Utils read.
 */
public class MyApplication extends Application {
    private static MyApplication mInstance;

    public static Context getContext() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        DBHelper.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
