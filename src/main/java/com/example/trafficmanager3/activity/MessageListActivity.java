/*
 * Activity with no layout or data of its own: onCreate runs only the base setup, and initData does
 * nothing.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;

public class MessageListActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }
}
