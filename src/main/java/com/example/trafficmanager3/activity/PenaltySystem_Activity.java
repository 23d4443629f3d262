/*
 * Offers three traffic-fine services, each opened in WebViewActivity at a fixed site path followed
 * by the "url" intent extra. The first and third buttons go straight to their pages. The middle
 * one first calls yldriver and opens its page only on success; otherwise it sends the user to
 * RealNameNewActivity with the "name" extra. The shared url field is rebuilt on every click, so it
 * always holds the last address built.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.MyWebView;
import com.example.trafficmanager3.views.TitleView;
import com.tencent.mm.opensdk.utils.Log;

/**
 * Extends AppCompatActivity directly rather than BaseActivity, and acts as the click listener for
 * all three buttons.
 */
public class PenaltySystem_Activity extends AppCompatActivity implements View.OnClickListener {
    private Button ben_che, fei_ben_che,bujifen;
    private String url,name,idBack;
    private MyWebView mWebView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.penalty_system_activity);
        TitleView mTitleView = findViewById(R.id.title_view);
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ben_che = (Button) findViewById(R.id.ben_che);
        ben_che.setOnClickListener(this);
        fei_ben_che = (Button) findViewById(R.id.fei_ben_che);
        fei_ben_che.setOnClickListener(this);
        bujifen = (Button) findViewById(R.id.bujifen);
        bujifen.setOnClickListener(this);
        mWebView = (MyWebView) findViewById(R.id.web_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ben_che:
                // A missing "url" extra is concatenated as the text "null". The three INTENT_WEB_*
                // extras carry the address, the title and a true model flag to WebViewActivity.
                url = "https://www.traffic-portal.example/app/fine/" + getIntent().getStringExtra("url");
                Log.e("网络网络", "" + url);
                Intent intent1=new Intent(this,WebViewActivity.class);
                intent1.putExtra("INTENT_WEB_LOAD_URL",url);
                intent1.putExtra("INTENT_WEB_TITLE","交通违法罚款缴纳");
                intent1.putExtra("INTENT_WEB_MODEL",true);
                startActivity(intent1);
                break;
            case R.id.fei_ben_che:
                // No loading indicator is shown, and the target screen is chosen only after this
                // request answers.
                NetManager.getInstance().yldriver(new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode netErrorCode, Object obj, String... param) {
                        if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            url = "https://www.traffic-portal.example/app/judge/" + getIntent().getStringExtra("url");
                            Log.e("网络网络", "" + url);
                            // Inside the callback the activity is named explicitly, because a bare
                            // this would be the anonymous callback.
                            Intent intent =new Intent(PenaltySystem_Activity.this,WebViewActivity.class);
                            intent.putExtra("INTENT_WEB_LOAD_URL",url);
                            intent.putExtra("INTENT_WEB_TITLE","机动车违法自助裁决");
                            intent.putExtra("INTENT_WEB_MODEL",true);
                            startActivity(intent);
                        }else{
                            // Every non-success code takes this branch, including network
                            // failures, and opens RealNameNewActivity instead of the page.
                            ToastUtil.showToast("走认证接口");
                            name = getIntent().getStringExtra("name");
                            Intent intent=new Intent(PenaltySystem_Activity.this,RealNameNewActivity.class);
                            intent.putExtra("name",name);
                            startActivity(intent);
                        }
                    }
                });
                break;
            case R.id.bujifen:
                // Same pattern as the first button, with the query path and its own title.
                url = "https://www.traffic-portal.example/app/query/" + getIntent().getStringExtra("url");
                Log.e("网络网络", "" + url);
                Intent intent2=new Intent(this,WebViewActivity.class);
                intent2.putExtra("INTENT_WEB_LOAD_URL",url);
                intent2.putExtra("INTENT_WEB_TITLE","交通违法缴纳记录查询");
                intent2.putExtra("INTENT_WEB_MODEL",true);
                startActivity(intent2);
                break;
        }


    }

}
