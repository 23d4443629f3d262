/*
 * Stand-in for Umeng share's ContextUtil (see ShareAction): the application context that the
 * app hands it at start, and its package name.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
