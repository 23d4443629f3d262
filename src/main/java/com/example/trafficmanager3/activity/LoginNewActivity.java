/*
 * Drives a two-step login: tapping the code label asks the server for an SMS code and starts a
 * once-per-second countdown on that label, and the login button sends the phone, the code, the
 * device's ANDROID_ID and the push registration id. The countTime field is shared by the request
 * callback, the countdown runnable and the guard in getVrCode. Both requests show Loading and
 * remove it in their callbacks. Any other view wired to this listener, here the title's left
 * button, falls to the default branch and finishes the screen.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.entity.UserInfoDao;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.net.NetService;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.MySharedPreferences;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;
import com.umeng.message.PushAgent;

/**
 * Login with the phone number and the SMS code from getVrCode. On success the token and phone are
 * stored where the other screens read them, the user row is saved and RESULT_OK is returned.
 */
public class LoginNewActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhone;
    private EditText mCode;
    private TextView mGetCode;
    /**
     * Seconds left before another code may be requested; 0 means no countdown is running. A
     * successful code request sets it to 60, and countDown lowers it by one each second.
     */
    private int countTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(this);
        mPhone = findViewById(R.id.et_phone);
        mCode = findViewById(R.id.et_code);
        mGetCode = findViewById(R.id.tv_huoqu);
        mGetCode.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_huoqu:
                getVrCode();
                break;
            case R.id.btn_login:
                login();
                break;
            default:
                // Reached by any clicked view whose id is neither the code label nor the login
                // button.
                finish();
                break;
        }
    }

    /**
     * Toasts why the phone is rejected and returns whether Utils.isPhoneNumber accepts it. An
     * empty string gets the empty-number message instead of the format message, and the return
     * value comes from a second call to isPhoneNumber, not from the branches.
     */
    private boolean checkPhone(String phone) {
        if (phone.equals("")) {
            ToastUtil.showToast("手机号码为空");
        } else if (!Utils.isPhoneNumber(phone)) {
            ToastUtil.showToast("手机号格式不正确！");
        }
        return Utils.isPhoneNumber(phone);
    }

    private void getVrCode() {
        if (!checkPhone(mPhone.getText().toString().trim())) {
            return;
        }
        // Refuses a new request while an earlier successful request is still counting down.
        if (countTime > 0) {
            ToastUtil.showToast(getString(R.string.waiting));
            return;
        }
        // While the request is in flight the label shows the waiting text; a failure switches it
        // to the retry text so the user can tap again.
        mGetCode.setText(getString(R.string.waiting));
        Loading.getInstance().loading(getContext());
        NetService.getInstance().getVrCode(mPhone.getText().toString().trim(), Utils.getVersionName(getContext()),
                NetManager.response(new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode code, Object data, String... msg) {
                        Loading.getInstance().remove();
                        if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            // Example: starting from 60, the ticks show 59s, 58s and so on down to
                            // 1s, and the 60th tick shows the retry text, about a minute later.
                            countTime = 60;
                            countDown();
                        } else {
                            mGetCode.setText(getString(R.string.get_vrcode_again));
                            if (msg.length > 0) ToastUtil.showToast(msg[0]);
                        }
                    }
                }, true));
    }

    /**
     * Each tick runs one second after it is posted on the label and posts the next tick only while
     * countTime is still above zero.
     */
    private void countDown() {
        mGetCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                countTime--;
                if (countTime > 0) {
                    mGetCode.setText(countTime + "s");
                    countDown();
                } else {
                    mGetCode.setText(getString(R.string.get_vrcode_again));
                }
            }
        }, 1000);
    }

    /**
     * Checks run in order, and the first failure returns with a toast: the phone via checkPhone,
     * then a non-empty code.
     */
    private void login() {
        final String phone = mPhone.getText().toString().trim();
        String code = mCode.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        if (code.equals("")) {
            ToastUtil.showToast("验证码为空");
            return;
        }
        Loading.getInstance().loading(getContext());
        // ANDROID_ID goes to the server as the device code, next to the push agent's registration
        // id.
        String deviceCode = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        NetService.getInstance().login(phone, code, deviceCode, PushAgent.getInstance(this).getRegistrationId(),
                NetManager.response(new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode code, Object data, String... msg) {
                        Loading.getInstance().remove();
                        if (code != NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            ToastUtil.showToast(msg.length > 0 ? msg[0] : "登录失败");
                            return;
                        }
                        // On success, data is cast to a JSON object that carries the token and the
                        // user fields mapped onto UserInfo.
                        JSONObject user = (JSONObject) data;
                        String token = user.getString("token");
                        // Token and phone are written to ConfigUtils, MySharedPreferences and
                        // NetService, so both the stored settings and later requests use this
                        // login.
                        ConfigUtils.setUserToken(getContext(), token);
                        ConfigUtils.setUserPhone(getContext(), phone);
                        MySharedPreferences.setPhone(phone, getContext());
                        NetService.getInstance().setUserToken(token);
                        NetService.getInstance().setUserPhone(phone);
                        UserInfoDao userInfoDao = DBHelper.getInstance().getSession().getUserInfoDao();
                        // The table is emptied first, so it holds only the user who has just
                        // logged in.
                        userInfoDao.deleteAll();
                        userInfoDao.insert(user.toJavaObject(UserInfo.class));
                        ToastUtil.showToast("登录成功");
                        // RESULT_OK tells the screen that started this one that the login
                        // succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, true));
    }
}
