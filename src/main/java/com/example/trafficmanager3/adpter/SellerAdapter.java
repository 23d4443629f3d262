/*
 * Feeds a ListView with seller rows, each showing a round logo loaded by Universal Image Loader,
 * the seller name, a star grade from the business score and an introduction. The caller supplies
 * the sellers through setData, which replaces the list and redraws.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.SellerInfo;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.example.trafficmanager3.views.RoundImageView;
import com.example.trafficmanager3.views.StartSelectView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SellerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setData is called; getCount treats null as an empty list.
     */
    private List<SellerInfo> mData;

    public SellerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SellerInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers must read sellers from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled row is refilled on every call.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.include_seller_item, null);
        }
        SellerInfo item = mData.get(position);
        RoundImageView logo = (RoundImageView) convertView.findViewById(R.id.seller_logo);
        // The logo address is built by ImageUtils.getImageBySimple and logged under the tag
        // "SellerLogo".
        String url = ImageUtils.getImageBySimple(mContext, item.getBusinessLogo(), 44, 44, true);
        LogImpl.getInstance().d("SellerLogo", url);
        // The image address is built again with the same arguments and passed to the shared
        // ImageLoader with the list display options.
        ImageLoader.getInstance().displayImage(ImageUtils.getImageBySimple(mContext, item.getBusinessLogo(), 44, 44, true), logo, ImageUtils.getListOptions());

        TextView name = (TextView) convertView.findViewById(R.id.seller_name);
        name.setText(item.getBusinessName());

        StartSelectView start = (StartSelectView) convertView.findViewById(R.id.start_select);
        // The business score goes straight to StartSelectView as its grade.
        start.setGrade(item.getBusinessScore());

        TextView detail = (TextView) convertView.findViewById(R.id.seller_detail);
        detail.setText(item.getBussIntroducte());
        return convertView;
    }
}
