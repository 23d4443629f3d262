/*
 * Lists traffic broadcast entries fetched from the network and falls back to the locally stored
 * copy when the request fails. initData shows a loading indicator, and a single callback handles
 * both outcomes. On success it stores the reply by clearing the table and inserting the new rows.
 * On failure it loads the table instead. Both paths set the adapter data and show the empty-state
 * view when there are no rows. Tapping a row with a non-empty info URL opens WebViewActivity with
 * its title and URL, and initView runs before initData because the callback uses mAdapter and
 * mNoData.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.TrafficBroadcastAdapter;
import com.example.trafficmanager3.entity.TrafficBroadcast;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

/**
 * 交通广播
 */
public class TrafficBroadcastActivity extends BaseActivity{

    private static final String TAG = "TrafficBroadcastActivity";
    private TitleView mTitleView;
    private View mNoData;
    private ListView mListView;
    private TrafficBroadcastAdapter mAdapter;
    private List<TrafficBroadcast> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_layout);
        initView();
        initData();
    }

    @Override
    public void initData() {
        Loading.getInstance().loading(getContext());
        // Nothing is shown from the database before the reply arrives. The stored rows are read
        // only on the error path.
        NetManager.getInstance().trafficBroadcast(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... params) {
                Loading.getInstance().remove();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    mData = Utils.cast(result);
                    mAdapter.setData(mData);
                    // Clearing before the transactional insert keeps the table equal to the last
                    // successful reply, which the error branch later reads back.
                    DBHelper.getInstance().getSession().getTrafficBroadcastDao().deleteAll();
                    DBHelper.getInstance().getSession().getTrafficBroadcastDao().insertInTx(mData);
                    if(mData.size()==0){
                        mNoData.setVisibility(View.VISIBLE);
                    }else{
                        mNoData.setVisibility(View.GONE);
                    }
                }else{
                    // On any non-success code the last saved reply is shown. If nothing was ever
                    // saved this list is empty and the no-data view appears.
                    mData = DBHelper.getInstance().getSession().getTrafficBroadcastDao().loadAll();
                    if(mData.size()==0){
                        mNoData.setVisibility(View.VISIBLE);
                    }else{
                        mNoData.setVisibility(View.GONE);
                    }
                    mAdapter.setData(mData);
                }
            }
        });
    }

    private void initView() {
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText(getString(R.string.traffic_broadcast));
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNoData = findViewById(R.id.no_data);
        mListView = findViewById(R.id.common_list_view);
        mAdapter = new TrafficBroadcastAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position>mData.size())return;
                // Rows without an info URL are not clickable. The tap is ignored rather than
                // opening an empty page.
                if(TextUtils.isEmpty(mData.get(position).getInfoUrl()))return;
                Intent i = new Intent(getContext(),WebViewActivity.class);
                i.putExtra("INTENT_WEB_TITLE",mData.get(position).getTitle());
                i.putExtra("INTENT_WEB_LOAD_URL",mData.get(position).getInfoUrl());
                startActivity(i);
            }
        });

    }

}
