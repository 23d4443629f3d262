/*
 * Stand-in for Umeng analytics' MobclickAgent (an outside analytics service, not rebuilt): the
 * calls the app makes, doing nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
