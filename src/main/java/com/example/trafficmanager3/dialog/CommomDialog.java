/*
 * Builds a two-button message box. The title and content are stored by the constructor and
 * setTitle, and are only put into the views in onCreate, so setTitle takes effect only if called
 * before the dialog is first shown. One onClick serves both buttons by view id.
 */
package com.example.trafficmanager3.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * Message box with a title, a content text, a confirm and a cancel button. Cancel dismisses it
 * without calling the listener. Confirm calls the listener with true and leaves dismissing to the
 * listener.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private String content;
    private String title;

    /**
     * Set in onCreate and null until then, so subclasses may use it only after super.onCreate.
     */
    protected TextView contentTxt;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog setTitle(String titleStr) {
        this.title = titleStr;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touching outside does not close it, so only the buttons or Back dismiss it.
        setCanceledOnTouchOutside(false);
        TextView titleTxt = findViewById(R.id.dialog_title);
        // Without setTitle, the layout's own title text stays.
        if (title != null) {
            titleTxt.setText(title);
        }
        contentTxt = findViewById(R.id.dialog_content);
        contentTxt.setText(content);
        findViewById(R.id.queren).setOnClickListener(this);
        findViewById(R.id.quxiao).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quxiao:
                dismiss();
                break;
            case R.id.queren:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
