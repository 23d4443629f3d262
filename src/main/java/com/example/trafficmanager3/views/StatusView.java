package com.example.trafficmanager3.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Mark beside an input: status 0 shows nothing, 1 a green tick (valid), 2 a red cross (invalid).
 */
public class StatusView extends TextView {

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(int status) {
        if (status == 1) {
            setText("✓");
            setTextColor(Color.parseColor("#339933"));
        } else if (status == 2) {
            setText("✗");
            setTextColor(Color.parseColor("#b92f3c"));
        } else {
            setText("");
        }
    }
}
