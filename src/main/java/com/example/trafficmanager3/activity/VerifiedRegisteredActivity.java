/*
 * Registers a user under a real identity: name, ID card number, bank card number, phone, an SMS
 * verification code and a user type chosen from a popup picker. The code request and its 60-second
 * countdown work through MyHandler posting a delayed message back to itself, with countTime shared
 * between getVCode and the handler. Choosing a type in selectTypeName sets ispolice.
 * reportRegisted requires ispolice along with every other field before it sends them, plus the
 * stored app phone, to the server. The status in the JSON reply then picks a dialog, or on success
 * moves on to ReportActivity.
 */
package com.example.trafficmanager3.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.example.trafficmanager3.dialog.RedCommomDialog;
import com.example.trafficmanager3.dialog.ToastDialog;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;

public class VerifiedRegisteredActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_view;
    private EditText et_name;
    private EditText et_id_card;
    private EditText et_id_bank;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_huoqu;
    private Button btn_registed;
    private LinearLayout linSelectTypeName;
    private TextView tvTypeName;

    /**
     * Seconds left in the resend countdown; 0 means no countdown is running and is the only state
     * in which getVCode sends a request.
     */
    private int countTime;
    private MyHandler mHandler;

    /**
     * nameTypeStr and ispolice start empty. ispolice stays "" until a type is confirmed in the
     * picker, and reportRegisted will not submit while it is empty.
     */
    private String etName, etIdCard, etIdBank, etPhone, etCode, nameTypeStr = "", ispolice = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verified_registered_activity);
        initView();
        initData();
    }

    private void initView() {
        title_view = (ImageView) findViewById(R.id.title_view);
        title_view.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        et_id_bank = (EditText) findViewById(R.id.et_id_bank);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_huoqu = (TextView) findViewById(R.id.tv_huoqu);
        tv_huoqu.setOnClickListener(this);
        btn_registed = (Button) findViewById(R.id.btn_registed);
        btn_registed.setOnClickListener(this);
        linSelectTypeName = (LinearLayout) findViewById(R.id.lin_select_name_type);
        linSelectTypeName.setOnClickListener(this);
        tvTypeName = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    public void initData() {
        // The handler is created during onCreate on the main thread, so it runs on the main looper
        // and may touch tv_huoqu.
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
            case R.id.btn_registed:
                reportRegisted();
                break;
            case R.id.lin_select_name_type:
                selectTypeName();
                break;
        }
    }

    /**
     * Shows a full-screen popup holding a wheel of the three user types. Cancel only dismisses it;
     * confirm stores the chosen label, shows it in tvTypeName and maps it to ispolice.
     */
    private void selectTypeName() {
        final String[] jamType = new String[]{"个人用户", "警察用户", "警辅人员用户"};
        final View view = View.inflate(getContext(), R.layout.include_name_type_popup, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        NumberPickerView pickerView = (NumberPickerView) view.findViewById(R.id.type_select_view);
        pickerView.setDisplayedValues(jamType, true);
        view.findViewById(R.id.select_jam_type_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.select_jam_type_over).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                nameTypeStr = pickerView.getContentByCurrValue();
                tvTypeName.setText(nameTypeStr);
                // Maps the label to a code: personal user gives "0", police user "1" and auxiliary
                // police staff "2". A label that matches none of these leaves the previous
                // ispolice value in place.
                if (nameTypeStr.equals("个人用户")){
                    ispolice = "0";
                }
                if (nameTypeStr.equals("警察用户")){
                    ispolice = "1";
                }
                if (nameTypeStr.equals("警辅人员用户")){
                    ispolice = "2";
                }
                // Both police types get a notice that they are excluded from bonus payouts. The
                // popup is dismissed right after, whether or not that notice is confirmed.
                if (nameTypeStr.equals("警察用户") || nameTypeStr.equals("警辅人员用户")){
                    new RedCommomDialog(((FragmentActivity) getContext()), R.style.dialog, "警察用户与警辅人员用户不参与奖金发放", new RedCommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();

                            }
                        }
                    }).setTitle("提示").show();
                }
                popupWindow.dismiss();
            }
        });
        // anchored on a view of this screen's window: a freshly inflated layout has no window token
        popupWindow.showAtLocation(linSelectTypeName, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Posts message 0 after one second; each handled message counts down once and calls this again
     * until countTime reaches 0.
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
         * One tick: from 60 the first tick shows "59s". The tick that reaches 0 swaps "0s" for the
         * get-again text and posts nothing more, which stops the countdown.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countTime--;
            tv_huoqu.setText(String.valueOf(countTime + "s"));
            Log.e("","countTime----"+countTime);
            Log.e("","tv_huoqu----"+ tv_huoqu);
            if (countTime > 0) {
                sendCountTimeMessage();
            } else {
                countTime = 0;
                tv_huoqu.setText(getString(R.string.get_vrcode_again));
            }
        }
    }

    /**
     * The validated phone is stored in etPhone before the request. etCode receives the server's
     * returned value on success and is overwritten later by the typed code in reportRegisted.
     */
    private void getVCode() {
        if (Utils.isPhoneNumber(et_phone.getText().toString().trim())) {
            etPhone = et_phone.getText().toString().trim();
            if (countTime == 0) {
                tv_huoqu.setText(getString(R.string.waiting));
                etCode = null;
                Loading.getInstance().loading(getContext());
                NetManager.getInstance().getVCode(etPhone, new NetManager.RequestCallback() {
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
            if (et_phone.getText().toString().trim().equals("")) {
                ToastUtil.showToast("手机号码为空");
            } else if (!Utils.isPhoneNumber(et_phone.getText().toString().trim())) {
                ToastUtil.showToast("手机号格式不正确！");
            }
        }
    }

    /**
     * Collects all fields and submits only when every check passes: a non-empty name, an ID that
     * isLegalId accepts, a non-empty bank card, a valid phone, a six-character code, a non-empty
     * stored app phone and a chosen user type.
     */
    private void reportRegisted() {
        etName = et_name.getText().toString().trim();
        etIdCard = et_id_card.getText().toString().trim();
        etIdBank = et_id_bank.getText().toString().trim();
        etPhone = et_phone.getText().toString().trim();
        etCode = et_code.getText().toString().trim();
        String appPhone = ConfigUtils.getUserPhone(getContext());

        if (!etName.equals("") && !etIdCard.equals("") && isLegalId(etIdCard) && !etIdBank.equals("") && !etPhone.equals("") && Utils.isPhoneNumber(etPhone) && etCode.length() == 6 && !appPhone.equals("") && !ispolice.equals("")) {
            Loading.getInstance().loading(getContext());
            NetManager.getInstance().regUserReal(etName, etIdCard, etIdBank, etPhone, appPhone, etCode, ispolice, new NetManager.RequestCallback() {
                @Override
                public void onResult(NetConstants.NetErrorCode code, Object dataResult, String... msg) {
                    Loading.getInstance().remove();
                    if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                        JSONObject robj = JSON.parseObject(dataResult.toString());
                        // Status 2 or 3 shows the server msg in a dialog that only closes. Status
                        // 4 shows a fixed checklist asking the user to recheck the name, ID
                        // number, bank card number and the phone reserved with the bank. Status 1
                        // toasts msg, opens ReportActivity and closes this screen; other statuses
                        // change nothing.
                        int status = robj.getInteger("status");
                        String msg1 = robj.getString("msg");
                        if (status == 2) {
                            new CommomDialog(((FragmentActivity) getContext()), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();

                                    }
                                }
                            }).setTitle("提示").show();
                        } else if (status == 3) {
                            new CommomDialog(((FragmentActivity) getContext()), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();

                                    }
                                }
                            }).setTitle("提示").show();
                        } else if (status == 4) {
                            new ToastDialog(getContext(), R.style.dialog, "1、请核对姓名是否准确。\n" +
                                    "2、请核对身份证号是否准确。\n" +
                                    "3、请核对银行卡号是否准确。\n" +
                                    "4、请核对银行预留手机号码是否准确。", new ToastDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();

                                    }
                                }
                            }).setTitle("提示").show();

                        } else if (status == 1) {
                            ToastUtil.showToast(msg1);
                            Intent intent = new Intent(VerifiedRegisteredActivity.this, ReportActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            });

        } else {
            // Only the first failing check is reported, in field order. For example, a filled name
            // with an empty ID number gives the empty-ID toast even if the code is also missing.
            if (etName.equals("")) {
                ToastUtil.showToast("姓名为空");
            } else if (etIdCard.equals("")) {
                ToastUtil.showToast("身份证号码为空");
            } else if (!isLegalId(etIdCard)){
                ToastUtil.showToast(" 身份证号格式不正确");
            } else if (etIdBank.equals("")) {
                ToastUtil.showToast("银行卡号码为空");
            } else if (etPhone.equals("")) {
                ToastUtil.showToast("手机号码为空");
            } else if (!Utils.isPhoneNumber(etPhone)) {
                ToastUtil.showToast("手机号码格式不正确");
            } else if (etCode.equals("")) {
                ToastUtil.showToast("验证码为空");
            } else if (etCode.length() != 6) {
                ToastUtil.showToast("验证码错误");
            } else if (ispolice.equals("")) {
                ToastUtil.showToast("请选择用户类型");
            }
        }
    }

    //验证身份证号是否符合规则
    public static  boolean isLegalId(String id){
        // Accepts either 15 digits, or 17 digits followed by a digit or X, and upper-casing first
        // lets a lowercase final x pass. For example, "12345678901234567x" becomes "...567X" and
        // matches the second form, while a 16-digit string matches neither. Only length and
        // characters are checked, not dates or a check digit.
        if(id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)"))
            return true;
        return false ;

    }
}
