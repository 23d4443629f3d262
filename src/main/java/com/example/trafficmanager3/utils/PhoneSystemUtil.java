package com.example.trafficmanager3.utils;

import android.os.Build;

public class PhoneSystemUtil {

    /**
     * The Android release, for example "7.1.1".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
