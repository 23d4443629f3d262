/*
 * Supplies the pages of a ViewPager banner, one per BannerInfo. instantiateItem inflates a page
 * and asks ImageUtils for an image URL sized to the screen width and 200dp. It then logs the URL
 * and has Universal Image Loader load it into the page's ImageView. destroyItem removes the page
 * from the container. setData replaces the list and triggers the redraw that rebuilds every page.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.BannerInfo;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<BannerInfo> mData;
    private OnItemClickListener mListener;

    public HomeBannerAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<BannerInfo> datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so a new list shows its own images and no
     * page is left past its end.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison matches a page to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so removing it detaches exactly the page being
        // destroyed.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View view = View.inflate(mContext, R.layout.item_home_banner, null);
        final ImageView iv = (ImageView) view.findViewById(R.id.home_banner_item_image);

        String imageUrl = ImageUtils.
                getImageBySimple(mContext, mData.get(position).getImgUrl(),
                        ScreenUtils.getScreenWidth(mContext),
                        ScreenUtils.dip2px(mContext, 200),
                        false);
        LogImpl.getInstance().d(getClass().getSimpleName(), imageUrl);
        ImageLoader.getInstance().displayImage(imageUrl, iv, ImageUtils.getDefaultOptions());

        // Checked when the page is built, so a listener set afterward reaches only pages created
        // later, such as those rebuilt by setData.
        if (mListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads mData at click time, using the position captured when the page was
                    // built.
                    mListener.onClick(view, mData.get(position));
                }
            });
        }

        // PagerAdapter leaves attaching to the adapter, so the page must be added here before it
        // is returned.
        container.addView(view);
        return view;
    }

    public interface OnItemClickListener {
        void onClick(View view, BannerInfo info);
    }
}
