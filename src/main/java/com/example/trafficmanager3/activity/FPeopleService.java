/*
 * Screen of service links: the title bar's left button closes it and its one link opens an in-app
 * web page. initData is empty and onCreate does not call it.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.views.TitleView;

public class FPeopleService extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpeople_service);
        initView();
    }

    @Override
    public void initData() {

    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.traffic_life_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three extras carry the page address, a title string from resources and a
                // boolean flag, under the keys shown.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("INTENT_WEB_LOAD_URL", "https://traffic-life.example/lifKeysFirst.do");
                intent.putExtra("INTENT_WEB_TITLE", getString(R.string.traffic_life_baidu));
                intent.putExtra("INTENT_GO_BACK", true);
                startActivity(intent);
                // finish() removes this screen from the back stack, so leaving the web page
                // returns to the screen before this one.
                finish();
            }
        });
    }
}
