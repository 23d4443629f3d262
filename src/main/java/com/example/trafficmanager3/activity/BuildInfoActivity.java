/*
 * Shows construction information in a shared list layout. Rows cached in the local database are
 * shown first, then replaced by the server's list when getConstructionInfo succeeds. After each
 * fill the no-data view is shown for an empty list and hidden otherwise. A failed request leaves
 * the cached rows on screen.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.BuildInfoAdapter;
import com.example.trafficmanager3.entity.ConstructionInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

public class BuildInfoActivity extends BaseActivity {

    private static final String TAG = "BuildInfoActivity";

    private TitleView mTitleView;
    private ListView mListView;
    private BuildInfoAdapter mAdapter;

    private List<ConstructionInfo> mData;
    private View mNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_layout);

        // initView runs first because initData uses mAdapter and mNoData right away.
        initView();
        initData();
    }

    @Override
    public void initData() {
        // Loading every cached ConstructionInfo row gives the screen content before the network
        // answers.
        mData = DBHelper.getInstance().getSession().getConstructionInfoDao().loadAll();
        mAdapter.setData(mData);
        if (mData.size() == 0) {
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.GONE);
        }

        // No loading overlay is shown here, so the cached rows stay usable while the request is
        // out. The server list replaces mData rather than being merged with it, and this code does
        // not write it back to the database.
        NetManager.getInstance().getConstructionInfo(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode netErrorCode, Object response, String... params) {
                if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    mData = Utils.cast(response);
                    mAdapter.setData(mData);
                    if (mData.size() == 0) {
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        // The layout is shared with other screens, so the title text is set here.
        mTitleView.setCenterText(getString(R.string.construction_info));
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mNoData = findViewById(R.id.no_data);
        mListView = (ListView) findViewById(R.id.common_list_view);
        mAdapter = new BuildInfoAdapter(getContext());
        mListView.setAdapter(mAdapter);
    }
}
