/*
 * Shows a user's real-name profile (name, ID card number, bank card, the bank's reserved phone and
 * user type), lets them edit it and submits it with an SMS verification code. onCreate binds the
 * views, then fetches the profile, which fills the fields and the ispolice code. A full-screen
 * picker popup changes the user type, and requesting a code starts a 60-second countdown driven by
 * MyHandler messages. countTime is shared by getVCode and the handler and blocks new code requests
 * while above zero. The modify button validates the inputs and sends them; the server's status
 * picks a dialog or moves on to TakePhotoActivity.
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
import com.example.trafficmanager3.entity.MsgModifyBean;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.GsonUtils;
import com.example.trafficmanager3.utils.IDcardUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.utils.logs.LogImpl;

import java.lang.ref.WeakReference;

/**
 * 信息管理
 *
 */
public class MsgModifyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_view;
    private TextView tv_huoqu;
    private TextView tv_id_card,tvTypeName;
    private EditText et_name,et_id_bank,et_phone,et_code;
    private Button btn_modify;
    /**
     * Trimmed snapshots of the inputs, read only when the modify button is pressed; etCode is also
     * written by getVCode's callback, but the next submission overwrites it with the code field's
     * text.
     */
    private String etName,tvIdCard,etIdBank,etPhone,etCode;
    /**
     * Label last chosen in the type picker, compared against the three picker strings to derive
     * ispolice.
     */
    private String nameTypeStr = "";
    /**
     * User type code sent to the server: "0" personal, "1" police, "2" auxiliary police. It stays
     * "" until the profile load or the picker sets it, and submission is refused while it is "".
     */
    private String ispolice="";

    /**
     * Seconds left before another code may be requested; 0 means idle. getVCode sets it to 60 on
     * success and MyHandler counts it down.
     */
    private int countTime;
    private MyHandler mHandler;
    private LinearLayout linSelectTypeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_modify_activity);

        // Views must be bound before the profile request starts, because its callback writes
        // straight into et_name, tv_id_card and the other fields.
        initView();
        getSAppuserByOpenidReal();
        initData();
    }

    private void initView(){
        title_view = findViewById(R.id.title_view);
        title_view.setOnClickListener(this);
        tv_huoqu = findViewById(R.id.tv_huoqu);
        tv_huoqu.setOnClickListener(this);

        tv_id_card = findViewById(R.id.tv_id_card);
        et_name = findViewById(R.id.et_name);
        et_id_bank = findViewById(R.id.et_id_bank);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);

        btn_modify = findViewById(R.id.btn_modify);
        btn_modify.setOnClickListener(this);
        linSelectTypeName = findViewById(R.id.lin_select_name_type);
        linSelectTypeName.setOnClickListener(this);
        tvTypeName = findViewById(R.id.tv_name);
    }

    @Override
    public void initData() {
        // Built in onCreate on the main thread, so the countdown messages are handled on the UI
        // thread and may touch tv_huoqu directly.
        mHandler = new MyHandler(getContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the countdown ends with the screen
        mHandler.removeCallbacksAndMessages(null);
    }

    //用户信息获取
    private void getSAppuserByOpenidReal() {
        // Shows the loading indicator, which every callback result removes. On success the body is
        // parsed into MsgModifyBean and copied into the form, so the ID card number can only come
        // from here, since tv_id_card is a TextView.
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().getSAppuserByOpenidReal(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errno, Object data, String... objs) {
                Loading.getInstance().remove();
                if(errno == NetConstants.NetErrorCode.ERROR_SUCCESS){
                    MsgModifyBean msgModifyBean = GsonUtils.fromJson(data.toString(),MsgModifyBean.class);
                    et_name.setText(msgModifyBean.getMsg().getName());
                    tv_id_card.setText(msgModifyBean.getMsg().getCardid());
                    et_id_bank.setText(msgModifyBean.getMsg().getBankid());
                    et_phone.setText(msgModifyBean.getMsg().getBankphone());
                    // Maps the server's type code to its label and mirrors it into ispolice. A
                    // code other than "0", "1" or "2" leaves both the label and ispolice
                    // unchanged.
                    if(msgModifyBean.getMsg().getIspolice().equals("0")){
                        tvTypeName.setText("个人用户");
                        ispolice = "0";
                    }
                    if(msgModifyBean.getMsg().getIspolice().equals("1")){
                        tvTypeName.setText("警察用户");
                        ispolice = "1";
                    }
                    if(msgModifyBean.getMsg().getIspolice().equals("2")){
                        tvTypeName.setText("警辅人员用户");
                        ispolice = "2";
                    }
                }
            }
        });
    }


    //用户编辑
    private void editSAppuserByOpenidReal(String phone,String name,String cardId,String bankId,String bankPhone,String code,String policeType) {
        // Sends the edited profile. The reply's "status" decides the outcome: 2 and 3 show the
        // server's msg in a dismissible dialog, 4 shows a fixed checklist (name, bank card number,
        // reserved phone), and 1 toasts msg and hands over to TakePhotoActivity. Any other status,
        // or a failed request, only hides the loading indicator.
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().editSAppuserByOpenidReal(phone,name,cardId,bankId,bankPhone,code,policeType,new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errno, Object data, String... objs) {
                Loading.getInstance().remove();
                if(errno == NetConstants.NetErrorCode.ERROR_SUCCESS){
                    JSONObject jsonObject = JSON.parseObject(data.toString());
                    int status = jsonObject.getInteger("status");
                    String msg = jsonObject.getString("msg");

                    if(status == 2){
                        // The dialogs take a FragmentActivity, so the context is cast; the user
                        // stays on this screen to correct the inputs.
                        new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg,
                                new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).setTitle("提示").show();
                    }else if(status == 3){
                        new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg,
                                new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).setTitle("提示").show();
                    }else if(status == 4){
                        new ToastDialog(getContext(), R.style.dialog, "1、请核对姓名是否准确。\n2、请核对银行卡号是否准确。\n3、请核对银行预留手机号码是否准确。",
                                new ToastDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).setTitle("提示").show();
                    }else if(status == 1){
                        ToastUtil.showToast(msg);
                        Intent intent = new Intent(MsgModifyActivity.this,TakePhotoActivity.class);
                        startActivity(intent);
                        // Finishing here removes the edit form from the back stack once the server
                        // accepts it.
                        finish();
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id: the title image closes the screen, tv_huoqu requests a code, the
        // type row opens the picker and the button submits.
        switch (v.getId()){
            case R.id.title_view:
                finish();
                break;
            case R.id.tv_huoqu:
                getVCode();
                break;
            case R.id.lin_select_name_type:
                selectTypeName();
                break;
            case R.id.btn_modify:
                // Phone number kept in local config, sent as the account identifier separately
                // from the bank's reserved phone typed in et_phone.
                String userPhone = ConfigUtils.getUserPhone(getContext());
                etName = et_name.getText().toString().trim();
                tvIdCard = tv_id_card.getText().toString().trim();
                etIdBank = et_id_bank.getText().toString().trim();
                etPhone = et_phone.getText().toString().trim();
                etCode = et_code.getText().toString().trim();

                // Submission needs all text fields non-empty, a valid ID card number and phone, a
                // code of exactly 6 characters, a stored login phone and a chosen user type.
                if(!etName.equals("") && !tvIdCard.equals("") && IDcardUtils.IDCardValidate(tvIdCard) && !etIdBank.equals("") && !etPhone.equals("") && Utils.isPhoneNumber(etPhone) && etCode.length()==6 && !userPhone.equals("") && !ispolice.equals("")){
                    editSAppuserByOpenidReal(userPhone,etName,tvIdCard,etIdBank,etPhone,etCode,ispolice);
                }else {
                    // Reports only the first failing check, in form order. For example, a valid
                    // form with the 5-character code "12345" skips the empty check and toasts
                    // "验证码错误".
                    if(etName.equals("")){
                        ToastUtil.showToast("姓名为空");
                    }else if(tvIdCard.equals("")){
                        ToastUtil.showToast("身份证号码为空");
                    }else if(!IDcardUtils.IDCardValidate(tvIdCard)){
                        ToastUtil.showToast(" 身份证号格式不正确");
                    }else if(etIdBank.equals("")){
                        ToastUtil.showToast("银行卡号码为空");
                    }else if(etPhone.equals("")){
                        ToastUtil.showToast("手机号码为空");
                    }else if(!Utils.isPhoneNumber(etPhone)){
                        ToastUtil.showToast("手机号码格式不正确");
                    }else if(etCode.equals("")){
                        ToastUtil.showToast("验证码为空");
                    }else if(etCode.length() != 6){
                        ToastUtil.showToast("验证码错误");
                    }else if(ispolice.equals("")){
                        ToastUtil.showToast("请选择用户类型");
                    }
                }
                break;

        }
    }

    /**
     * Builds a new popup each time it is opened. Cancel only dismisses it, while confirm copies
     * the picked label into tvTypeName and sets ispolice.
     */
    private void selectTypeName() {
        String[] strings = new String[]{"个人用户","警察用户","警辅人员用户"};
        View view = View.inflate(getContext(), R.layout.include_name_type_popup, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        NumberPickerView numberPickerView = view.findViewById(R.id.type_select_view);
        // The picker shows the three labels in this order, and confirm matches the picked label
        // against these same strings.
        numberPickerView.setDisplayedValues(strings, true);
        view.findViewById(R.id.select_jam_type_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.select_jam_type_over).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                // For example, picking "警察用户" sets ispolice to "1" and then shows the red notice
                // before the popup closes.
                nameTypeStr = numberPickerView.getContentByCurrValue();
                tvTypeName.setText(nameTypeStr);
                if(nameTypeStr.equals("个人用户")){
                    ispolice = "0";
                }
                if(nameTypeStr.equals("警察用户")){
                    ispolice = "1";
                }
                if(nameTypeStr.equals("警辅人员用户")){
                    ispolice = "2";
                }
                // Both police types get a notice that they take no part in the bonus payout;
                // picking "个人用户" shows nothing extra.
                if(nameTypeStr.equals("警察用户")||nameTypeStr.equals("警辅人员用户")){
                    new RedCommomDialog((FragmentActivity) getContext(), R.style.dialog, "警察用户与警辅人员用户不参与奖金发放",
                            new RedCommomDialog.OnCloseListener() {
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
        // The popup is full size and placed at the top-left corner, so it covers the whole screen;
        // it is anchored on a view of this screen's window.
        popupWindow.showAtLocation(linSelectTypeName, Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * Counts down one tick per message: each message lowers countTime and shows it, then posts the
     * next one a second later while time remains. Starting at 60, the label reads "59s" down to
     * "1s", and on the tick that reaches 0 it is replaced by the "get again" text.
     */
    private class MyHandler extends Handler {
        private WeakReference<Activity> mContext;
        public MyHandler(Activity context) {
            mContext = new WeakReference<Activity>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countTime--;
            tv_huoqu.setText(String.valueOf(countTime+"s"));
            if(countTime>0){
                sendCountTimeMessage();
            }else {
                // Pins the counter at 0, the value getVCode checks before it will send another
                // request.
                countTime = 0;
                tv_huoqu.setText(getString(R.string.get_vrcode_again));
            }
        }
    }
    private void sendCountTimeMessage() {
        // What is counted is the number of messages, one posted a second apart. onDestroy clears
        // them with removeCallbacksAndMessages(null).
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void getVCode() {
        //手机号
        if(Utils.isPhoneNumber(et_phone.getText().toString().trim())){
            // A request is only sent while no countdown is running; pressing during the countdown
            // just toasts the waiting text.
            if(countTime==0){
                tv_huoqu.setText(getString(R.string.waiting));
                etCode = null;
                Loading.getInstance().loading(getContext());
                NetManager.getInstance().getVCode(et_phone.getText().toString().trim(),
                        new NetManager.RequestCallback() {
                            @Override
                            public void onResult(NetConstants.NetErrorCode errno, Object data, String... objs) {
                                Loading.getInstance().remove();
                                if(errno == NetConstants.NetErrorCode.ERROR_SUCCESS){
                                    // On success the returned data is stored, countTime starts at
                                    // 60 and the first tick is scheduled. On failure the label is
                                    // reset so the user can try again.
                                    etCode = (String) data;
                                    countTime = 60;
                                    LogImpl.getInstance().d("","验证码已发送");
                                    sendCountTimeMessage();
                                }else {
                                    tv_huoqu.setText(getString(R.string.get_vrcode_again));
                                }
                            }
                        });
            }else {
                ToastUtil.showToast(getString(R.string.waiting));
            }
        }else{
            if (et_phone.getText().toString().trim().equals("")){
                ToastUtil.showToast("手机号码为空");
            }else if(!Utils.isPhoneNumber(et_phone.getText().toString().trim())){
                ToastUtil.showToast("手机号格式不正确！");
            }
        }

    }

}
