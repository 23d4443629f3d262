/*
 * Shows one transit route as a step list and a one-line summary. The view is built in onAttach
 * rather than onCreateView, so setData can fill it as soon as the fragment is attached. setData
 * passes the steps to the adapter and joins each step's bus line name or walking distance with "
 * -> ".
 */
package com.example.trafficmanager3.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.RoutePlanTextAdapter;

import java.util.List;

public class RoutPlanTextFragment extends BaseFragment {
    private View mParent;
    private RoutePlanTextAdapter mAdapter;
    private TextView mSteps;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach runs first so getContext is already available for inflation and the
        // adapter.
        mParent = View.inflate(getContext(), R.layout.fragment_route_plan_text, null);
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the view already built in onAttach instead of inflating a new one.
        return mParent;
    }

    private void initView() {
        ListView listView = (ListView) mParent.findViewById(R.id.step_list);
        mAdapter = new RoutePlanTextAdapter(getContext());
        listView.setAdapter(mAdapter);
        mSteps = (TextView) mParent.findViewById(R.id.step_detail);
    }

    public void setData(BusPath busPath, PoiItem start, PoiItem end) {
        // The adapter receives the raw steps plus the start and end points; the summary below is
        // built from the same steps.
        mAdapter.setData(busPath.getSteps(), start, end);
        List<BusStep> steps = busPath.getSteps();
        String stepDetail = "";
        for (BusStep step : steps) {
            if (step.getBusLine() != null) {
                stepDetail += step.getBusLine().getBusLineName();
                stepDetail += " -> ";
            } else if (step.getWalk() != null) {
                stepDetail += "步行" + step.getWalk().getDistance() + "米";
                stepDetail += " -> ";
            }
        }
        // Every added part ends with the separator, so the last one is cut by the separator's
        // four-character length. An empty summary stays empty.
        if (stepDetail.endsWith(" -> ")) {
            stepDetail = stepDetail.substring(0, stepDetail.length() - " -> ".length());
        }
        mSteps.setText(stepDetail);
    }
}
