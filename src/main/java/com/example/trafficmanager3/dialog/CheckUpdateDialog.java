package com.example.trafficmanager3.dialog;

import android.content.Context;

/**
 * Offers the new version the server reported. The given content is its title. Confirm calls the
 * listener, which downloads it; cancel only closes it.
 */
public class CheckUpdateDialog extends CommomDialog {

    public CheckUpdateDialog(Context context, String version, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, "发现新版本" + version + "，是否立即更新？", listener);
        setTitle(content);
    }
}
