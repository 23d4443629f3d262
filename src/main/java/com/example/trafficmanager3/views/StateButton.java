package com.example.trafficmanager3.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose background is a plain colour for the normal state and another while pressed. The
 * colours do not change whether it can be clicked.
 */
public class StateButton extends Button {
    private int mNormalColor;
    private int mPressedColor;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalBackgroundColor(int color) {
        mNormalColor = color;
        updateBackground();
    }

    public void setPressedBackgroundColor(int color) {
        mPressedColor = color;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mPressedColor));
        drawable.addState(new int[]{}, new ColorDrawable(mNormalColor));
        setBackgroundDrawable(drawable);
    }
}
