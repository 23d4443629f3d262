/*
 * Pager adapter over a fragment list that setViews replaces and then announces with
 * notifyDataSetChanged. getCount reports zero before setViews runs, while getItem reads the list
 * directly and needs it set.
 */
package com.example.trafficmanager3.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager pages, one per fragment, in list order.
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mViews;

    public MyFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setViews(List<Fragment> views) {
        mViews = views;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }
}
