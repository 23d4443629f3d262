/*
 * Sends the name from the launching intent's "name" extra and a typed bank card number to
 * ylyz_new, with no phone field. On success, the "msg" field of the response JSON goes to
 * WebHtmlCodeActivity in a "msg" extra and this screen finishes. On any other result code nothing
 * happens and the screen stays open.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.views.TitleView;
import com.tencent.mm.opensdk.utils.Log;

public class RealNameNewActivity extends BaseActivity {
    private EditText mBackNumInput;
    String bankId, xm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_new);
        initView();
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
        findViewById(R.id.real_name_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xm = getIntent().getStringExtra("name");
                bankId = mBackNumInput.getText().toString().trim();
                Log.e("xm----------", "" + xm);
                // A request is sent on each tap, using the values read just above.
                NetManager.getInstance().ylyz_new(xm, bankId, new NetManager.RequestCallback() {

                    @Override
                    public void onResult(NetConstants.NetErrorCode code, Object data, String... errorMsg) {
                        if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            // data.toString() is parsed as a JSON object. getString gives null
                            // when there is no "msg" key, and that null is passed on as the extra.
                            String fastRules = JSON.parseObject(data.toString()).getString("msg");
                            Log.e("88888888888888888888", "" + fastRules);
                            Intent intent = new Intent(RealNameNewActivity.this, WebHtmlCodeActivity.class);
                            intent.putExtra("msg", fastRules);
                            Log.e("88888888888888888888==", "" + fastRules);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so going back
                            // from the HTML page skips it.
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initData() {

    }
}
