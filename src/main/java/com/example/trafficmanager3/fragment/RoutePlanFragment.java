/*
 * Screen for planning a public-transport route between two places. Tapping the start or end field
 * opens a search popup backed by an async POI search. The chosen PoiItem is stored as that field's
 * view tag. The search button reads both tags, runs an async bus route query, and starts
 * RoutePlanResultActivity with the resulting paths and both endpoints in a bundle. The map starts
 * at a fixed coordinate and follows the fragment lifecycle.
 */
package com.example.trafficmanager3.fragment;

import android.content.Intent;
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
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.activity.RoutePlanResultActivity;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.example.trafficmanager3.views.SearchPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoutePlanFragment extends BaseFragment {
    /**
     * Log tag used when result objects are written out in the route callbacks.
     */
    private String TAG = RoutePlanFragment.class.getSimpleName();

    private AMap mAmap;
    private MapView mMapView;

    private View mParent;
    private TextView mInputStart;
    private TextView mInputEnd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParent = View.inflate(getContext(), R.layout.fragment_route_plan, null);
        mMapView = mParent.findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);
        mAmap = mMapView.getMap();
        initView();
        initData();
        return mParent;
    }

    /**
     * Only centres the camera on a fixed coordinate. The zoom level is left as it is.
     */
    private void initData() {
        double lat = 39.137783;
        double lon = 117.211693;
        LatLng latLng = new LatLng(lat, lon);
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        mAmap.moveCamera(cameraUpdate);
    }

    private void initView() {
        mInputStart = mParent.findViewById(R.id.input_start);
        mInputEnd = mParent.findViewById(R.id.input_end);

        // Both fields use the same handler. The clicked view is passed on so that the popup writes
        // its choice back into that same field.
        mInputEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                showSearchPopup(tv);
            }
        });
        mInputStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                showSearchPopup(tv);
            }
        });
        mParent.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routPlan();
            }
        });
    }

    /**
     * getShowData starts the POI search and immediately returns an empty list. Real suggestions
     * arrive later through listener.showData when the search finishes.
     */
    private void showSearchPopup(final TextView tv) {
        SearchPopup searchPopup = new SearchPopup(getContext(), mParent) {
            // Maps each shown title to its PoiItem so that a clicked string can be turned back
            // into the item. Two results with the same title keep only the later one. The map is
            // cleared on each successful search, so it holds only the latest list.
            private HashMap<String, PoiItem> maps = new HashMap<>();

            @Override
            public List<String> getShowData(String tips, final SearchDataListener listener) {
                PoiSearch.Query query = new PoiSearch.Query(tips, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
                PoiSearch poiSearch = new PoiSearch(RoutePlanFragment.this.getContext(), query);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int i) {
                        // Only result code 1000 updates the list. Any other code leaves the popup
                        // showing whatever it had before.
                        if (i == 1000) {
                            List<String> datas = new ArrayList<>();
                            maps.clear();
                            for (PoiItem item : poiResult.getPois()) {
                                datas.add(item.getTitle());
                                maps.put(item.getTitle(), item);
                            }
                            listener.showData(datas);
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem item, int code) {

                    }
                });
                poiSearch.searchPOIAsyn();
                return new ArrayList<>();
            }

            @Override
            public void onItemClickListener(int pos, String item) {
                // Looks the clicked title up in the latest results. The PoiItem goes into the
                // field's tag, and routPlan reads it from there.
                PoiItem poiItem = maps.get(item);
                tv.setText(poiItem.getTitle());
                tv.setTag(poiItem);
            }
        };
        searchPopup.show();
    }

    /**
     * Returns without any message until both fields have been filled from the popup, because the
     * tag, not the text, is the source of truth.
     */
    private void routPlan() {
        if (mInputStart.getTag() == null || mInputEnd.getTag() == null) {
            return;
        }
        final PoiItem start = (PoiItem) mInputStart.getTag();
        final PoiItem end = (PoiItem) mInputEnd.getTag();
        // The loading indicator shown here is removed in the bus, drive and walk callbacks.
        Loading.getInstance().loading(getActivity());
        RouteSearch routeSearch = new RouteSearch(getContext());
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int code) {
                Loading.getInstance().remove();
                // A null result is the only failure case handled. It shows a toast and returns
                // without starting the result screen.
                if (busRouteResult == null) {//计算路径不成功
                    ToastUtil.showToast("无法跨城市计算路径！");
                    return;
                }
                LogImpl.getInstance().d(TAG, busRouteResult.toString());
                List<BusPath> paths = busRouteResult.getPaths();
                // Copied into an ArrayList because Bundle.putParcelableArrayList takes that type.
                ArrayList<BusPath> busPaths = new ArrayList<>();
                busPaths.addAll(paths);
                Intent intent = new Intent(getContext(), RoutePlanResultActivity.class);
                Bundle bundle = new Bundle();
                // The receiving activity has to read these same key names from the bundle stored
                // under "INTENT_BUNDLE".
                bundle.putParcelableArrayList("INTENT_BUS_PATH", busPaths);
                bundle.putParcelable("INTENT_START", start);
                bundle.putParcelable("INTENT_END", end);
                intent.putExtra("INTENT_BUNDLE", bundle);
                startActivity(intent);
            }

            // Only a bus query is issued in this class. These other callbacks just remove the
            // loading indicator and log the result.
            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                Loading.getInstance().remove();
                LogImpl.getInstance().d(TAG, driveRouteResult.toString());
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                Loading.getInstance().remove();
                LogImpl.getInstance().d(TAG, walkRouteResult.toString());
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start.getLatLonPoint(), end.getLatLonPoint());
        // The city code comes from the start item, so the query is tied to the start point's city.
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 3, start.getCityCode(), 1);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
        routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
    }

    /**
     * Each fragment lifecycle callback is forwarded to mMapView to keep the map in step with the
     * fragment.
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
