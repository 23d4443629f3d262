package com.example.trafficmanager3.utils;

import android.content.Context;

public class SystemUtils {

    /**
     * The app's working directory, created when missing; it always ends in "/".
     */
    public static String getWorkingDirectory(Context context) {
        return CacheManager.getWorkingDirectory(context);
    }

    public static String getVersionName(Context context) {
        return Utils.getVersionName(context);
    }
}
