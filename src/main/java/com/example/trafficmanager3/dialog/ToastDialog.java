package com.example.trafficmanager3.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

/**
 * CommomDialog for a numbered list of hints, one per line, aligned to the left.
 */
public class ToastDialog extends CommomDialog {

    public ToastDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentTxt.setGravity(Gravity.START);
    }
}
