/*
 * Shows a grid of status entries, first from the local database cache and then from the server
 * when the request succeeds. initView must run before initData because both paths push lists into
 * mAdapter. A successful response also replaces the cached table, so the next launch starts from
 * the latest server list.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.ExpyStatusAdapter;
import com.example.trafficmanager3.entity.ExpyStatus;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

public class ExpyStatusActivity extends BaseActivity {
    private GridView mListView;
    private ExpyStatusAdapter mAdapter;
    private List<ExpyStatus> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expy_status);
        initView();
        initData();
    }

    @Override
    public void initData() {
        // The request is issued before the cache is read; whichever list reaches setData last is
        // what the grid shows.
        NetManager.getInstance().getExpyInfo(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object response, String... message) {
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    mData = Utils.cast(response);
                    mAdapter.setData(mData);

                    // Calling deleteAll before insertInTx keeps the table equal to the latest
                    // response instead of piling up rows across refreshes.
                    DBHelper.getInstance().getSession().getExpyStatusDao().deleteAll();
                    DBHelper.getInstance().getSession().getExpyStatusDao().insertInTx(mData);
                }
            }
        });

        mData = DBHelper.getInstance().getSession().getExpyStatusDao().loadAll();
        mAdapter.setData(mData);
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (GridView) findViewById(R.id.expy_list);
        mAdapter = new ExpyStatusAdapter(getContext());
        mListView.setAdapter(mAdapter);
    }
}
