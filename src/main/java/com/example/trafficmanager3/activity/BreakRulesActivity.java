/*
 * Shows a list driven by BreakRulesAdapter under a title bar whose left button closes the screen.
 * initData does nothing, so no request is made and no data is passed in here. Whatever rows the
 * list shows come from the adapter, which is built with only a context.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.BreakRulesAdapter;
import com.example.trafficmanager3.views.TitleView;

public class BreakRulesActivity extends BaseActivity {

    private BreakRulesAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_rules);

        initView();
        initData();
    }

    private void initView() {
        ((TitleView)findViewById(R.id.title_view)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.break_list);
        mAdapter = new BreakRulesAdapter(getContext());
        list.setAdapter(mAdapter);
    }

    /**
     * Left empty: nothing is loaded when this screen opens.
     */
    @Override
    public void initData() {

    }
}
