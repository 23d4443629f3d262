/*
 * Lists traffic broadcasts by title alone; the shared text-row adapter builds the rows and this
 * class supplies each title.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;

import com.example.trafficmanager3.entity.TrafficBroadcast;

/**
 * 路况播报
 */
public class TrafficBroadcastAdapter extends TextListAdapter<TrafficBroadcast> {

    public TrafficBroadcastAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getText(TrafficBroadcast item) {
        return item.getTitle();
    }
}
