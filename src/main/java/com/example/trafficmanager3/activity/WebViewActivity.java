/*
 * Reads the title, URL and two flags from the intent and turns on JavaScript for every page.
 * Automatic window opening and DOM storage are turned on only when INTENT_WEB_MODEL is true. The
 * back key steps through page history only when INTENT_GO_BACK is set, while the title's left
 * button always finishes.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.view.View;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.views.MyWebView;
import com.example.trafficmanager3.views.TitleView;
import com.tencent.smtt.sdk.WebSettings;

/**
 * In-app browser: shows INTENT_WEB_LOAD_URL under the title INTENT_WEB_TITLE. With INTENT_GO_BACK
 * the back key goes back inside the page first; INTENT_WEB_MODEL marks the
 * payment portal pages, which open their own windows.
 */
public class WebViewActivity extends BaseActivity {

    private MyWebView mWebView;
    private boolean mGoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setCenterText(getIntent().getStringExtra(INTENT_WEB_TITLE));
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        // Read once here and used by onBackPressed.
        mGoBack = getIntent().getBooleanExtra(INTENT_GO_BACK, false);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (getIntent().getBooleanExtra(INTENT_WEB_MODEL, false)) {
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);
        }
        String url = getIntent().getStringExtra(INTENT_WEB_LOAD_URL);
        // Without a URL extra the view stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // When there is no page history left, back falls through to the normal finish.
        if (mGoBack && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
