/*
 * Shows a list of bus routes passed in the "INTENT_BUNDLE" bundle, together with the start and end
 * PoiItems of the search. Tapping a route opens RoutePlanShowActivity with that BusPath and the
 * same endpoints. initView must run before initData, because initData fills mAdapter, which only
 * initView creates.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusPath;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.RoutePlanAdapter;
import com.example.trafficmanager3.views.TitleView;

import java.util.ArrayList;

/**
 * 线路结果列表页
 */
public class RoutePlanResultActivity extends BaseActivity {

    private RoutePlanAdapter mAdapter;
    private PoiItem mStart;
    private PoiItem mEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();
        initData();
    }

    @Override
    public void initData() {
        // The bundle must be present, since it is dereferenced without a check; the paths, start
        // and end are read from it under their keys.
        Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
        ArrayList<BusPath> paths = bundle.getParcelableArrayList("INTENT_BUS_PATH");

        // The endpoints are only kept here so they can be forwarded when a route is opened.
        mStart = bundle.getParcelable("INTENT_START");
        mEnd = bundle.getParcelable("INTENT_END");

        mAdapter.setData(paths);
    }

    private void initView() {
        TitleView home = (TitleView) findViewById(R.id.title_view);
        home.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.search_result_list);

        mAdapter = new RoutePlanAdapter(getContext());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns the BusPath at the tapped row. It travels as a Parcelable
                // extra together with both PoiItems, under the keys "INTENT_BUS_PATH",
                // "INTENT_START" and "INTENT_END".
                BusPath path = mAdapter.getItem(position);
                Intent intent = new Intent(getContext(), RoutePlanShowActivity.class);
                intent.putExtra("INTENT_BUS_PATH", path);
                intent.putExtra("INTENT_START", mStart);
                intent.putExtra("INTENT_END", mEnd);
                startActivity(intent);
            }
        });
    }
}
