/*
 * Lists the user's reports page by page in a pull-to-refresh scroll view. Each request goes
 * through NetManager.queryReportInfoForInterface, and a successful reply is parsed with Gson into
 * ReportQuery. Its rows are appended to reportTypeDatas, and a new QueryReportAdapter is built
 * over that whole list. Pull-up asks for the next page; pull-down only closes the refresh
 * indicator and loads nothing. Tapping a row sends its fields as extras to ReportDatilsActivity,
 * and the key names here must match the ones read there.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.QueryReportAdapter;
import com.example.trafficmanager3.entity.ReportQuery;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.GsonUtils;
import com.example.trafficmanager3.utils.Loading;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询举报记录
 */
public class ReportRecordingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_view;
    private RecyclerView recyclerView_query;
    private QueryReportAdapter queryReportAdapter;
    /**
     * 1-based page number. It is incremented before each pull-up request, taken back when that
     * request fails, and never reset.
     */
    private int page=1;
    /**
     * Holds the rows of every page loaded so far. It is never cleared, so it only grows and row
     * positions stay stable across pages.
     */
    List<ReportQuery.RowsBean> reportTypeDatas=new ArrayList<>();
    private String reportType;
    private String reportCar;
    private String reportTime;
    private String reportAddress;
    private String reportState;
    private String report_img_01,report_img_02,report_img_03;
    private String report_source;
    private String notadoptedreason;
    private PullToRefreshScrollView pulllto_re;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_recording_activity);
        title_view= (ImageView) findViewById(R.id.title_view);
        title_view.setOnClickListener(this);
        pulllto_re = (PullToRefreshScrollView)findViewById(R.id.pullto_refreash);
        intRefreshScrollView();
        initData();
    }

    /**
     * 下拉刷新上拉加载更多的ScrollView
     */
    private void intRefreshScrollView() {
        // BOTH enables pulling from either end. The proxy flags pick the layout: (true, false) is
        // the top, pull-down labels and (false, true) is the bottom, pull-up labels.
        pulllto_re.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = pulllto_re
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        ILoadingLayout endLabels = pulllto_re.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开加载更多");
        pulllto_re.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing is reloaded on pull-down; the indicator is simply closed after the
                // delay.
                refreshComplete();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page advances before the request runs; a failed request takes it back.
                page++;
                queryReportInfoForInterface(String.valueOf(page));//以接口回调的形式使后台给给的数据条数在添加到集合的基础上再渲染
                // This redraws whatever reportTypeDatas holds at the moment the request has been
                // started. A successful reply also installs a fresh adapter.
                if (queryReportAdapter != null) {
                    queryReportAdapter.notifyDataSetChanged();
                }
                refreshComplete();
            }
        });
    }
    // 停止刷新
    public void refreshComplete() {
        // The Handler is bound to the looper of the calling thread, which is the main thread for
        // these UI callbacks. The indicator closes 1000 ms later whether or not the request has
        // answered.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                pulllto_re.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void initData() {
        recyclerView_query= (RecyclerView) findViewById(R.id.query_recyclerView);
        recyclerView_query.setLayoutManager(new LinearLayoutManager(this));
        // The first load uses the field's starting value, page 1.
        queryReportInfoForInterface(String.valueOf(page));
    }
    private void queryReportInfoForInterface(String page) {
        // The loading overlay is shown for every request and removed first in the callback, on
        // success and on failure alike.
        Loading.getInstance().loading(getContext());
        //查询举报详情数据
        NetManager.getInstance().queryReportInfoForInterface(page, new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object data, String... args) {
                Loading.getInstance().remove();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // data is expected to hold the JSON text. getRows() must be non-null; an empty
                    // page adds no rows, but a new adapter is still set.
                    ReportQuery reportQuery= GsonUtils.fromJson(data.toString(),ReportQuery.class);
                    for (int i=0;i<reportQuery.getRows().size();i++){
                        //遍历数据将数据集添加到集合里面
                        reportTypeDatas.add(reportQuery.getRows().get(i));
                        // Logs the whole accumulated list once for every row added.
                        Log.e("datas===",""+reportTypeDatas);
                    }
                    // The adapter is replaced rather than notified, so the click listener below is
                    // attached again to each new adapter.
                    queryReportAdapter =new QueryReportAdapter(reportTypeDatas);
                    recyclerView_query.setAdapter(queryReportAdapter);
                    //添加查看举报详情点击事件
                    queryReportAdapter.buttonSetOnclick(new QueryReportAdapter.ButtonInterface() {
                        @Override
                        public void onclick(View view, int position) {
                            // position indexes into reportTypeDatas, the same list the adapter was
                            // built over, so it picks the tapped row.
                            reportType=reportTypeDatas.get(position).getWFXW_NAME();
                            reportCar=reportTypeDatas.get(position).getPLAT_TEXT();
                            reportTime=reportTypeDatas.get(position).getILLT_TIME();
                            reportAddress=reportTypeDatas.get(position).getILLT_ADDRESS();
                            reportState=reportTypeDatas.get(position).getILLT_STATE_NAME();
                            report_img_01=reportTypeDatas.get(position).getILLT_PIC1();
                            report_img_02=reportTypeDatas.get(position).getILLT_PIC2();
                            report_img_03=reportTypeDatas.get(position).getILLT_PIC3();
                            report_source=reportTypeDatas.get(position).getINFO_SOURCE();
                            notadoptedreason=reportTypeDatas.get(position).getNOTADOPTEDREASON();
                            Intent intent=new Intent(ReportRecordingActivity.this,ReportDatilsActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("reportType",reportType);
                            bundle.putSerializable("reportCar",reportCar);
                            bundle.putSerializable("reportTime",reportTime);
                            bundle.putSerializable("reportAddress",reportAddress);
                            bundle.putSerializable("reportState",reportState);
                            bundle.putSerializable("report_img_01",report_img_01);
                            bundle.putSerializable("report_img_02",report_img_02);
                            bundle.putSerializable("report_img_03",report_img_03);
                            bundle.putSerializable("report_source",report_source);
                            bundle.putSerializable("notadoptedreason",notadoptedreason);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    });
                } else {
                    // The parameter named page, a String, shadows the field, hence the qualified
                    // name. Example: a pull-up moves page from 2 to 3; if that fails it drops back
                    // to 2, so the next pull-up asks for 3 again. A failed first load leaves page
                    // at 0, and the next pull-up requests page 1.
                    ReportRecordingActivity.this.page--;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_view:
                finish();
                break;
        }
    }

}
