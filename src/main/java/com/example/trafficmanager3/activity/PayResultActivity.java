/*
 * Shows a payment outcome described by the "resultStatus" extra. Whichever of its three buttons
 * closes it, it first posts a PayResult on the default EventBus, so a subscribed
 * OrderDetailActivity finishes as well.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.eventBus.PayResult;
import com.example.trafficmanager3.views.TitleView;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends BaseActivity {

    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        initView();
        initData();
    }

    private void initView() {
        TitleView mTitleView = findViewById(R.id.title_view);
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayResult payResult = new PayResult();
                EventBus.getDefault().post(payResult);
                finish();
            }
        });
        mResult = findViewById(R.id.pay_result);
        findViewById(R.id.result_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayResult payResult = new PayResult();
                // Only the cancel button marks the event with check 1. The back arrow and the next
                // button post it with its default value.
                payResult.setCheck(1);
                EventBus.getDefault().post(payResult);
                finish();
            }
        });
        findViewById(R.id.result_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayResult payResult = new PayResult();
                EventBus.getDefault().post(payResult);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The constant is compared first, so a missing extra (null) never throws; it matches no
        // branch and ends at the final unknown-error text.
        String resultStatus = getIntent().getStringExtra("resultStatus");
        // Each recognised status string gets its own message. For example, "9000" shows the
        // success text and "6001" the cancelled text; any unlisted value takes the else branch.
        if ("9000".equals(resultStatus)){
            mResult.setText("订单支付成功");
        } else if ("8000".equals(resultStatus)){
            mResult.setText("正在处理中，支付结果未知（有可能已经支付成功），请查询订单列表中订单的支付状态");
        } else if ("4000".equals(resultStatus)){
            mResult.setText("订单支付失败");
        } else if ("5000".equals(resultStatus)){
            mResult.setText("请不要重复请求");
        } else if ("6001".equals(resultStatus)){
            mResult.setText("支付取消");
        } else if ("6002".equals(resultStatus)){
            mResult.setText("网络连接出错");
        } else if ("6004".equals(resultStatus)){
            mResult.setText("支付结果未知（有可能已经支付成功），请查询订单列表中订单的支付状态");
        }
        else {
            mResult.setText("未知错误，请尝试重新支付");
        }
    }
}
