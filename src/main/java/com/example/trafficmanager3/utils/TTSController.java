/*
 * Wraps one TextToSpeech engine for navigation prompts. init creates the engine once, and its
 * callback later sets the ready flag and the Chinese language; startSpeaking sets the second flag.
 * onGetNavigationText queues text only while both flags are set, so prompts that arrive before the
 * engine has started are dropped rather than held. The remaining listener callbacks are empty.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.Locale;

/**
 * Process-wide singleton that speaks the navigation text through Android's TextToSpeech. It is
 * registered with AMapNavi as a listener; only onGetNavigationText is spoken, and only after
 * startSpeaking. stopSpeaking cuts off what is being spoken.
 */
public class TTSController implements AMapNaviListener {
    private static TTSController mInstance;
    private Context mContext;
    private TextToSpeech mTts;
    private boolean mReady;
    private boolean mSpeaking;

    private TTSController(Context context) {
        // Holds the application context rather than the caller's, because the instance lives for
        // the whole process and would otherwise keep an activity alive.
        mContext = context.getApplicationContext();
    }

    public static TTSController getInstance(Context context) {
        // The first caller's context creates the instance, and later calls ignore their argument.
        if (mInstance == null) {
            mInstance = new TTSController(context);
        }
        return mInstance;
    }

    public void init() {
        // A second call returns at once, so the engine and its ready state are created only once.
        if (mTts != null) {
            return;
        }
        mTts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // onInit runs after the constructor has returned, so mReady stays false until the
                // engine reports SUCCESS; a failed start leaves it false and every prompt is
                // skipped.
                mReady = status == TextToSpeech.SUCCESS;
                if (mReady) {
                    mTts.setLanguage(Locale.CHINA);
                }
            }
        });
    }

    public void startSpeaking() {
        mSpeaking = true;
    }

    public void stopSpeaking() {
        // Stops the current utterance and discards any queued ones; before init there is no engine
        // and nothing to stop.
        if (mTts != null) {
            mTts.stop();
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        if (mSpeaking && mReady) {
            // QUEUE_ADD appends to what is already queued, so successive prompts play in order
            // instead of cutting each other off.
            mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }
}
