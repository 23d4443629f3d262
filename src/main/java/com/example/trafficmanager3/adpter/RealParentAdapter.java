/*
 * Feeds a ListView of real-time query entries as plain TextView rows, highlighting the row whose
 * position equals the selected index. The caller supplies the entries with setData and moves the
 * highlight with setSelector; each call redraws the list.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.RealTime;

import java.util.List;

/**
 * 实时查询
 */
public class RealParentAdapter extends BaseAdapter {
    private List<RealTime> mData;
    private Context mContext;
    /**
     * Selected position; it starts at 0, so the first row is highlighted until setSelector is
     * called.
     */
    private int mSelector;

    public RealParentAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<RealTime> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Stores the new index and redraws so that the old highlight is cleared and the new one drawn;
     * an index outside the list highlights no row.
     */
    public void setSelector(int selector){
        mSelector = selector;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView runs only after setData.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RealTime getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_real_time_parent, null);
        }
        // The root of item_real_time_parent is used directly as the TextView, so that layout's
        // root must be a TextView.
        TextView text = (TextView) convertView;
        // Both background and text color are set on every call, because a recycled row may carry
        // the other state.
        if(mSelector == position){
            text.setBackgroundColor(Color.parseColor("#11b9d2"));
            text.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            text.setBackgroundColor(Color.parseColor("#0a6ad3"));
            text.setTextColor(Color.parseColor("#03366d"));
        }
        text.setText(mData.get(position).getSuqy());
        return convertView;
    }
}
