/*
 * Fetches the user's driver records and shows the first one: name, licence status, deducted
 * points, file number, clearing date and renewal date. The status text turns red when that driver
 * has break rules, and only then does tapping the details row open BreakDetailActivity with the
 * driver's id. mData stays null until a successful fetch, and both the callback and the click
 * handler check it before reading the first entry.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.DriverInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

public class MyDriversActivity extends AppCompatActivity implements View.OnClickListener {
    private TitleView title_view;
    private RelativeLayout rel_driverDatils; //驾驶人详情
    private TextView driverName;//驾驶人姓名
    private TextView driverLicStatus;//驾驶人状态
    private TextView deductMarksCount;//本期扣分
    private TextView fileNum;//档案编号
    private TextView nextDateStr;//清分日期
    private TextView replaceDateStr;//换证日期
    /**
     * Only the first entry is ever displayed or used for navigation.
     */
    private List<DriverInfo> mData;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driver);
        initView();
        initData();
    }

    private void initView() {
        driverName = (TextView) findViewById(R.id.driverName);
        driverLicStatus = (TextView) findViewById(R.id.driverLicStatus);
        deductMarksCount = (TextView) findViewById(R.id.deductMarksCount);
        fileNum = (TextView) findViewById(R.id.fileNum);
        nextDateStr = (TextView) findViewById(R.id.nextDateStr);
        replaceDateStr = (TextView) findViewById(R.id.replaceDateStr);

        title_view = (TitleView) findViewById(R.id.title_view);
        title_view.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rel_driverDatils = (RelativeLayout) findViewById(R.id.rel_driverDatils);
        rel_driverDatils.setOnClickListener(this);

    }

    /**
     * Failures and empty results leave the labels as the layout set them.
     */
    private void initData() {
        NetManager.getInstance().getDriver(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... messages) {
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {

                    mData = Utils.cast(object);
                    if (mData == null || mData.isEmpty()) {
                        return;
                    }
                    Log.e("驾驶人信息===", "" + mData.get(0).getDriverName());
                    driverName.setText(mData.get(0).getDriverName());
                    // A non-empty break-rule list colours the status text red; otherwise the text
                    // keeps its layout colour.
                    if (mData.get(0).getBreakRules() != null && mData.get(0).getBreakRules().size() != 0) {
                        driverLicStatus.setTextColor(Color.parseColor("#F0484E"));
                        driverLicStatus.setText(mData.get(0).getDriverLicStatus());
                    } else {
                        driverLicStatus.setText(mData.get(0).getDriverLicStatus());
                    }
                    // Each value follows its Chinese label; for example, the deducted points read
                    // as "本期扣分:" plus the count.
                    deductMarksCount.setText("本期扣分:" + mData.get(0).getDeductMarksCount());
                    fileNum.setText("档案编号:" + mData.get(0).getFileNum());
                    nextDateStr.setText("清分日期:" + mData.get(0).getNextDateStr());
                    replaceDateStr.setText("换证日期:" + mData.get(0).getReplaceDateStr());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_driverDatils:
                // Navigation needs a loaded first driver with at least one break rule. Its id goes
                // in the INTENT_ID extra, the same key MyDriversNewActivity uses.
                if (mData != null && !mData.isEmpty()
                        && mData.get(0).getBreakRules() != null && mData.get(0).getBreakRules().size() != 0) {
                    Intent intent = new Intent(getApplicationContext(), BreakDetailActivity.class);
                    intent.putExtra("INTENT_ID", mData.get(0).getId());
                    startActivity(intent);
                }
                break;
        }
    }
}
