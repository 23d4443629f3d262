/*
 * Reads the RealTime rows that RealTimeTraffic stored in the database, groups them by suqy, and
 * feeds two adapters. The parent adapter gets one representative row per group, and the child
 * adapter gets the rows of the selected group. initView must run before initData, because initData
 * fills the adapters that initView creates. A child tap hands its row over EventBus and closes
 * this screen.
 */
package com.example.trafficmanager3.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.RealChildAdapter;
import com.example.trafficmanager3.adpter.RealParentAdapter;
import com.example.trafficmanager3.entity.RealTime;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.views.TitleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Two-pane view of the RealTime rows cached in the database. The left list has one entry per suqy
 * group, the right list shows the rows of the selected group, and tapping a row goes back to the map
 * (RealTimeTraffic), which centres on it and opens its image popup.
 */
public class RealTimeListActivity extends BaseActivity {
    /**
     * For each suqy, the first row seen stands in the parent list for its whole group.
     */
    private RealParentAdapter mParentAdapter;
    private RealChildAdapter mChildAdapter;
    /**
     * Maps each suqy, null included, to its rows in database load order. initData builds it, and
     * each parent tap reads it.
     */
    private HashMap<String, List<RealTime>> mTitleData;
    private View mPopupLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time);

        initView();
        initData();
    }

    @Override
    public void initData() {
        // When there are no rows the method returns early. mTitleData then stays null and both
        // lists stay empty, so no parent tap can reach it.
        List<RealTime> datas = DBHelper.getInstance().getSession().getRealTimeDao().loadAll();
        if (datas == null || datas.size() == 0) {
            return;
        }

        mTitleData = new HashMap<>();
        // Holds the parent entries in first-seen order, which the HashMap alone would not keep.
        List<RealTime> data = new ArrayList<>();
        for (RealTime time : datas) {
            // Groups rows by suqy while keeping first-seen order in data. Rows without a suqy
            // share one group under the null key. Example: A, B, A, null, null gives parents A, B,
            // null; A holds 2 rows, B 1, null 2.
            if (!mTitleData.containsKey(time.getSuqy())) {
                List<RealTime> temp = new ArrayList<>();
                temp.add(time);
                mTitleData.put(time.getSuqy(), temp);
                data.add(time);

            } else {
                mTitleData.get(time.getSuqy()).add(time);
            }
        }

        // The first loaded row is also the first parent entry, so the child list starts on the
        // group at parent position 0.
        List<RealTime> listData = mTitleData.get(datas.get(0).getSuqy());
        mChildAdapter.setData(listData);
        mParentAdapter.setData(data);
    }

    private void initView() {
        mPopupLocation = findViewById(R.id.popup_location);
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ListView parentList = (ListView) findViewById(R.id.real_list_parent);
        parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The parent item is one representative row, and its suqy is the key back into
                // mTitleData.
                RealTime time = mParentAdapter.getItem(position);
                String title = time.getSuqy();
                // A null suqy works here because HashMap allows one null key.
                if (mTitleData.containsKey(title)) {
                    List<RealTime> temp = mTitleData.get(title);
                    mChildAdapter.setData(temp);
                    // The child list is swapped in the same step as the selector moves, so both
                    // lists show the same group.
                    mParentAdapter.setSelector(position);
                }
            }
        });

        // The adapters are built after the listeners are set but before initData runs; the
        // listeners only read these fields when a tap happens.
        mParentAdapter = new RealParentAdapter(getContext());
        parentList.setAdapter(mParentAdapter);

        ListView childList = (ListView) findViewById(R.id.real_list_child);
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RealTime time = mChildAdapter.getItem(position);
                // The row goes to the default EventBus, where RealTimeTraffic.onMessageEvent
                // receives RealTime events on the main thread. finish() then reveals the map
                // screen that opened this one.
                EventBus.getDefault().post(time);
                finish();
            }
        });

        mChildAdapter = new RealChildAdapter(getContext());
        childList.setAdapter(mChildAdapter);
    }

    private void showRealTrafficPopup(RealTime time) {
        View view = View.inflate(getContext(), R.layout.include_real_time_traffic_popup, null);
        // Width and height are MATCH_PARENT, so the popup covers the screen. A tap anywhere
        // on it dismisses it.
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        view.startAnimation(alphaAnimation);

        ImageView img = (ImageView) view.findViewById(R.id.real_time_img);
        TextView title = (TextView) view.findViewById(R.id.real_time_title);
        View animation = view.findViewById(R.id.animation_show);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        title.setText(time.getPosition());

        ImageLoader.getInstance().displayImage(time.getImgurl() + "?" + System.currentTimeMillis(), img, ImageUtils.getListOptions());

        TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnim.setDuration(500);
        animation.startAnimation(translateAnim);

        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(mPopupLocation);
    }
}
