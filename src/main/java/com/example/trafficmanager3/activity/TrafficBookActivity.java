/*
 * Shows a list of travel book entries, first from the local database table and then replaced by a
 * network fetch. initData paints the cached rows at once. On a successful reply it swaps in the
 * fresh rows, rewrites the table with them and toggles the empty-state view. initView must run
 * first because initData uses mAdapter and mNoData. Tapping a row opens WebViewActivity with that
 * row's title and URL.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.TravelBookAdapter;
import com.example.trafficmanager3.entity.TravelBookInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

/**
 * 手册
 */
public class TrafficBookActivity extends BaseActivity{

    private static final String TAG = "TrafficBookActivity";
    private TitleView mTitleView;
    private View mNoData;
    private ListView mListView;
    private TravelBookAdapter mAdapter;
    /**
     * Rows backing the list. The click handler indexes this list by position, so it must stay the
     * same list that was handed to the adapter.
     */
    private List<TravelBookInfo> mData;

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
        // Cached rows are shown before the request returns, so the screen is filled even if the
        // request fails. On failure only the loading indicator is removed and this cached list
        // stays.
        mData = DBHelper.getInstance().getSession().getTravelBookInfoDao().loadAll();
        mAdapter.setData(mData);
        if(mData.size()==0){
            mNoData.setVisibility(View.VISIBLE);
        }else{
            mNoData.setVisibility(View.GONE);
        }
        NetManager.getInstance().getTravelBookInfo(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... params) {
                Loading.getInstance().remove();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    mData = Utils.cast(result);
                    mAdapter.setData(mData);
                    // The table is cleared before the insert, so it holds exactly the latest reply
                    // rather than a mix of old and new rows.
                    DBHelper.getInstance().getSession().getTravelBookInfoDao().deleteAll();
                    DBHelper.getInstance().getSession().getTravelBookInfoDao().insertInTx(mData);
                    if(mData.size()==0){
                        mNoData.setVisibility(View.VISIBLE);
                    }else{
                        mNoData.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initView() {
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText(getString(R.string.traffic_book));
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNoData = findViewById(R.id.no_data);
        mListView = findViewById(R.id.common_list_view);
        mAdapter = new TravelBookAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String loadUrl = mData.get(position).getInfoUrl();
                if(!loadUrl.contains("http")){
                    loadUrl = "http://"+loadUrl;
                }
                Intent i = new Intent(getContext(),WebViewActivity.class);
                i.putExtra("INTENT_WEB_TITLE",mData.get(position).getTitle());
                i.putExtra("INTENT_WEB_LOAD_URL", loadUrl);
                startActivity(i);
            }
        });
    }

}
