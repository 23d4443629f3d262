/*
 * Feeds DriverBreakInfo records to an AdapterView, one row each with the plate number, date,
 * location, cause, an amount in yuan and a count in points. setData swaps in a new list and asks
 * the view to redraw, and until it is called the view shows no rows. getView reuses a recycled row
 * when one is given and refills all six text views, so no value from an earlier row survives.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.DriverBreakInfo;

import java.util.List;

public class BreakDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<DriverBreakInfo> mData;

    public BreakDetailAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<DriverBreakInfo> infos) {
        mData = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first setData, counts as empty, so getView is never asked for
        // a row.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Lookups through the adapter give null and id 0 for every row, so code reacting to a row
        // must map the position back to its own list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Only a missing view is inflated; the lookups and text updates below run on every call.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.include_break_detail_item, null);
        }

        TextView tvCard = (TextView) convertView.findViewById(R.id.car_card);
        TextView tvDate = (TextView) convertView.findViewById(R.id.break_date);
        TextView tvLocation = (TextView) convertView.findViewById(R.id.break_location);
        TextView tvDetail = (TextView) convertView.findViewById(R.id.break_detail);
        TextView tvAmount = (TextView) convertView.findViewById(R.id.fine_amount);
        TextView tvGride = (TextView) convertView.findViewById(R.id.deduct_gride);

        DriverBreakInfo breakInfo = mData.get(position);
        tvCard.setText(breakInfo.getPlateNum());
        tvDate.setText(breakInfo.getDate());
        tvLocation.setText(breakInfo.getLocation());
        tvDetail.setText(breakInfo.getBreakCause());
        // Units are added as text: a ticket of 200 shows as "200元", and 3 deducted marks show as
        // "3分".
        tvAmount.setText(breakInfo.getTicket() + "元");
        tvGride.setText(breakInfo.getDeductMarksCount() + "分");

        return convertView;
    }
}
