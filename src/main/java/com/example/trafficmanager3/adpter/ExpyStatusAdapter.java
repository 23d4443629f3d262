/*
 * Shows ExpyStatus entries in an AdapterView, each row with a name, an icon, a status text and a
 * second text colored to match. getView maps the numeric high-speed status onto those three. 1
 * shows 正常开放 (open as normal), 0 shows 关闭中 (closed), and 2 shows 部分开放 (partly open). Each has its
 * own icon and one color shared by both texts.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.ExpyStatus;

import java.util.List;

/**
 * 高速通行状态
 */

public class ExpyStatusAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExpyStatus> mData;

    public ExpyStatusAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ExpyStatus> datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are read from mData by position. Through the adapter every row gives null and id 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled view is reused as is, and every field is then rewritten by the status
        // branches below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.include_expy_status_item, null);
        }

        TextView tvName = (TextView) convertView.findViewById(R.id.expy_name);
        TextView tvStatus = (TextView) convertView.findViewById(R.id.stausTV);
        ImageView icon = (ImageView) convertView.findViewById(R.id.stausImg);
        TextView diandian = (TextView) convertView.findViewById(R.id.diandian);

        ExpyStatus status = mData.get(i);
        tvName.setText(status.getHighSpeedName());

        // Any status other than 0, 1 or 2 sets none of the icon, text or colors, so those keep
        // what the layout or a reused row last held.
        if (status.getHighSpeedStatus() == 1) {
            // The drawable is set as the icon view's background, not its image source.
            icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.gs_lvse));
            tvStatus.setText("正常开放");
            tvStatus.setTextColor(Color.parseColor("#339933"));
            diandian.setTextColor(Color.parseColor("#339933"));
        } else if (status.getHighSpeedStatus() == 0) {
            icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.guanbizhong));
            tvStatus.setText("关闭中");
            tvStatus.setTextColor(Color.parseColor("#b92f3c"));
            diandian.setTextColor(Color.parseColor("#b92f3c"));
        } else if (status.getHighSpeedStatus() == 2) {
            icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.bufenkaifang));
            tvStatus.setText("部分开放");
            tvStatus.setTextColor(Color.parseColor("#cda03f"));
            diandian.setTextColor(Color.parseColor("#cda03f"));
        }

        return convertView;
    }
}
