/*
 * Fetches the user's orders, lists them, and opens MyOrderDetailActivity for the order that is
 * tapped. onCreate calls initData before initView, so the request callback relies on arriving
 * after initView has created mAdapter, the only state the two share.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.OrderListAdapter;
import com.example.trafficmanager3.entity.OrderList;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

public class OrderListActivity extends BaseActivity {

    private OrderListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initData();
        initView();
    }

    private void initView() {
        TitleView mTitleView = findViewById(R.id.title_view);
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView mList = findViewById(R.id.order_list_view);
        mAdapter = new OrderListAdapter(getContext());
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped order's code is passed under the "orderId" key. This list then
                // finishes, so going back from the detail screen skips it.
                OrderList orderList = mAdapter.getItem(position);
                Intent intent = new Intent(getContext(), MyOrderDetailActivity.class);
                intent.putExtra("orderId", orderList.getOrderCode());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Loading.getInstance().loading(this);
        NetManager.getInstance().orderList(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode netErrorCode, Object obj, String... param) {
                // The spinner is removed on every outcome; on failure the adapter is left as it
                // was.
                Loading.getInstance().remove();
                if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS){
                    List<OrderList> orderLists = Utils.cast(obj);
                    mAdapter.setData(orderLists);
                }
            }
        });
    }
}
