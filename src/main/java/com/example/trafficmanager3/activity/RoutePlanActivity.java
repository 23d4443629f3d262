/*
 * Two-tab route screen. A ViewPager holds RoutePlanFragment at index 0 and RouteInfoFragment at
 * index 1, and two text tabs switch between them. A tab click only sets the pager's current item;
 * onPageSelected then recolours the tabs, so the colours follow the pager whether the page changed
 * by swipe or by tap. All setup lives in initView, and initData is empty.
 */
package com.example.trafficmanager3.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.MyFragmentAdapter;
import com.example.trafficmanager3.fragment.RouteInfoFragment;
import com.example.trafficmanager3.fragment.RoutePlanFragment;
import com.example.trafficmanager3.views.TitleView;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanActivity extends BaseActivity {

    private TextView mSearch;
    private TextView mInfo;
    private Fragment mSearchFragment;
    private Fragment mInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plan);
        initView();
    }

    private void initView() {
        TitleView home = (TitleView) findViewById(R.id.title_view);
        home.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearch = (TextView) findViewById(R.id.traffic_search);
        mInfo = (TextView) findViewById(R.id.traffic_info);

        // final so the anonymous tab listeners below can refer to the pager.
        final ViewPager body = (ViewPager) findViewById(R.id.traffic_search_body);
        body.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 counts as the info tab; the adapter holds exactly two
                // pages.
                if (position == 0) {
                    selectSearch();
                } else {
                    selectInfo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager fires onPageSelected only when the item actually changes, so tapping
                // the tab already shown leaves the colours unchanged. The colours before the first
                // page change come from the layout.
                body.setCurrentItem(0);
            }
        });

        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                body.setCurrentItem(1);
            }
        });

        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager());
        // The order of this list fixes the page indexes that the tab clicks and onPageSelected
        // use: search first, info second.
        List<Fragment> list = new ArrayList<Fragment>();
        mSearchFragment = new RoutePlanFragment();
        mInfoFragment = new RouteInfoFragment();

        list.add(mSearchFragment);
        list.add(mInfoFragment);
        adapter.setViews(list);
        body.setAdapter(adapter);
    }

    /**
     * The selected tab gets the #11b9d2 background and the other tab #0a63d3; both keep white
     * text.
     */
    public void selectSearch() {
        mSearch.setTextColor(Color.parseColor("#FFFFFF"));
        mSearch.setBackgroundColor(Color.parseColor("#11b9d2"));
        mInfo.setTextColor(Color.parseColor("#FFFFFF"));
        mInfo.setBackgroundColor(Color.parseColor("#0a63d3"));
    }

    public void selectInfo() {
        mInfo.setTextColor(Color.parseColor("#FFFFFF"));
        mInfo.setBackgroundColor(Color.parseColor("#11b9d2"));
        mSearch.setTextColor(Color.parseColor("#FFFFFF"));
        mSearch.setBackgroundColor(Color.parseColor("#0a63d3"));
    }

    @Override
    public void initData() {

    }
}
