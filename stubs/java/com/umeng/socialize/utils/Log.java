/*
 * Stand-in for Umeng share's Log (see ShareAction): lines to Android's log.
 */
package com.umeng.socialize.utils;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
