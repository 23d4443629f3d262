/*
 * Feeds BreakInfo records to an AdapterView, each row showing a formatted time and a two-line
 * text. setData replaces the list and triggers a redraw. getItem returns the record at a position,
 * so click handlers can read it through the adapter.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.BreakInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BreakRulesAdapter extends BaseAdapter {

    private Context mContext;
    private List<BreakInfo> mData;

    public BreakRulesAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<BreakInfo> infos) {
        mData = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public BreakInfo getItem(int position) {
        // Valid only after setData and for positions below getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.include_break_rules_item, null);
        }

        TextView tvTime = (TextView) convertView.findViewById(R.id.time);
        TextView tvDetail = (TextView) convertView.findViewById(R.id.detail);

        // With no date the time field is cleared. A set date is read as epoch milliseconds.
        tvTime.setText("");
        if (mData.get(position).getDate() != null) {
            // A new formatter is built per row; it gives year-month-day, then 24-hour hours and
            // minutes, in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            tvTime.setText(format.format(new Date(mData.get(position).getDate())));
        }
        // The running value and the detail are joined by a line break, so the view shows them on
        // two lines.
        tvDetail.setText(mData.get(position).getRunning() + "\n" + mData.get(position).getDetail());

        return convertView;
    }
}
