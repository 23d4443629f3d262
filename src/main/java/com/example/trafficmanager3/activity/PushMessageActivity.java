/*
 * Loads the push-message list from the server into a ListView and shows a no-data label when the
 * list comes back null or empty. initView runs before initData, so the adapter and the label
 * already exist when the request callback uses them. mData keeps the last list received.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.PushListAdapter;
import com.example.trafficmanager3.entity.Message;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

public class PushMessageActivity extends BaseActivity {

    private List<Message> mData;
    private PushListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_list);
        initView();
        initData();
    }

    @Override
    public void initData() {
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().getPushList(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode netErrorCode, Object obj, String... param) {
                // A failure only removes the spinner; the list and the no-data label keep their
                // current state.
                Loading.getInstance().remove();
                if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS){
                    Log.e("推送===",""+obj);
                    mData = Utils.cast(obj);
                    // The list goes to the adapter even when it is null. The label is only made
                    // visible here and is never hidden again in this class.
                    mAdapter.setData(mData);
                    if (mData==null|| mData.isEmpty()){
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private TextView mNoData;
    private void initView() {
        TitleView mTitleView = findViewById(R.id.title_view);
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView mList = findViewById(R.id.push_list);
        mAdapter = new PushListAdapter(getContext());
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is looked up by its position in the adapter.
                Message message = mAdapter.getItem(position);
                executeMessage(message);
            }
        });
        mNoData = findViewById(R.id.no_data);
    }

    private void executeMessage(Message message) {
        message.getExtra();
    }
}
