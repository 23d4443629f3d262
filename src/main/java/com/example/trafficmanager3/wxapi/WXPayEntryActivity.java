package com.example.trafficmanager3.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.example.trafficmanager3.activity.PayResultActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's pay result handler, which WeChat starts by this name. It shows the outcome on the pay
 * result page, in the resultStatus codes that page reads; leaving the page posts PayResult.
 */
public class WXPayEntryActivity extends PayResultActivity implements IWXAPIEventHandler {

    private IWXAPI mWxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxAPI = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        mWxAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mWxAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // WeChat answers 0 for paid and -2 for cancelled; anything else is a failure.
        String resultStatus = baseResp.errCode == BaseResp.ErrCode.ERR_OK ? "9000"
                : baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "6001" : "4000";
        getIntent().putExtra("resultStatus", resultStatus);
        initData();
    }
}
