/*
 * Displays one image loaded by Picasso from the "url" extra and closes on the first touch the
 * activity receives.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.example.trafficmanager3.R;
import com.squareup.picasso.Picasso;

public class ImageShower extends BaseActivity {
    private ImageView fangda_iv;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageshower);
        fangda_iv = (ImageView) findViewById(R.id.fangda_iv);
        Intent in = getIntent();
        url = in.getStringExtra("url");

        // The placeholder stays in fangda_iv until Picasso delivers the loaded bitmap.
        Picasso.with(this).load(url).placeholder(R.mipmap.choose_img_default).into(fangda_iv);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event, and since the screen finishes on it, the first down
        // event of a tap already closes the screen.
        finish();
        return true;
    }

}
