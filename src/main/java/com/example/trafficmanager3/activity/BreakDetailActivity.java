/*
 * Shows the break records for one car in a list. onCreate builds the list and adapter first, and
 * then initData reads the "INTENT_ID" and "carId" intent extras and asks NetManager.getBreakInfo
 * for the records. On success the response becomes the adapter's data.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.BreakDetailAdapter;
import com.example.trafficmanager3.entity.DriverBreakInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.StateButton;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

public class BreakDetailActivity extends BaseActivity {

    private ListView mList;
    private BreakDetailAdapter mAdapter;
    private List<DriverBreakInfo> mData;
    private StateButton mPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_rule_detail);
        // initView has to run first, because the request callback in initData calls setData on
        // mAdapter.
        initView();
        initData();
    }

    @Override
    public void initData() {
        String INTENT_ID = getIntent().getStringExtra("INTENT_ID");
        String carId = getIntent().getStringExtra("carId");
        // The request is sent when at least one extra is non-empty, and both are passed on as they
        // are. Example: carId set and INTENT_ID missing still sends a request. When both are
        // empty, no request is sent and the list stays empty.
        if (!TextUtils.isEmpty(INTENT_ID)||!TextUtils.isEmpty(carId)) {
            Loading.getInstance().loading(getContext());
            NetManager.getInstance().getBreakInfo(carId,INTENT_ID,new NetManager.RequestCallback() {
                @Override
                public void onResult(NetConstants.NetErrorCode netErrorCode, Object response, String... params) {
                    // On failure the overlay is removed and nothing else changes, so the list
                    // keeps whatever it showed before.
                    Loading.getInstance().remove();
                    if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                        mData = Utils.cast(response);
                        mAdapter.setData(mData);
                    }
                }
            });
        }
    }

    private void initView() {
        ((TitleView) findViewById(R.id.break_detail_title)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mList = (ListView) findViewById(R.id.break_detail_list);
        mAdapter = new BreakDetailAdapter(getContext());
        mList.setAdapter(mAdapter);
    }
}
