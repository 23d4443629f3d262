/*
 * Logging contract whose levels d, e, i, v and w each take a tag plus either a message object or a
 * format string with arguments, and return an int.
 */
package com.example.trafficmanager3.utils.logs;

public interface Log {
    int d(String tag,Object msg);
    int d(String tag,String format,Object ...args);
    int e(String tag,Object msg);
    // 放置一个错误原因
    int e(String tag,String msg,Throwable tr);
    int e(String tag,String format,Object ...args);
    int i(String tag,Object msg);
    int i(String tag,String format,Object ...args);
    int v(String tag,Object msg);
    int v(String tag,String format,Object ...args);
    int w(String tag,Object msg);
    int w(String tag,String format,Object ...args);

    void setLogToLogCat(boolean logToLogCat);
}
