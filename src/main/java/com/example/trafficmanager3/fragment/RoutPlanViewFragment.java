/*
 * Shows one chosen bus path on a map, together with a one-line text summary of its steps. The map
 * and summary views are built in onCreate rather than onCreateView, so setData can be called once
 * onCreate has run, even before the view is attached. onCreateView only returns that prepared
 * view. The MapView's lifecycle is forwarded from the fragment's own callbacks.
 */
package com.example.trafficmanager3.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.example.trafficmanager3.R;

import java.util.List;

public class RoutPlanViewFragment extends BaseFragment {
    private AMap mAmap;
    private MapView mMapView;

    private View mParent;
    private TextView mText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated here with no parent, so that setData can reach mText and mAmap before
        // onCreateView is called.
        mParent = View.inflate(getContext(), R.layout.fragment_route_plan_view, null);
        mMapView = mParent.findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);
        mAmap = mMapView.getMap();
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mParent;
    }

    private void initView() {
        mText = mParent.findViewById(R.id.step_detail);
    }

    /**
     * Needs onCreate to have run first, because it uses mAmap and mText. Each step adds its bus
     * line name or its walk distance, followed by " -> ". The bus line is checked first, so a step
     * that has both adds only the line name, and a step with neither adds nothing. For example,
     * walk 200, line X, walk 50 gives "步行200米 -> X -> 步行50米". No steps gives empty text.
     */
    public void setData(BusPath busPath, PoiItem start, PoiItem end) {
        List<BusStep> steps = busPath.getSteps();
        String tmp = "";
        for (BusStep busStep : steps) {
            if (busStep.getBusLine() != null) {
                tmp += busStep.getBusLine().getBusLineName();
                tmp += " -> ";
            } else if (busStep.getWalk() != null) {
                tmp += "步行";
                tmp += busStep.getWalk().getDistance();
                tmp += "米";
                tmp += " -> ";
            }
        }
        // Cuts the separator left after the last step. If no step added anything, this is skipped.
        if (tmp.endsWith(" -> ")) {
            tmp = tmp.substring(0, tmp.length() - " -> ".length());
        }

        // Draws the path between the two endpoint coordinates on the same map whose camera is
        // moved below.
        BusRouteOverlay overlay = new BusRouteOverlay(getContext(), mAmap, busPath, start.getLatLonPoint()
                , end.getLatLonPoint());
        overlay.addToMap();

        LatLonPoint latLonPoint = start.getLatLonPoint();
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
        mAmap.moveCamera(cameraUpdate);

        // Street-level zoom, set after the camera is centred on the start point.
        CameraUpdate zoomIn = CameraUpdateFactory.zoomTo(18);
        mAmap.moveCamera(zoomIn);

        mText.setText(tmp);
    }

    /**
     * Each fragment lifecycle callback is forwarded to mMapView so that the map creates, pauses,
     * resumes, saves and releases its state in step with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
