/*
 * Feeds the home grid, where each cell is the shared text row, centred, with the item's title as
 * text and its icon drawn above it. The item list is set once, in the constructor.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.trafficmanager3.entity.HomeItemSelect;

import java.util.List;

/**
 * Home feature grid: one cell per item, its icon above its name, in list order.
 */
public class HomeMenuAdapter extends TextListAdapter<HomeItemSelect> {

    public HomeMenuAdapter(Context context, List<HomeItemSelect> data) {
        super(context);
        setData(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView reuses or inflates the row and sets the title through getText, so this
        // method only adds the centring and the icon.
        TextView text = (TextView) super.getView(position, convertView, parent);
        text.setGravity(Gravity.CENTER);
        // The slots go left, top, right, bottom, and a resource id of 0 leaves a slot empty.
        text.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getIcon(), 0, 0);
        return text;
    }

    @Override
    protected CharSequence getText(HomeItemSelect item) {
        return item.getTitle();
    }
}
