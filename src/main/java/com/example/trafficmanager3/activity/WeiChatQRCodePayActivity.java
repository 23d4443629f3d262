/*
 * Turns the pay link from the "qrCode" intent extra into a QR image and shows it, and the title's
 * back button closes the screen. onCreate sets the layout and wires the button before calling
 * initData, since initData looks up the qr_code view that exists only after setContentView.
 */
package com.example.trafficmanager3.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.utils.QRCodeUtil;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.views.TitleView;

/**
 * Shows the WeChat pay link of the "qrCode" extra as a QR image, for another person to scan and
 * pay the order.
 */
public class WeiChatQRCodePayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_chat_qrcode_pay);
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
        // The image is written to one fixed file in the app cache and then read back, so each
        // opening overwrites the previous image.
        String filePath = getCacheDir() + "/wechatPayQRCode.jpg";
        // Width and height are both this one value, so the image is square.
        int size = ScreenUtils.dip2px(getContext(), 200);
        // The file is decoded only when createQRImage reports success; on failure this code sets
        // no image.
        if (QRCodeUtil.createQRImage(getIntent().getStringExtra("qrCode"), size, size, null, filePath)) {
            ((ImageView) findViewById(R.id.qr_code)).setImageBitmap(BitmapFactory.decodeFile(filePath));
        }
    }
}
