package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.view.View;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.views.MyWebView;
import com.example.trafficmanager3.views.TitleView;

/**
 * Shows the HTML of the "msg" extra, the bank verification page that the real-name check returns;
 * its form submits itself, so scripts are on.
 */
public class WebHtmlCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_html_code);
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    @Override
    public void initData() {
        MyWebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("msg"), "text/html", "utf-8", null);
    }
}
