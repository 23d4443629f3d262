/*
 * Shows the user's bonus payment records page by page, fetched from the server into a
 * RecyclerView. onCreate finds the views, sets up the pull-to-refresh container, then initData
 * attaches a linear layout manager and requests page 1. Pull-up advances the page counter and
 * requests the next page, while pull-down only closes the indicator after one second and fetches
 * nothing. Each successful response is parsed twice: once with fastjson to read "total", and once
 * with GsonUtils into BonusPymentBean, whose msg items are appended to the shared list.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.BonusPaymentAdapter;
import com.example.trafficmanager3.entity.BonusPymentBean;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.GsonUtils;
import com.example.trafficmanager3.utils.Loading;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class BonusPaymentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_view;
    private BonusPaymentAdapter bonusPaymentAdapter;
    private RecyclerView bonusRecyclerView;
    private PullToRefreshScrollView pulllto_re;
    /**
     * The last page number requested. It starts at 1 for the first load; a failed request takes it
     * back, and pull-down does not reset it.
     */
    private int page =1;
    /**
     * Empty-records label. It is made visible only when page 1 reports a total of "0", and nothing
     * in this class hides it again.
     */
    private TextView tv_jilu_ling;
    /**
     * Holds the items of every successfully loaded page in arrival order. It is never cleared, so
     * each new page is added below the earlier ones.
     */
    List<BonusPymentBean.MsgBean> bonusPymentdatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonus_payment_activity);
        title_view = findViewById(R.id.title_view);
        title_view.setOnClickListener(this);
        tv_jilu_ling = findViewById(R.id.tv_jilu_ling);
        pulllto_re = findViewById(R.id.pullto_refreash);
        intRefreshScrollView();
        initData();

    }
    /**
     * 初始化下拉刷新控件
     * 设置了下拉刷新 和 上啦加载 模式
     */
    private void intRefreshScrollView() {
        // BOTH turns on pull-down and pull-up together, and each direction is routed to its own
        // callback of the OnRefreshListener2 below.
        pulllto_re.setMode(PullToRefreshBase.Mode.BOTH);

        //设置下拉刷新下的提示
        ILoadingLayout startLabels2 = pulllto_re.getLoadingLayoutProxy(
                true, false);
        startLabels2.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels2.setRefreshingLabel("正在刷新");// 刷新时
        startLabels2.setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示

        //设置上拉加载的提示
        ILoadingLayout endLabels2 = pulllto_re.getLoadingLayoutProxy(false,
                true);
        endLabels2.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels2.setRefreshingLabel("正在载入...");// 刷新时
        endLabels2.setReleaseLabel("松开加载更多");// 上来达到一定距离时，显示的提示
        //        设置刷新的监听
        pulllto_re.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> listViewPullToRefreshBase) {
                refreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> listViewPullToRefreshBase) {
                //加载下一页数据
                page+=1;
                // The request is asynchronous, so the notify below runs before the new page
                // arrives. The new rows appear when the callback sets a fresh adapter, and the
                // indicator closes after one second whether or not the response has come back.
                queryMyRUserbill(String.valueOf(page));
                if (bonusPaymentAdapter != null) {
                    bonusPaymentAdapter.notifyDataSetChanged();
                }
                refreshComplete();
            }
        });
    }
    /**
     * Posts through a Handler made on the calling thread (the UI thread when called from the
     * refresh listener) and closes the pull indicator 1000 ms later, without waiting for any
     * request.
     */
    public void refreshComplete () {
        //1秒后自动关闭刷新组件
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pulllto_re.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void initData() {
        bonusRecyclerView = findViewById(R.id.bonus_recyclerView);
        bonusRecyclerView.setLayoutManager(new LinearLayoutManager(BonusPaymentActivity.this));

        // The first load always asks for page "1", so the empty label can be shown on this call.
        queryMyRUserbill(String.valueOf(page));
    }

    /**
     * The page parameter hides the field of the same name. The callback therefore compares the
     * requested page string, and must use BonusPaymentActivity.this.page to step the counter back.
     */
    private void queryMyRUserbill(String page) {
        // The loading overlay is removed as the first step of the callback, on success and on
        // failure alike.
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().queryMyRUserbill(page,new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode netErrorCode, Object response, String... params) {
                Loading.getInstance().remove();
                if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    JSONObject jsonObject1 = JSON.parseObject(response.toString());
                    String total = jsonObject1.getString("total");
                    // Example: page "1" with total "0" shows the empty label, while page "3" with
                    // total "0" leaves it as it was. The item list is still parsed in both cases.
                    if (total.equals("0")) {
                        if (page.equals("1")) {
                        tv_jilu_ling.setVisibility(View.VISIBLE);
                        }
                    }
                    BonusPymentBean bonusPymentBean1 = GsonUtils.fromJson(response.toString(), BonusPymentBean.class);
                    for (int i = 0; i < bonusPymentBean1.getMsg().size(); i++) {
                        bonusPymentdatas.add(bonusPymentBean1.getMsg().get(i));
                    }
                    // A new adapter is built over the same growing list on each success, so the
                    // RecyclerView rebinds all rows, earlier pages included.
                    bonusPaymentAdapter = new BonusPaymentAdapter(bonusPymentdatas);
                    bonusRecyclerView.setAdapter(bonusPaymentAdapter);

                } else {
                    // The page that failed is asked for again by the next pull-up.
                    BonusPaymentActivity.this.page--;
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the back image registers this listener, so the one case closes the screen.
        switch (view.getId()){
            case R.id.title_view:
                finish();
                break;
        }
    }
}
