package com.example.trafficmanager3.adpter;

import android.content.Context;

import com.example.trafficmanager3.entity.FlowInfo;

/**
 * 流量兑换: the data plans of the user's carrier and their price in points. The phone type is 1
 * for China Mobile, 2 for China Unicom and 3 for China Telecom.
 */
public class ShopAdapter extends TextListAdapter<FlowInfo> {
    private static final String[] CARRIERS = {"", "移动", "联通", "电信"};
    private int mPhoneType;

    public ShopAdapter(Context context, int phoneType) {
        super(context);
        mPhoneType = phoneType;
    }

    @Override
    protected CharSequence getText(FlowInfo item) {
        return CARRIERS[mPhoneType] + item.getName() + "\n" + item.getIntegral() + "积分";
    }
}
