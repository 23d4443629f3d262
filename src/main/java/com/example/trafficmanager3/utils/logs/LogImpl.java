/*
 * Writes log lines to Logcat through one shared instance whose switch, setLogToLogCat, silences
 * every level at once. The Object overloads turn the message into text with String.valueOf. The
 * format overloads build their text with String.format and hand it to the Object overload of the
 * same level, so they share its switch check.
 */
package com.example.trafficmanager3.utils.logs;

/**
 * The app's logger: every level goes to Logcat through android.util.Log while logging is on.
 */
public class LogImpl implements Log {
    private static LogImpl mInstance;
    /**
     * Starts true, so logging is on until setLogToLogCat(false) is called; while it is off, each
     * method returns 0 instead of the byte count that android.util.Log returns.
     */
    private boolean mLogToLogCat = true;

    public static LogImpl getInstance() {
        if (mInstance == null) {
            mInstance = new LogImpl();
        }
        return mInstance;
    }

    @Override
    public int d(String tag, Object msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        return mLogToLogCat ? android.util.Log.d(tag, String.valueOf(msg)) : 0;
    }

    @Override
    public int d(String tag, String format, Object... args) {
        return d(tag, String.format(format, args));
    }

    @Override
    public int e(String tag, Object msg) {
        return mLogToLogCat ? android.util.Log.e(tag, String.valueOf(msg)) : 0;
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        return mLogToLogCat ? android.util.Log.e(tag, msg, tr) : 0;
    }

    @Override
    public int e(String tag, String format, Object... args) {
        return e(tag, String.format(format, args));
    }

    @Override
    public int i(String tag, Object msg) {
        return mLogToLogCat ? android.util.Log.i(tag, String.valueOf(msg)) : 0;
    }

    @Override
    public int i(String tag, String format, Object... args) {
        return i(tag, String.format(format, args));
    }

    @Override
    public int v(String tag, Object msg) {
        return mLogToLogCat ? android.util.Log.v(tag, String.valueOf(msg)) : 0;
    }

    @Override
    public int v(String tag, String format, Object... args) {
        return v(tag, String.format(format, args));
    }

    @Override
    public int w(String tag, Object msg) {
        return mLogToLogCat ? android.util.Log.w(tag, String.valueOf(msg)) : 0;
    }

    @Override
    public int w(String tag, String format, Object... args) {
        return w(tag, String.format(format, args));
    }

    @Override
    public void setLogToLogCat(boolean logToLogCat) {
        mLogToLogCat = logToLogCat;
    }
}
