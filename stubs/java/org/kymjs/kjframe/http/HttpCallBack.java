/*
 * Stand-in for KJFrame's HttpCallBack (see KJHttp): the reply body, or the failure, on the main thread.
 */
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {
    public abstract void onSuccess(String t);

    /** A request that got no reply or an HTTP error; errorNo is the HTTP status, or -1. */
    public void onFailure(int errorNo, String strMsg) {
    }
}
