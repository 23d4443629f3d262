/*
 * Shows a list of sellers fetched from the server, and tapping any row opens SelectCarActivity and
 * closes this screen, so pressing back does not return here. initView attaches the adapter before
 * initData fills it, and the list stays empty if the request fails.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.SellerAdapter;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

public class SellerActivity extends BaseActivity {
    private SellerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller);
        initView();
        initData();
    }

    private void initView(){
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ListView list = findViewById(R.id.seller_list);
        mAdapter = new SellerAdapter(getContext());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position is not used, so every seller leads to the same car selection
                // screen.
                Intent intent = new Intent(getContext(), SelectCarActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Loading.getInstance().loading(this);
        NetManager.getInstance().getSellerList(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... msg) {
                // The loading dialog is removed for every result code, but the list is replaced
                // only on success.
                Loading.getInstance().remove();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS){
                    List list = Utils.cast(result);
                    mAdapter.setData(list);
                }
            }
        });
    }

}
