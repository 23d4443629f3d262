package com.example.trafficmanager3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

/**
 * On/off switch. A tap toggles it and tells the listener the new state; setChange sets the state
 * from code without telling the listener.
 */
public class SwitchButton extends Switch {
    private onChangClickListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeListener(onChangClickListener listener) {
        mListener = listener;
    }

    public void setChange(boolean isChecked) {
        setChecked(isChecked);
    }

    @Override
    public void toggle() {
        super.toggle();
        if (mListener != null) {
            mListener.onChange(this, isChecked());
        }
    }

    public interface onChangClickListener {
        void onChange(View view, boolean isChecked);
    }
}
