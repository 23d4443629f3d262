/*
 * Lists travel road books by title only, each in one text row built by TextListAdapter.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;

import com.example.trafficmanager3.entity.TravelBookInfo;

/**
 * 出行路书
 */
public class TravelBookAdapter extends TextListAdapter<TravelBookInfo> {

    public TravelBookAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getText(TravelBookInfo item) {
        return item.getTitle();
    }
}
