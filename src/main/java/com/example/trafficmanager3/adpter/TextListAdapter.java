/*
 * Backs a list view with single-TextView rows. setData swaps the list and redraws the view,
 * getCount gives the row count, and getView fills each row with the subclass's text for the item
 * at that position.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;

import java.util.List;

/**
 * List of one text row per item; subclasses give each item's text.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
    private Context mContext;
    private List<T> mData;

    public TextListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view asks for none and getItem is not reached
        // before setData gives a list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new one is inflated only when the view has none to
        // pass.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.include_text_item, null);
        }
        // The root of the inflated layout is a TextView.
        TextView text = (TextView) convertView;
        text.setText(getText(getItem(position)));
        return convertView;
    }

    protected abstract CharSequence getText(T item);
}
