/*
 * Each row shows the item's time, four spaces, then the restricted plate end number, in one text
 * row per LimitInfo.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;

import com.example.trafficmanager3.entity.LimitInfo;

/**
 * 限行尾号, one row per day.
 */
public class LimitAdapter extends TextListAdapter<LimitInfo> {

    public LimitAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getText(LimitInfo item) {
        return item.getTime() + "    限行尾号 " + item.getLimitNum();
    }
}
