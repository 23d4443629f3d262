/*
 * Stand-in for KJFrame's KJLoger (see KJHttp): debug lines to Android's log.
 */
package org.kymjs.kjframe.utils;

import android.util.Log;

public class KJLoger {
    public static void debug(String msg) {
        Log.d("KJLoger", msg);
    }
}
