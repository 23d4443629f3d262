/*
 * Shows an agreement page in a web view with JavaScript enabled and, when the user agrees, opens
 * PenaltySystem_Activity with details passed in by the caller. initData loads the page and copies
 * the caller's extras into fields that the agree button later reads.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.views.MyWebView;
import com.example.trafficmanager3.views.TitleView;
import com.tencent.smtt.sdk.WebSettings;

public class AgreementActivity extends BaseActivity {

    private MyWebView mWebView;
    private String idCard;
    private String fileNum;
    private String phoneNum;
    private String name;
    private String idBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initView();
        initData();
    }

    @Override
    public void initData() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.loadUrl("https://penalty-agreement.example/break_rule_pay.jsp");

        // Missing extras stay null; the agree button checks three of them before going on.
        idCard = getIntent().getStringExtra("idCard");
        fileNum = getIntent().getStringExtra("fileNum");
        phoneNum = getIntent().getStringExtra("phoneNum");
        name = getIntent().getStringExtra("name");
        idBack = getIntent().getStringExtra("idBack");
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = findViewById(R.id.web_view);
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing does nothing unless idCard, fileNum and phoneNum all arrived; name and
                // idBack are forwarded even when null.
                if (idCard == null || fileNum == null || phoneNum == null)
                    return;
                Intent intent = new Intent(AgreementActivity.this, PenaltySystem_Activity.class);
                // Joined with a slash, so idCard "A1" and fileNum "F2" give "A1/F2".
                intent.putExtra("url", idCard + "/" + fileNum);
                intent.putExtra("name", name);
                intent.putExtra("idBack", idBack);
                startActivity(intent);
            }
        });
    }
}
