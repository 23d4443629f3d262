/*
 * Stand-in for CoreProgress' ProgressUIListener (io.github.lizhangqu.coreprogress), which no
 * registry serves: download progress, told on the main thread by the HTTPCaller stand-in.
 */
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {
    public void onUIProgressStart(long totalBytes) {
    }

    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public void onUIProgressFinish() {
    }
}
