/*
 * TextView that works as a toggle chip: each touch-down flips a private selected flag and swaps
 * the text color and background between the unselected and selected resources, and isSelect
 * reports the current state.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.example.trafficmanager3.R;

public class ArgumentSelect extends TextView {

    private boolean isSelect;

    public ArgumentSelect(Context context) {
        this(context,null);
    }

    public ArgumentSelect(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ArgumentSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starts with the unselected look, matching the false default of isSelect, so the first touch
     * switches to the selected look.
     */
    private void init() {
        setTextColor(getResources().getColor(R.color.font_color3));
        setBackgroundDrawable(getResources().getDrawable(R.drawable.argument_select_unselect));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggles on ACTION_DOWN, so a press counts even if the finger is lifted elsewhere or the
        // gesture is cancelled; the event still goes on to TextView afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(isSelect){
                setTextColor(getResources().getColor(R.color.font_color3));
                setBackgroundDrawable(getResources().getDrawable(R.drawable.argument_select_unselect));
            } else {
                setTextColor(getResources().getColor(R.color.theme_color));
                setBackgroundDrawable(getResources().getDrawable(R.drawable.argument_select_select));
            }
            isSelect = !isSelect;
        }
        return super.onTouchEvent(event);
    }

    public boolean isSelect() {
        return isSelect;
    }

}
