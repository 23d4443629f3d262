package com.example.trafficmanager3.dialog;

import android.content.Context;
import android.view.View;

/**
 * Asks the user to turn GPS on. The given content is its title. Confirm closes it and then calls
 * the listener, which opens the location settings; cancel only closes it.
 */
public class CheckGPSDialog extends CommomDialog {

    public CheckGPSDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, "GPS定位未打开，请在设置中打开GPS后再爆料", listener);
        setTitle(content);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        super.onClick(v);
    }
}
