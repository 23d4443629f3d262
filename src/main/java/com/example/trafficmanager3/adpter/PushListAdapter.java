/*
 * Feeds a ListView with pushed messages, each row showing the message time and a detail text made
 * of its title and body. The caller passes the messages to setData, which replaces the list and
 * redraws; until then the list has no rows.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.Message;

import java.util.List;

/**
 * 条例详情 适配器
 * 消息推送
 */
public class PushListAdapter extends BaseAdapter {
    private List<Message> mData;
    private Context mContext;

    public PushListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Message> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView runs only after setData.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Message getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing row is inflated; a recycled one keeps its views, which is why the
            // time is cleared before it is set.
            convertView = View.inflate(mContext, R.layout.include_break_rules_item, null);
        }
        TextView tv_time = (TextView) convertView.findViewById(R.id.time);
        TextView tv_detail = (TextView) convertView.findViewById(R.id.detail);
        // A null time leaves the time view empty.
        tv_time.setText("");
        if(mData.get(position).getTime()!=null){
            tv_time.setText(mData.get(position).getTime());
        }
        // Title and body are joined by a newline; Java string concatenation turns a null part into
        // the text "null", so a message with title "A" and no body shows "A" above "null".
        String detail = mData.get(position).getTitle() + "\n" + mData.get(position).getText();
        tv_detail.setText(detail);
        return convertView;
    }
}
