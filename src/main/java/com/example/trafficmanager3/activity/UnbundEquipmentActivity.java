/*
 * Shows the user's current binding and lets the user remove it. On create it calls getBindReal and
 * parses the JSON reply's status, msg and data fields. Depending on status it shows the bound
 * value in jiebang_user, toasts msg, or hides the binding row and shows tvYincang. Pressing
 * btn_jiebang sends the text currently in jiebang_user to removeBindReal and closes the screen
 * when the reply's status is 1. The title image also closes the screen.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;

public class UnbundEquipmentActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout linXianshi;
    private TextView tvYincang;
    private View viewXian;
    private Button btn_jiebang;
    private TextView jiebang_user;
    private ImageView title_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbund_equipment_activity);
        title_view = findViewById(R.id.title_view);
        title_view.setOnClickListener(this);
        jiebang_user = findViewById(R.id.jiebang_user);
        btn_jiebang = findViewById(R.id.btn_jiebang);
        btn_jiebang.setOnClickListener(this);
        linXianshi = findViewById(R.id.lin_xinashi);
        tvYincang = findViewById(R.id.tv_yincang);
        viewXian = findViewById(R.id.v_xian);
        jiebangUser();

    }

    /**
     * The reply is parsed from result's text, so it must be a JSON object that carries a status
     * field, because getInteger's value is unboxed into an int.
     */
    private void jiebangUser() {
        Loading.getInstance().loading(getContext());

        NetManager.getInstance().getBindReal(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... params) {
                Loading.getInstance().remove();
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    JSONObject jsonObject = JSON.parseObject(result.toString());
                    String data = jsonObject.getString("data");
                    int status = jsonObject.getInteger("status");
                    String msg = jsonObject.getString("msg");
                    // Status 1 means a binding exists. The row and divider are shown, and data is
                    // written into jiebang_user, which the unbind button later sends back.
                    if(status==1){
                        linXianshi.setVisibility(View.VISIBLE);
                        viewXian.setVisibility(View.VISIBLE);
                        jiebang_user.setText(data);
                    }
                    // Statuses 2 and 3 only toast the server's msg and leave the views untouched.
                    // Status 4 hides the row and divider and shows tvYincang instead. Any other
                    // status changes nothing.
                    if(status==2){
                        ToastUtil.showToast(msg);
                    }
                    if(status==3){
                        ToastUtil.showToast(msg);
                    }
                    if(status==4){
                        linXianshi.setVisibility(View.GONE);
                        viewXian.setVisibility(View.GONE);
                        tvYincang.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jiebang:
                Loading.getInstance().loading(getContext());
                Log.e("----------获取的=",jiebang_user.getText().toString().trim());
                // The value sent is whatever jiebang_user currently holds, and that field is only
                // filled by a status 1 reply from getBindReal.
                NetManager.getInstance().removeBindReal(jiebang_user.getText().toString().trim(), new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode code, Object result, String... params) {
                        Loading.getInstance().remove();
                        if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            JSONObject jsonObject = JSON.parseObject(result.toString());
                            String msg = jsonObject.getString("msg");
                            int status = jsonObject.getInteger("status");
                            // Only status 1 closes the screen. Status 2 toasts msg and stays, and
                            // a non-success code just removes the loading indicator.
                            if (status==1){
                                ToastUtil.showToast(msg);
                                finish();
                            }
                            if(status==2){
                                ToastUtil.showToast(msg);
                            }
                        }
                    }
                });
                break;
            case R.id.title_view:
                finish();
                break;
        }
    }
}
