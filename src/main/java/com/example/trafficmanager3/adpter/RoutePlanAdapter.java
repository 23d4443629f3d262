/*
 * Lists bus route options from the AMap route search, each row showing a chain of the steps taken
 * and a line with bus distance, walking distance and fare. The caller hands an ArrayList of
 * BusPath to setData, which redraws the list; getView turns each path's steps into text.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径计算适配器
 */
public class RoutePlanAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setData is called; getCount treats null as an empty list.
     */
    private ArrayList<BusPath> mData;


    public RoutePlanAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<BusPath> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public BusPath getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.inclute_route_plan_item, null);
        }
        TextView detail = (TextView) convertView.findViewById(R.id.item_detail);
        TextView other = (TextView) convertView.findViewById(R.id.item_other);
        BusPath item = mData.get(position);
        List<BusStep> steps = item.getSteps();
        String giveStr = "";
        // Each step adds its bus line name or "步行", its walking distance and "米", followed by an
        // arrow; a step with neither a bus line nor a walk adds nothing.
        for (BusStep step : steps) {
            if (step.getBusLine() != null) {
                giveStr += step.getBusLine().getBusLineName();

                giveStr += " -> ";
            } else {
                if (step.getWalk() != null) {
                    giveStr += "步行" + step.getWalk().getDistance() + "米";
                    giveStr += " -> ";
                }
            }
        }
        // The arrow after the last step is cut off. Steps walk 200, line X, walk 50 give "步行200米
        // -> X -> 步行50米".
        if (giveStr.endsWith(" -> ")) {
            giveStr = giveStr.substring(0,
                    giveStr.length() - " -> ".length());
        }
        detail.setText(giveStr);
        // Both distances pass through Utils.m2km, and the path's cost is followed by "元".
        other.setText("乘车" + Utils.m2km(item.getBusDistance()) + ","
                + "步行" + Utils.m2km(item.getWalkDistance()) + "," + "花费"
                + item.getCost() + "元");
        return convertView;
    }
}
