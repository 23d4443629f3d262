/*
 * Sends user feedback. The submit button posts the trimmed feedback text and contact text through
 * feedBack, toasts and closes the screen on success, and refuses to send when the feedback is
 * blank. The title's left button closes the screen.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.TitleView;

public class UserResultActivity extends BaseActivity {

    private EditText mResultInput;
    private EditText mConnectInput;
    private Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_result);
        initView();
    }

    private void initView() {
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mResultInput = findViewById(R.id.user_result);
        mResultInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the hint on tap leaves the field blank once the user starts entering
                // feedback. The hint is not restored afterwards.
                mResultInput.setHint("");
            }
        });
        mConnectInput = findViewById(R.id.user_contact);
        mSubmit = findViewById(R.id.user_result_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the feedback text is required. Whitespace-only input trims to length 0 and
                // gets the prompt toast, while the contact field may be empty.
                if(mResultInput.getText().toString().trim().length()>0){
                    Loading.getInstance().loading(getContext());
                    NetManager.getInstance().feedBack(mResultInput.getText().toString().trim(), mConnectInput.getText().toString().trim(), new NetManager.RequestCallback() {
                        @Override
                        public void onResult(NetConstants.NetErrorCode code, Object result, String... params) {
                            Loading.getInstance().remove();
                            // On a non-success code only the loading indicator is removed. The
                            // screen and the typed text stay, so the user can try again.
                            if(code== NetConstants.NetErrorCode.ERROR_SUCCESS){
                                ToastUtil.showToast("反馈成功");
                                finish();
                            }
                        }
                    });
                }else{
                    ToastUtil.showToast("请输入您的意见");
                }
            }
        });
    }

    @Override
    public void initData() {

    }
}
