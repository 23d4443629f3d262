/*
 * Each row shows only the RealTime item's position text, in the shared one-text-per-row list.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;

import com.example.trafficmanager3.entity.RealTime;

/**
 * 实时查询: the cameras of one road.
 */
public class RealChildAdapter extends TextListAdapter<RealTime> {

    public RealChildAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getText(RealTime item) {
        return item.getPosition();
    }
}
