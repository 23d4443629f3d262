/*
 * Shows one bus route between a start and an end point, either drawn as a map or written as text,
 * with the title bar's right button switching between the two. onCreate builds the layout and, in
 * initView, creates or recovers both fragments in the same container. onStart then reads the path
 * and both end points from the intent and hands the same three values to both fragments, so each
 * fragment is refilled on every start. mLast records which fragment is visible and decides which
 * transaction the next tap performs.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusPath;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.fragment.RoutPlanTextFragment;
import com.example.trafficmanager3.fragment.RoutPlanViewFragment;
import com.example.trafficmanager3.views.TitleView;

public class RoutePlanShowActivity extends BaseActivity {
    private BusPath         mBusPath;
    private PoiItem         mStart;
    private PoiItem         mEnd;
    private RoutPlanViewFragment mView;
    private RoutPlanTextFragment mText;
    private FragmentManager mFragmentManager;
    // 0 while the map fragment is shown, 1 while the text fragment is shown
    private int mLast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plan_show);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    @Override
    public void initData() {
        mBusPath = getIntent().getParcelableExtra("INTENT_BUS_PATH");
        mStart = getIntent().getParcelableExtra("INTENT_START");
        mEnd = getIntent().getParcelableExtra("INTENT_END");
        // mView and mText are assigned in initView during onCreate, which always runs before
        // onStart, so both fragments exist by the time they receive the data.
        mView.setData(mBusPath, mStart, mEnd);
        mText.setData(mBusPath, mStart, mEnd);
    }

    private void initView() {
        final TitleView titleView = findViewById(R.id.title_view);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fragments stay added and only their visibility changes, so each keeps its
                // own state across toggles; the button label is swapped so it names the view a tap
                // would switch to.
                if (mLast == 0) {
                    mFragmentManager.beginTransaction()
                            .show(mText)
                            .hide(mView)
                            .commit();
                    titleView.setRightText("地图");
                    mLast = 1;
                } else {
                    mFragmentManager.beginTransaction()
                            .show(mView)
                            .hide(mText)
                            .commit();
                    titleView.setRightText("文字");
                    mLast = 0;
                }
            }
        });
        mFragmentManager = getSupportFragmentManager();
        // A recreated screen gets both fragments back from the manager; they are not added again.
        mView = (RoutPlanViewFragment) mFragmentManager.findFragmentByTag("view");
        mText = (RoutPlanTextFragment) mFragmentManager.findFragmentByTag("text");
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // If either tag lookup fails, both fragments are created and added fresh, so the two tags
        // always refer to a matching pair.
        if (mView == null || mText == null) {
            mView = new RoutPlanViewFragment();
            mText = new RoutPlanTextFragment();
            transaction.add(R.id.route_plan_body, mView, "view")
                    .add(R.id.route_plan_body, mText, "text");
        }
        // A new activity instance starts with mLast at 0, so the map is shown here to match that
        // value, even after recreation.
        transaction.show(mView)
                .hide(mText)
                .commit();

    }
}
