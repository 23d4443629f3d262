/*
 * Loads an HTML page from the app's assets, named by the "INTENT_WEB_ASSETS" extra, and shows it
 * in the web view; the agree button opens VerifiedRegisteredActivity and closes this screen. The
 * file is read in an AsyncTask: doInBackground builds the page text off the main thread and
 * onPostExecute hands it to mWebView. onCreate must call initView before initData, because
 * onPostExecute uses mWebView and only initView assigns it.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.views.MyWebView;
import com.example.trafficmanager3.views.TitleView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 举报协议
 */
public class ReportAgreementActivity extends BaseActivity {

    private MyWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity_agreement);
        initView();
        initData();
    }

    @Override
    public void initData() {
        // Without the extra no task is started and the web view stays blank.
        String url = getIntent().getStringExtra("INTENT_WEB_ASSETS");
        if (url != null) {
            AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                }

                @Override
                protected String doInBackground(String... params) {
                    // readLine drops each line terminator and none is added back, so a file with
                    // the lines "<p>a" and "b</p>" arrives as the single line "<p>ab</p>".
                    StringBuffer html = new StringBuffer();

                    if (params != null && params.length > 0) {
                        String url = params[0];
                        // try-with-resources closes the reader and the asset stream in either
                        // case. On an IOException, such as a missing asset, the trace is printed
                        // and the text read so far is returned, which may be empty.
                        try (InputStream inputStream = getAssets().open(url);
                             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

                            String temp = null;

                            while (true) {
                                temp = reader.readLine();
                                if (temp == null) {
                                    break;
                                }
                                html.append(temp);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    return html.toString();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // An empty result, for example from a failed read, leaves the web view
                    // untouched.
                    if (!TextUtils.isEmpty(s)) {
                        // With a null base URL, relative links and resources in the page have no
                        // asset path to resolve against.
                        mWebView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
                    }
                }
            };
            task.execute(url);
        }
    }

    private void initView() {
        TitleView home = (TitleView) findViewById(R.id.title_view);
        home.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (MyWebView) findViewById(R.id.web_view);

        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportAgreementActivity.this, VerifiedRegisteredActivity.class);
                startActivity(intent);
                // This screen is finished, so pressing back from registration skips the agreement.
                finish();
            }
        });
    }

}
