/*
 * Logs a user in with a phone number and an SMS verification code, or hands off to the
 * registration flow. Tapping the code label asks the server for a code. On success it starts a
 * 60-second countdown, driven by MyHandler posting a one-second delayed message back to itself.
 * countTime is shared between the tap handler and MyHandler, and a nonzero value blocks new code
 * requests. Tapping login checks the phone format and a six-character code, then sends both with
 * the phone stored by ConfigUtils and acts on the status field of the JSON reply.
 */
package com.example.trafficmanager3.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;

import java.lang.ref.WeakReference;

public class VerifedLoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_view;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_huoqu;
    private Button btnLogin;
    private Button btnRegisted;

    /**
     * Seconds left before another code may be requested; 0 means no countdown is running, and
     * getVCode only sends a request in that state.
     */
    private int countTime;
    private MyHandler mHandler;
    /**
     * etCode first holds the value returned by a successful code request and is then overwritten
     * with the typed code when login is tapped.
     */
    private String etPhone, etCode, appPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verifed_login_activity);
        initView();
        initData();
    }

    private void initView() {
        title_view = (ImageView) findViewById(R.id.title_view);
        title_view.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_huoqu = (TextView) findViewById(R.id.tv_huoqu);
        tv_huoqu.setOnClickListener(this);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnRegisted = (Button) findViewById(R.id.btn_registed);
        btnRegisted.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The handler is created during onCreate on the main thread, so it is bound to the main
        // looper and handleMessage may update tv_huoqu directly.
        mHandler = new MyHandler(getContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the countdown ends with the screen
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view:
                finish();
                break;
            case R.id.tv_huoqu:
                getVCode();
                break;
            case R.id.btn_login:
                reportLogin();
                break;

            // The WebView intent is built first and passed inside the agreement screen's intent
            // under "INTENT" as the next-page intent, and then this screen closes.
            case R.id.btn_registed:
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("INTENT_WEB_MODEL", true);
                Intent intent1 = new Intent(getContext(), ReportAgreementActivity.class);
                intent1.putExtra("INTENT_WEB_ASSETS","weifa_agreement.htm");
                intent1.putExtra("INTENT", intent);// 下一页面意图
                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * Posts message 0 after one second. Each delivery to MyHandler.handleMessage counts down once
     * and calls this again, so the chain keeps going until countTime reaches 0.
     */
    private void sendCountTimeMessage() {
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private class MyHandler extends Handler {
        private WeakReference<Activity> mContext;

        public MyHandler(Activity context) {
            mContext = new WeakReference<Activity>(context);
        }

        /**
         * One tick of the countdown: with countTime at 60 the first tick shows "59s". The tick
         * that takes it from 1 to 0 briefly shows "0s" and then the get-again text, and it posts
         * nothing further, which ends the chain.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countTime--;
            tv_huoqu.setText(String.valueOf(countTime + "s"));
            if (countTime > 0) {
                sendCountTimeMessage();
            } else {
                countTime = 0;
                tv_huoqu.setText(getString(R.string.get_vrcode_again));
            }
        }
    }

    /**
     * While the request runs, the label shows the waiting text. Only a success reply sets
     * countTime to 60 and starts the ticks; a failure restores the get-again text so the user can
     * try again.
     */
    private void getVCode() {
        if (Utils.isPhoneNumber(et_phone.getText().toString().trim())) {
            if (countTime == 0) {
                tv_huoqu.setText(getString(R.string.waiting));
                etCode = null;
                Loading.getInstance().loading(getContext());
                NetManager.getInstance().getVCode(et_phone.getText().toString().trim(), new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode code, Object dataResult, String... msg) {
                        Loading.getInstance().remove();
                        if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            etCode = (String) dataResult;
                            countTime = 60;
                            sendCountTimeMessage();
                        }else {
                            tv_huoqu.setText(getString(R.string.get_vrcode_again));
                        }
                    }
                });
            } else {
                ToastUtil.showToast(getString(R.string.waiting));
            }
        } else {
            // The isPhoneNumber test here repeats the outer one, so a non-empty but malformed
            // number falls through to the format toast.
            if (et_phone.getText().toString().trim().equals("")) {
                ToastUtil.showToast("手机号码为空");
            } else if (!Utils.isPhoneNumber(et_phone.getText().toString().trim())) {
                ToastUtil.showToast("手机号格式不正确！");
            }
        }
    }

    /**
     * The request is sent only for a valid phone and a code of exactly six characters. Otherwise
     * the first failing check picks the message, e.g. an empty phone gives the empty-phone toast
     * before the code is looked at.
     */
    private void reportLogin() {
        etPhone = et_phone.getText().toString().trim();
        etCode = et_code.getText().toString().trim();
        appPhone = ConfigUtils.getUserPhone(getContext());

        if (Utils.isPhoneNumber(etPhone) && etCode.length() == 6) {
            Loading.getInstance().loading(getContext());
            NetManager.getInstance().loginWfjb(etPhone, appPhone, etCode, new NetManager.RequestCallback() {
                @Override
                public void onResult(NetConstants.NetErrorCode code, Object dataResult, String... msg) {
                    Loading.getInstance().remove();
                    if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                        // The reply's status decides the outcome: 2 shows the server msg as a
                        // toast, and 1 shows it in a dialog whose confirm opens ReportActivity and
                        // closes this screen. Any other status leaves the screen as it is.
                        JSONObject robj = JSON.parseObject(dataResult.toString());
                        int state = robj.getInteger("status");
                        String msg1 = robj.getString("msg");
                        if (state == 2) {
                            ToastUtil.showToast(msg1);
                        } else if (state == 1) {
                            new CommomDialog(((FragmentActivity) getContext()), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(VerifedLoginActivity.this, ReportActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                }
                            }).setTitle("提示").show();
                        }
                    }
                }
            });
        } else {
            if (etPhone.equals("")) {
                ToastUtil.showToast("手机号码为空");
            } else if (!Utils.isPhoneNumber(etPhone)) {
                ToastUtil.showToast("手机号码格式不正确");
            } else if (etCode.equals("")) {
                ToastUtil.showToast("验证码为空");
            } else if (etCode.length() != 6) {
                ToastUtil.showToast("验证码错误");
            }
        }
    }

}
