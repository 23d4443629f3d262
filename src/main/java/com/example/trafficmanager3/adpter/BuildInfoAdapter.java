/*
 * Shows each construction notice as its title with its content on the next line, in one text row
 * from TextListAdapter.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;

import com.example.trafficmanager3.entity.ConstructionInfo;

/**
 * 施工信息
 */
public class BuildInfoAdapter extends TextListAdapter<ConstructionInfo> {

    public BuildInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getText(ConstructionInfo item) {
        return item.getTitle() + "\n" + item.getContent();
    }
}
