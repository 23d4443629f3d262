/*
 * Shows the details of one report, passed as string extras by the report record list. initData
 * copies the extras into fields, then onCreate writes them to the text views, reformats the report
 * time, reveals the not-adopted section when the state is "未采纳" and shows three picture paths in a
 * three-column grid. Tapping a picture opens ViewPagerJuBaoDatilsActivity with the whole path list
 * and the tapped position. initData has to run before the views are filled, because the fields are
 * read right after it returns.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.JubaoDatils_RecycleView_Adapter;
import com.example.trafficmanager3.views.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *查询界面中举报详情的页面
 * */
public class ReportDatilsActivity extends BaseActivity implements View.OnClickListener{
    private TitleView title_view;
    private TextView reportType;//举报类型
    private TextView reportCar;//举报车牌号
    private TextView reportTime;//举报时间
    private TextView reportAddress;//举报地址
    private TextView reportState;//举报状态
    private TextView reportSource;//上报来源
    private String reportType2;
    private String reportCar2;
    private String reportTime2;
    private String reportAddress2;
    private String reportState2;
    private String report_img_012,report_img_022,report_img_032;
    private String report_source;
    private String notadoptedreason;
    private RecyclerView mRecycleView;
    private JubaoDatils_RecycleView_Adapter recycleView_adapter;
    List<String> filePathList=new ArrayList<>();
    private LinearLayout lin_weicaina;
    private TextView tv_notadoptedreason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_datils_activity);

        title_view= (TitleView) findViewById(R.id.title_view);
        // A click anywhere on the title view reaches onClick, which finishes the activity for this
        // id.
        title_view.setOnClickListener(this);

        //初始化控件
        reportType= (TextView) findViewById(R.id.report_type);
        reportCar= (TextView) findViewById(R.id.report_car);
        reportTime= (TextView) findViewById(R.id.report_time);
        reportAddress= (TextView) findViewById(R.id.report_address);
        reportState= (TextView) findViewById(R.id.report_state);
        reportSource= (TextView) findViewById(R.id.report_source);
        tv_notadoptedreason= (TextView) findViewById(R.id.tv_notadoptedreason);
        lin_weicaina= (LinearLayout) findViewById(R.id.lin_weicaina);
        initData();
        // A missing type shows as empty text rather than "null".
        if (reportType2==null){
            reportType.setText("");
        }else {
            reportType.setText(reportType2);
        }
        if (reportCar2==null){
            reportCar.setText("举报车牌："+"");
        }else {
            reportCar.setText("举报车牌："+reportCar2);
        }
        //举报时间去掉空格后每隔10个字符插入一个空格
        String str = reportTime2.replace(" ", "");
        StringBuilder content = new StringBuilder(str);
        // i is the number of spaces to insert. When the length is an exact multiple of 10 it is
        // reduced by one, so a 20-character string gets one space at index 10 and none at its end.
        int i = content.length() / 10;
        if(content.length() % 10 == 0){
            i--;
        }
        // Inserting from the highest index down keeps the smaller indices pointing at the original
        // characters.
        for(; i > 0; i--){
            content = content.insert(i * 10, " ");
        }
        if (reportState2.equals("未采纳")){
            // The section is only ever shown here, never hidden; otherwise its visibility comes
            // from the layout.
            lin_weicaina.setVisibility(View.VISIBLE);
        }
        reportTime.setText("举报时间："+content);
        reportAddress.setText(reportAddress2);
        reportState.setText(reportState2);
        reportSource.setText(report_source);
        tv_notadoptedreason.setText(notadoptedreason);
        // The list always has three entries in picture order, and an entry is null when its extra
        // was absent. The grid and the pager screen both receive them as they are.
        filePathList=new ArrayList<>();
        filePathList.add(report_img_012);
        filePathList.add(report_img_022);
        filePathList.add(report_img_032);
        mRecycleView= (RecyclerView) findViewById(R.id.mRecycleview);
        recycleView_adapter=new JubaoDatils_RecycleView_Adapter(this,filePathList);
        mRecycleView.setAdapter(recycleView_adapter);
        GridLayoutManager mManager=new GridLayoutManager(this,3);
        mManager.setOrientation(mManager.VERTICAL);
        mRecycleView.setLayoutManager(mManager);
        // Pictures only get a click handler when the report type is non-empty; otherwise tapping
        // them does nothing.
        if (reportType2==null|| reportType2.equals("")){
        }else {
            //添加图片点击事件
            recycleView_adapter.buttonSetOnclick(new JubaoDatils_RecycleView_Adapter.ButtonInterface() {
                @Override
                public void onclick(View view, int position) {

                    Intent intent=new Intent(ReportDatilsActivity.this,ViewPagerJuBaoDatilsActivity.class);
                    Bundle bundle=new Bundle();
                    // The list can be cast because ArrayList is Serializable; the position is
                    // boxed to an Integer under the key "id".
                    bundle.putSerializable("filePath", (Serializable) filePathList);
                    bundle.putSerializable("id",position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }
    }

    @Override
    public void initData() {
        // The sender stores these as Strings with putSerializable, so getStringExtra returns them
        // under the same keys, or null for a missing key.
        Intent intent=getIntent();
        reportType2=intent.getStringExtra("reportType");
        reportCar2=intent.getStringExtra("reportCar");
        reportTime2=intent.getStringExtra("reportTime");
        reportAddress2=intent.getStringExtra("reportAddress");
        reportState2=intent.getStringExtra("reportState");
        report_img_012=intent.getStringExtra("report_img_01");
        report_img_022=intent.getStringExtra("report_img_02");
        report_img_032=intent.getStringExtra("report_img_03");
        report_source=intent.getStringExtra("report_source");
        notadoptedreason=intent.getStringExtra("notadoptedreason");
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
