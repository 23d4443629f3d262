package com.example.trafficmanager3.adpter;

import android.content.Context;

import com.example.trafficmanager3.entity.FlowInfo;

/**
 * 流量兑换: data plans and their price in points.
 */
public class ShopAdapter extends TextListAdapter<FlowInfo> {

    /**
     * The phone type (1 China Mobile, 2 China Unicom, 3 China Telecom) chose the plans the server
     * sends, and their names already carry the carrier.
     */
    public ShopAdapter(Context context, int phoneType) {
        super(context);
    }

    @Override
    protected CharSequence getText(FlowInfo item) {
        return item.getName() + "\n" + item.getIntegral() + "积分";
    }
}
