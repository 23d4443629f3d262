/*
 * Shows one bus route as a vertical list of steps: a start row with the start place's title, one
 * row per BusStep and an end row with the end place's title. setData supplies the steps and both
 * end points together, and getView maps list positions to those three kinds of row.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusStep;
import com.example.trafficmanager3.R;

import java.util.List;

/**
 * 文本信息适配器
 */
public class RoutePlanTextAdapter extends BaseAdapter {
    private List<BusStep> mSteps;
    private Context mContext;
    private PoiItem mStart;
    private PoiItem mEnd;

    public RoutePlanTextAdapter(Context context) {
        mContext = context;
    }

    /**
     * Steps, start and end are set together, since the start and end rows read mStart and mEnd by
     * position.
     */
    public void setData(List<BusStep> steps, PoiItem start, PoiItem end) {
        mSteps = steps;
        mStart = start;
        mEnd = end;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two extra rows hold the start and end, so 3 steps give 5 rows: position 0 is the start,
        // 1 to 3 are the steps, 4 is the end. With no steps the list is empty and the start and
        // end are not shown.
        int count = mSteps == null ? 0 : mSteps.size();
        return count == 0 ? count : count + 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so each row starts from the layout's default
        // visibility and text.
        convertView = View.inflate(mContext, R.layout.include_route_plan_text_item, null);
        ImageView item_img = (ImageView) convertView.findViewById(R.id.item_img);
        TextView step_name = (TextView) convertView.findViewById(R.id.step_name);
        TextView step_count = (TextView) convertView.findViewById(R.id.step_count);
        convertView.findViewById(R.id.line_parent);
        // The last position is the step count plus one, so only the first and last rows are start
        // and end.
        if (position == 0 || position == mSteps.size() + 1) {
            item_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.route_plan_start));
            if (position == 0) {
                step_name.setText(mStart.getTitle());
                // The start row hides the line above its marker, and the end row hides the line
                // below.
                convertView.findViewById(R.id.top).setVisibility(View.INVISIBLE);
            } else {
                step_name.setText(mEnd.getTitle());
                convertView.findViewById(R.id.bottom).setVisibility(View.INVISIBLE);
            }
        } else {
            convertView.findViewById(R.id.top).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
            // Step rows are offset by one because position 0 is the start row.
            BusStep step = mSteps.get(position - 1);
            item_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.route_plan_center));
            String lineName = "";
            if (step.getBusLine() != null) {
                lineName = step.getBusLine().getBusLineName();
                // With pass stations, the first is where to board, the last is where to leave, and
                // their count fills step_count; without them only the line name is shown.
                if(step.getBusLine().getPassStations().size() != 0){
                    lineName += "\n" + step.getBusLine().getPassStations().get(0).getBusStationName() + "上车";
                    lineName += "\n" + step.getBusLine().getPassStations().get(step.getBusLine().getPassStations().size()-1).getBusStationName() + "下车";
                    step_count.setText("乘车" + step.getBusLine().getPassStations().size() + "站");
                }
                step_name.setText(lineName);
            } else if (step.getWalk() != null) {
                // A walking step shows "步行", its distance and "米"; a step with neither a bus line
                // nor a walk keeps the layout's default text.
                lineName = "步行" + step.getWalk().getDistance() + "米";
                step_name.setText(lineName);
            }
        }
        return convertView;
    }


}
