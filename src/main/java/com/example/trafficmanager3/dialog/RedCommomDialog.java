/*
 * Red variant of the message box: the parent's onCreate builds the whole dialog, then the content
 * text is recoloured.
 */
package com.example.trafficmanager3.dialog;

import android.content.Context;
import android.os.Bundle;

import com.example.trafficmanager3.R;

/**
 * CommomDialog whose content is a warning, shown in red.
 */
public class RedCommomDialog extends CommomDialog {

    public RedCommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentTxt is assigned only in the parent's onCreate, so this line must come after
        // super.onCreate.
        contentTxt.setTextColor(getContext().getResources().getColor(R.color.red));
    }
}
