package com.example.trafficmanager3.dialog;

import android.content.Context;

/**
 * Notice shown when a screen opens; the content is the notice text.
 */
public class AnnouncementDialog extends CommomDialog {

    public AnnouncementDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener);
        setTitle("公告");
    }
}
