/*
 * Shows an about screen with a QR code image and a version label. onCreate binds the views before
 * initData runs, because initData writes into mQRCode and mVersionName. The QR image is drawn once
 * into a JPEG in the working directory and reused on later visits.
 */
package com.example.trafficmanager3.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.utils.QRCodeUtil;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.utils.SystemUtils;
import com.example.trafficmanager3.views.TitleView;

import java.io.File;

public class AboutUsActivity extends BaseActivity {

    private ImageView mQRCode;
    private TextView mVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
        initData();
    }

    @Override
    public void initData() {
        String filePath = SystemUtils.getWorkingDirectory(getContext()) + "downloadUrlQRCode.jpg";
        File file = new File(filePath);
        // The image is generated only when the file is missing, so the existing image keeps being
        // shown until that file is deleted. The launcher icon is passed in, and the size is 120dp
        // square converted to pixels.
        if (!file.exists()) {
            Bitmap drawable = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            QRCodeUtil.createQRImage("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.trafficmanager3",
                    ScreenUtils.dip2px(getContext(), 120.0F), ScreenUtils.dip2px(getContext(), 120.0F), drawable, filePath);
        }
        // If the file cannot be decoded, decodeFile returns null and the image view is left empty.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        mQRCode.setImageBitmap(bitmap);
        mVersionName.setText("V" + SystemUtils.getVersionName(getContext()));
    }

    private void initView() {
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mQRCode = (ImageView) findViewById(R.id.qr_code);
        mVersionName = (TextView) findViewById(R.id.version_name);
    }
}
