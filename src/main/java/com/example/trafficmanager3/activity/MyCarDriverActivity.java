/*
 * Hosts a ViewPager over the cars fragment and the drivers fragment and keeps it in step with the
 * MyCardTitleSelect header: a header change sets the page, and a swipe sets the header. The
 * title's right button toggles selection on whichever fragment is visible, and setRightStatus
 * redraws that button from the fragment's isSelect after each toggle and header change. Loading is
 * shown in onCreate and taken down by removeLoading on its second call.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.MyFragmentAdapter;
import com.example.trafficmanager3.fragment.MyCarsFragment;
import com.example.trafficmanager3.fragment.MyDriversFragment;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.views.MyCardTitleSelect;
import com.example.trafficmanager3.views.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * My cars and my drivers as two pages, switched by the MyCardTitleSelect header. The title's right
 * button turns the current page's delete selection on and off.
 */
public class MyCarDriverActivity extends BaseActivity {

    private TitleView titleView;
    private ViewPager mViewPager;
    private MyCarsFragment mCarsFragment;
    private MyDriversFragment mDriversFragment;
    /**
     * Counts the fragments' first results; Loading is removed once both have answered.
     */
    private int loadingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_driver);
        initView();
        Loading.getInstance().loading(getContext());
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This call comes before mViewPager is assigned, so setRightStatus sees null and shows the
        // delete icon.
        setRightStatus();
        titleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible page's selection is toggled; the other page keeps its own
                // state.
                if (mViewPager.getCurrentItem() == MyCardTitleSelect.SELECT_CAR) {
                    mCarsFragment.showSelect();
                } else {
                    mDriversFragment.showSelect();
                }
                setRightStatus();
            }
        });
        mViewPager = findViewById(R.id.car_driver_body);
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager());
        List<Fragment> list = new ArrayList<>();
        // List order sets the page indexes. getCurrentItem is compared with
        // MyCardTitleSelect.SELECT_CAR to pick the cars fragment, and any other index means
        // drivers.
        mCarsFragment = new MyCarsFragment();
        list.add(mCarsFragment);
        mDriversFragment = new MyDriversFragment();
        list.add(mDriversFragment);
        adapter.setViews(list);
        mViewPager.setAdapter(adapter);

        final MyCardTitleSelect titleSelect = findViewById(R.id.title_select);
        titleSelect.setOnChangeListener(new MyCardTitleSelect.onChangeListener() {
            @Override
            public void onChange(int which) {
                mViewPager.setCurrentItem(which);
                setRightStatus();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe updates the header's highlight to match the new page.
                titleSelect.setSelect(position);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Shows "cancel" while the current page is selecting, else the delete icon.
     */
    public void setRightStatus() {
        // mViewPager is null only during the first call from initView, and then select is false.
        boolean select = mViewPager != null && (mViewPager.getCurrentItem() == MyCardTitleSelect.SELECT_CAR
                ? mCarsFragment.isSelect() : mDriversFragment.isSelect());
        if (select) {
            titleView.setRightText(getResources().getString(R.string.cancel));
            titleView.setRightImage(null);
        } else {
            titleView.setRightImage(R.mipmap.delete);
            titleView.setRightText("");
        }
    }

    /**
     * Example: the first call raises the count to 1 and leaves Loading up. The second raises it to
     * 2, removes Loading and resets the count to 0, so a later pair of calls can remove it again.
     */
    public void removeLoading() {
        loadingCount++;
        if (loadingCount >= 2) {
            loadingCount = 0;
            Loading.getInstance().remove();
        }
    }
}
