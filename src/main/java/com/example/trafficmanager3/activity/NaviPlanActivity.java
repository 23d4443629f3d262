/*
 * Shows a map that either plans a drive route to coordinates passed in the Intent or, when none
 * are given, loads real-time traffic records and places one marker per record. Route planning runs
 * through startNavi, which takes one location fix and asks the shared AMapNavi for a fastest-time
 * drive route. The result arrives through the AMapNaviListener callbacks: on success mNaviStarted
 * is set, NaviActivity is opened and this screen finishes. The search popup runs a keyword place
 * search and passes the chosen place to startNavi, while marker clicks look up their record in
 * mMarker2RealTime and open a picture popup. The MapView is driven by the activity lifecycle
 * methods, and onDestroy releases the navigator only when no route was handed on.
 */
package com.example.trafficmanager3.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.RealTime;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.LocationUtils;
import com.example.trafficmanager3.utils.TTSController;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.SearchPopup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as both the marker-click listener and the navigation listener; of the navigation
 * callbacks only the two route-calculation results do any work.
 */
public class NaviPlanActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMapNaviListener {

    private MapView mMapView;
    private AMap aMap;
    private AMapNavi aMapNavi;
    private LocationUtils mLocationUtils;
    /**
     * Filled only by addPoint, so it stays null on the route branch of initData, where no markers
     * are added.
     */
    private HashMap<Marker, RealTime> mMarker2RealTime;
    private List<RealTime> mData;
    private View mParent;
    /**
     * Set to true only in onCalculateRouteSuccess; onDestroy reads it to decide whether this
     * activity stops and destroys the navigator.
     */
    private boolean mNaviStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_traffic);
        mMapView = findViewById(R.id.map_view);
        // The MapView must receive the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        // initView must run before initData, because initData may call startNavi, which needs
        // aMapNavi and mParent from initView.
        initView();
        initData();
    }

    @Override
    public void initData() {
        // Missing extras default to 0, and a 0 in either coordinate selects the marker branch; for
        // example, latitude 39.1 with longitude 0 is not routed.
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        if (latitude != 0 && longitude != 0) {
            startNavi(latitude, longitude);
        } else {
            // Markers are added only when the request succeeds; on any other code the map shows no
            // markers and nothing is reported.
            NetManager.getInstance().getRealTime(new NetManager.RequestCallback() {
                @Override
                public void onResult(NetConstants.NetErrorCode code, Object data, String... msg) {
                    if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                        mData = Utils.cast(data);
                        addPoint();
                    }
                }
            });
            // The camera moves to the fixed default centre at once, without waiting for the
            // request; changeLatLng keeps the current zoom.
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(39.136513, 117.210134));
            aMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Shows the loading indicator and takes a single location fix as the route start. The
     * indicator is removed on location error, on a rejected route request, or in
     * onCalculateRouteSuccess or onCalculateRouteFailure. A location client from an earlier call
     * is destroyed first.
     */
    private void startNavi(final double latitude, final double longitude) {
        Loading.getInstance().loading(getContext());
        if (mLocationUtils != null) {
            mLocationUtils.onDestroy();
        }
        mLocationUtils = new LocationUtils(getContext());
        mLocationUtils.setOnceLocation(true);
        mLocationUtils.startLocation(new LocationUtils.OnLocationListener() {
            @Override
            public void onSuccess(AMapLocation location) {
                // Centres on the current fix at zoom level 15 before the route is requested.
                CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15);
                aMap.moveCamera(mCameraUpdate);
                NaviLatLng start = new NaviLatLng(location.getLatitude(), location.getLongitude());
                ArrayList<NaviLatLng> startPoints = new ArrayList<>();
                startPoints.add(start);
                NaviLatLng target = new NaviLatLng(latitude, longitude);
                ArrayList<NaviLatLng> endPoints = new ArrayList<>();
                endPoints.add(target);

                // Any session already running on the shared navigator is stopped before a new
                // route is requested.
                aMapNavi.stopNavi();

                // A false return means the request was not accepted, so no callback will clear the
                // loading indicator; otherwise the outcome arrives later in
                // onCalculateRouteSuccess or onCalculateRouteFailure. No waypoints are passed.
                if (!aMapNavi.calculateDriveRoute(startPoints, endPoints, null, AMapNavi.DrivingFastestTime)) {
                    Loading.getInstance().remove();
                    Snackbar.make(mParent, "路径规划失败！", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(int errorInfo, String location, String description) {
                Loading.getInstance().remove();
                Snackbar.make(mParent, "定位失败，请稍后重试！", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void addPoint() {
        // A new map is built on each call, so only markers from the latest list resolve to a
        // record; earlier markers stay on the map.
        mMarker2RealTime = new HashMap<>();
        for (RealTime item : mData) {
            // LatLng takes latitude first, so wd is the latitude and jd the longitude; a null
            // value is placed at 0.
            LatLng latLng = new LatLng(item.getWd() == null ? 0 : item.getWd(), item.getJd() == null ? 0 : item.getJd());
            // Each record gets the same icon, decoded from the resource anew on every pass of the
            // loop.
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_location)));
            Marker marker = aMap.addMarker(options);
            mMarker2RealTime.put(marker, item);
        }

        // Recentres on the same default point once the markers are placed.
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(39.136513, 117.210134));
        aMap.moveCamera(cameraUpdate);
    }

    private void initView() {
        findViewById(R.id.real_time_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchPopup();
            }
        });
        // These views of the shared layout are hidden because this screen does not use them.
        findViewById(R.id.crossing_scene).setVisibility(View.GONE);
        findViewById(R.id.crossing_list).setVisibility(View.GONE);
        mParent = findViewById(R.id.real_time_parent);
        aMap.setOnMarkerClickListener(this);
        TTSController ttsController = TTSController.getInstance(this);
        ttsController.init();
        aMapNavi = AMapNavi.getInstance(this);
        aMapNavi.setAMapNaviListener(this);
        aMapNavi.setAMapNaviListener(ttsController);
        // Sets the speed the navigator uses for simulated navigation.
        aMapNavi.setEmulatorNaviSpeed(150);
    }

    private void showSearchPopup() {
        // getShowData only starts an asynchronous place search; results reach the popup later
        // through listener.showData, and maps links each shown title back to its place for
        // onItemClickListener.
        new SearchPopup(getContext(), mParent) {

            // Keyed by title, so when two places share a title only the last one is kept.
            private HashMap<String, PoiItem> maps = new HashMap<>();

            @Override
            public List<String> getShowData(String data, final SearchDataListener listener) {
                // Only the keyword is set; the type and city arguments are empty strings.
                PoiSearch.Query query = new PoiSearch.Query(data, "", "");
                PoiSearch poiSearch = new PoiSearch(NaviPlanActivity.this.getContext(), query);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int i) {
                        // 1000 is the search service's success code
                        if (i == 1000) {
                            List<String> data = new ArrayList<>();
                            // Cleared on each successful result, so only titles from the latest
                            // list can be picked.
                            maps.clear();
                            for (PoiItem item : poiResult.getPois()) {
                                data.add(item.getTitle());
                                maps.put(item.getTitle(), item);
                            }
                            listener.showData(data);
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int i) {

                    }
                });
                poiSearch.searchPOIAsyn();
                // Returns an empty list at once; the real list is delivered in onPoiSearched.
                return new ArrayList<>();
            }

            @Override
            public void onItemClickListener(int position, String data) {
                PoiItem poiItem = maps.get(data);
                // The clicked title is resolved through maps, and the place's coordinates start a
                // new route plan.
                startNavi(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            }
        }.show();
    }

    private void showRealTrafficPopup(final RealTime data) {
        // Builds a full-screen popup for one traffic record: the whole content fades in over 300
        // ms while animation_show slides up into place over 500 ms, and a tap anywhere on the
        // content dismisses it.
        View contentView = View.inflate(getContext(), R.layout.include_real_time_traffic_popup, null);
        final PopupWindow mPopupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        contentView.startAnimation(alphaAnimation);
        final ImageView realTimeImg = contentView.findViewById(R.id.real_time_img);
        TextView realTimeTitle = contentView.findViewById(R.id.real_time_title);
        final View animationShow = contentView.findViewById(R.id.animation_show);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        realTimeTitle.setText(data.getPosition());
        // The picture is requested by the record's position name, the same text shown as the
        // title.
        String url = "https://traffic.example/PalmViolationInfo/getViewPic.do?Name=" + data.getPosition() + "&size=3";
        ImageLoader.getInstance().displayImage(url, realTimeImg, ImageUtils.getListOptions());
        // The Y offset runs from 1 (one full parent height below) to 0, so the panel rises from
        // the bottom edge to its place.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
        translateAnimation.setDuration(500);
        animationShow.startAnimation(translateAnimation);
        mPopupWindow.setContentView(contentView);
        // 0xb0000000 is black at alpha 0xb0 (176 of 255), dimming the map behind the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // Placed at offset 0,0 on mParent's window; the popup fills the screen.
        mPopupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * mLocationUtils exists only if startNavi ran, hence the null check. Once a route has been
     * handed over, NaviActivity guides on the shared AMapNavi and destroys it itself.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (!mNaviStarted) {
            aMapNavi.stopNavi();
            aMapNavi.destroy();
        }
        if (mLocationUtils != null) {
            mLocationUtils.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mMarker2RealTime.containsKey(marker)) {
            showRealTrafficPopup(mMarker2RealTime.get(marker));
        }
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs after the popup opens.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public View getParentView() {
        return mParent;
    }

    @Override
    public String[] getNeedPermission() {
        return new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                Manifest.permission.READ_LOGS,
                Manifest.permission.CALL_PHONE};
    }

    @Override
    public String getRequestPermissionRationale() {
        return getString(R.string.permission_write_read_rationale);
    }

    /**
     * The navigation callbacks left empty here are not needed for planning; only the two
     * route-calculation results are handled.
     */
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onGetNavigationText(int i, String s) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteSuccess() {
        Loading.getInstance().remove();
        // The flag is set before finish so that onDestroy leaves the navigator, and the route it
        // holds, to NaviActivity.
        mNaviStarted = true;
        startActivity(new Intent(getContext(), NaviActivity.class));
        finish();
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // On failure the screen stays open, so the user can search or pick another place and try
        // again.
        Loading.getInstance().remove();
        Snackbar.make(mParent, "路径规划失败！", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int i) {
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }
}
