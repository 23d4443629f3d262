/*
 * Runs turn-by-turn navigation in AMap's navigation view with voice prompts, and shows a roadside
 * image when the current position comes close to a known point. onCreate forwards the saved state
 * to the view, starts the TTS controller, registers both this activity and the controller as
 * navigation listeners and starts GPS navigation. A later successful route calculation starts
 * emulated navigation instead. initData downloads the RealTime list, keeps it in mData and
 * replaces the local RealTime table with it, and onLocationChange scans that list on each position
 * update. Most listener callbacks are left empty.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.RealTime;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.TTSController;
import com.example.trafficmanager3.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NaviActivity extends BaseActivity implements AMapNaviListener,
	AMapNaviViewListener {

    /**
     * Stays null until the first successful fetch; onLocationChange does nothing before then.
     */
    private List<RealTime> mData;
    AMapNavi mAMapNavi;
    AMapNaviView mAMapNaviView;
    TTSController mTtsManager;

    private ImageView mImg;

    @Override protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_navigation);
	mImg = (ImageView) findViewById(R.id.navi_img);
	mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
	// The navigation view gets the activity's lifecycle calls (create, resume, pause, destroy)
	// forwarded, as the map views of this library require.
	mAMapNaviView.onCreate(savedInstanceState);
	mAMapNaviView.setAMapNaviViewListener(this);
	mTtsManager = TTSController.getInstance(getApplicationContext());
	mTtsManager.init();
	mTtsManager.startSpeaking();
	mAMapNavi = AMapNavi.getInstance(getApplicationContext());
	mAMapNavi.setAMapNaviListener(this);
	// The TTS controller is registered as a listener too, so spoken prompts come from navigation
	// events, not from this class.
	mAMapNavi.setAMapNaviListener(mTtsManager);
	// The emulator speed only takes effect in emulator mode, which onCalculateRouteSuccess
	// switches to.
	mAMapNavi.setEmulatorNaviSpeed(150);
	mAMapNavi.startNavi(AMapNavi.GPSNaviMode);

	initData();
    }

    @Override protected void onResume() {
	super.onResume();
	mAMapNaviView.onResume();
    }

    @Override protected void onPause() {
	super.onPause();
	mAMapNaviView.onPause();
	// Speech is stopped when the screen leaves the foreground.
	mTtsManager.stopSpeaking();
    }

    @Override protected void onDestroy() {
	super.onDestroy();
	mAMapNaviView.onDestroy();
	// AMapNavi comes from the application context and outlives this activity, so navigation is
	// stopped here and the engine, with its listeners, destroyed.
	mAMapNavi.stopNavi();
	mAMapNavi.destroy();
    }

    @Override public void initData() {
	NetManager.getInstance().getRealTime(new NetManager.RequestCallback() {
	    @Override
	    public void onResult(NetConstants.NetErrorCode code, Object data, String... error) {
		if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
		    mData = Utils.cast(data);
		    // Deleting everything before the transactional insert leaves the table holding exactly
		    // the list just fetched. A failed request leaves the table and mData unchanged.
		    DBHelper.getInstance().getSession().getRealTimeDao().deleteAll();
		    DBHelper.getInstance().getSession().getRealTimeDao().insertInTx(mData);
		}
	    }
	});
    }

    @Override public void onArriveDestination() {
    }

    @Override public void onArrivedWayPoint(int arg0) {
    }

    @Override public void onGetNavigationText(int arg0, String arg1) {
    }

    @Override public void onGpsOpenStatus(boolean arg0) {
    }

    @Override public void onInitNaviFailure() {
	Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override public void onInitNaviSuccess() {
    }

    @Override public void onLocationChange(AMapNaviLocation location) {
	if (mData == null) {
	    return;
	}
	for (RealTime realTime : mData) {
	    // Each point's jd and wd are passed in the same positions as the current longitude and
	    // latitude.
	    double distance = Utils.distance(realTime.getJd(), realTime.getWd(),
		location.getCoord().getLongitude(), location.getCoord().getLatitude());
	    // Only the first point in list order that is closer than 100 is shown, because of the
	    // break. If no point is close, the previous image stays.
	    if (distance < 100) {
		ImageLoader.getInstance()
		    .displayImage(realTime.getImgurl() + "?" + System.currentTimeMillis(), mImg,
			ImageUtils.getListOptions());
		break;
	    }
	}
    }

    @Override public void onNaviInfoUpdate(NaviInfo arg0) {
    }

    @Override @Deprecated public void onNaviInfoUpdated(AMapNaviInfo arg0) {
    }

    @Override public void onReCalculateRouteForTrafficJam() {
    }

    @Override public void onReCalculateRouteForYaw() {
    }

    @Override public void onStartNavi(int type) {
    }

    @Override public void onTrafficStatusUpdate() {
    }

    @Override public void showCross(AMapNaviCross arg0) {
    }

    @Override public void hideCross() {
    }

    @Override public void showLaneInfo(AMapLaneInfo[] laneInf,
        byte[] laneBackgroundInfo,
        byte[] laneRecommendedInfo) {
    }

    @Override public void hideLaneInfo() {
    }

    @Override public void onCalculateRouteSuccess() {
	// Once a route has been calculated, navigation is restarted in emulator mode at the speed set
	// in onCreate.
	mAMapNavi.startNavi(AMapNavi.EmulatorNaviMode);
    }

    @Override public void onCalculateMultipleRoutesSuccess(int[] ints) {
    }

    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override public void onEndEmulatorNavi() {
    }

    @Override public void onCalculateRouteFailure(int arg0) {
    }

    @Override public void onNaviMapMode(int arg0) {
    }

    /**
     * Cancelling closes the screen, and onDestroy then stops and destroys the navigation engine.
     */
    @Override public void onNaviCancel() {
	finish();
    }

    @Override public void onNaviSetting() {
    }

    @Override public void onNaviTurnClick() {
    }

    @Override public void onNextRoadClick() {
    }

    @Override public void onScanViewButtonClick() {
    }

    @Override public void onLockMap(boolean mIsLockMap) {
    }

    @Override public boolean onNaviBackClick() {
	return false;
    }

}
