/*
 * Collects a bank card number and a phone number for real-name verification. The person's name
 * comes from the launching intent's "name" extra, and an announcement dialog opens as the screen
 * is created. Tapping register reads the inputs and calls yldriver. On success, yldriver both
 * submits the card details through addBackId and opens a WebViewActivity on a judge page built
 * from the "url" extra. When addBackId succeeds, it either returns RESULT_OK or starts the Intent
 * passed in the "INTENT" extra, then finishes.
 */
package com.example.trafficmanager3.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.dialog.AnnouncementDialog;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.TitleView;
import com.tencent.mm.opensdk.utils.Log;

public class RealNameActivity extends BaseActivity {
    private EditText mBackNumInput;
    private EditText mPhoneInput;
    /**
     * These are filled only when register is tapped, just before yldriver runs, so the network
     * callbacks see the values from that tap.
     */
    String userName,bankId,phoneId;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        initView();
        announcement();
    }

    private void announcement() {
        // The dialog only closes itself; nothing depends on which button was pressed.
        new AnnouncementDialog(this, R.style.dialog, "公告信息",
                new AnnouncementDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void initView() {
        TitleView titlesView = (TitleView) findViewById(R.id.title_view);
        titlesView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBackNumInput = (EditText) findViewById(R.id.input_bank_id);
        mPhoneInput = (EditText) findViewById(R.id.input_phone_id);

        findViewById(R.id.real_name_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read on each tap rather than in onCreate, and is null if the caller
                // gave no "name" extra.
                userName=getIntent().getStringExtra("name");
                bankId = mBackNumInput.getText().toString().trim();
                phoneId = mPhoneInput.getText().toString().trim();
                Log.e("userName----------",""+userName);
                yldriver();
            }
        });
    }


    @Override
    public void initData() {

    }
    private void addBackId(String bankMobile, String bankNO, String userName) {
        // The loading indicator shown here is removed in the callback whatever the result code is.
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().addBackId(bankMobile,bankNO,userName, new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object data, String... errorMsg) {
                Loading.getInstance().remove();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    ToastUtil.showToast("实名认证成功！");

                    // A caller that passes its own Intent gets it started; otherwise the caller is
                    // told RESULT_OK through setResult. Both paths finish this screen.
                    if(getIntent().getParcelableExtra("INTENT")==null){
                        setResult(RESULT_OK);
                    }else {
                        Intent intent= getIntent().getParcelableExtra("INTENT");
                      startActivity(intent);
                    }


                    finish();
                }
                else {
                    ToastUtil.showToast("实名认证失败！");
                }
            }
        });
    }

    private void yldriver() {
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().yldriver(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object data, String... errorMsg) {
                Loading.getInstance().remove();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // The card submission and the web page start together: the page opens without
                    // waiting for addBackId, whose result arrives later in its own callback.
                    addBackId(phoneId,bankId,userName);
                    url = "https://traffic.example/app/judge/" + getIntent().getStringExtra("url");
                    Log.e("网络网络",""+url);
                    Intent intent = new Intent(RealNameActivity.this, WebViewActivity.class);
                    intent.putExtra("INTENT_WEB_LOAD_URL", url);
                    intent.putExtra("INTENT_WEB_TITLE", "机动车违法自助裁决");
                    intent.putExtra("INTENT_WEB_MODEL", true);
                    startActivity(intent);
                } else
                    ToastUtil.showToast("走认证接口");
            }
        });
    }
}
