/*
 * Lists entries fetched from the server and fills a heading with the span of dates they cover.
 * initView creates mAdapter before initData sends the request, since the callback writes into it.
 * On success the list is shown first, then the times of the first and last entries are reformatted
 * into one range string. A null or empty result leaves the heading unchanged.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.LimitAdapter;
import com.example.trafficmanager3.entity.LimitInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LimitListActivity extends BaseActivity {
    private ArrayList<LimitInfo> mData;
    private TextView mTime;
    private LimitAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit);
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTime = (TextView) findViewById(R.id.start_end_time);

        ListView listView = (ListView) findViewById(R.id.limit_list);
        mAdapter = new LimitAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        NetManager.getInstance().getLimitList(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object response, String... message) {
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // Utils.cast converts the untyped response to the list type, and the adapter
                    // receives it even when it is null or empty.
                    mData = Utils.cast(response);
                    mAdapter.setData(mData);

                    // The date range needs at least one entry
                    if (mData == null || mData.isEmpty()) {
                        return;
                    }

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    try {
                        // The first entry is taken as the start and the last as the end, so the
                        // range reads in order only if the server sends entries sorted by date.
                        Date startTime = format.parse(mData.get(0).getTime());
                        Date endTime = format.parse(mData.get(mData.size() - 1).getTime());

                        // The start keeps year, month and day, while the end keeps only month and
                        // day after a leading 至, so a range crossing a year boundary shows no end
                        // year.
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                        SimpleDateFormat format2 = new SimpleDateFormat("至MM月dd日", Locale.getDefault());

                        String start = format1.format(startTime);
                        String end = format2.format(endTime);

                        mTime.setText(start + end);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
