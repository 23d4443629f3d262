// Stand-in for AMap's navigation engine: plans the direct route between the two points and guides
// along it each second, in emulator mode at the set speed, in GPS mode from the stand-in location
// client; events go to every listener on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapNavi {
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;
    public static final int DrivingFastestTime = 4;
    /** Closer than this, in metres, counts as arrived. */
    private static final float ARRIVED = 30;

    private static AMapNavi instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private NaviLatLng start;
    private NaviLatLng end;
    private NaviLatLng position;
    private int mode;
    private int emulatorSpeed = 60;

    private AMapNavi(Context context) {
        this.context = context;
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context.getApplicationContext());
        }
        return instance;
    }

    /** Adds a listener; each gets every event. */
    public void setAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** km/h */
    public void setEmulatorNaviSpeed(int speed) {
        emulatorSpeed = speed;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        // The waypoints and the strategy are ignored here, and only the first start and the last
        // end point are used, while the real engine plans a road route through the waypoints by
        // the given strategy.
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        start = from.get(0);
        end = to.get(to.size() - 1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    public boolean startNavi(int mode) {
        if (start == null) {
            return false;
        }
        stopNavi();
        this.mode = mode;
        position = start;
        for (AMapNaviListener listener : new ArrayList<>(listeners)) {
            listener.onStartNavi(mode);
        }
        speak(String.format(Locale.CHINA, "开始导航，全程约%.1f公里", start.distanceTo(end) / 1000));
        handler.postDelayed(guide, 1000);
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacks(guide);
    }

    /** Stops guidance and forgets the route and the listeners; getInstance then makes a new engine. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        start = null;
        end = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void speak(String text) {
        for (AMapNaviListener listener : new ArrayList<>(listeners)) {
            listener.onGetNavigationText(1, text);
        }
    }

    private final Runnable guide = new Runnable() {
        @Override
        public void run() {
            if (end == null) {
                return;
            }
            if (mode == EmulatorNaviMode) {
                float left = position.distanceTo(end);
                double f = Math.min(1, emulatorSpeed / 3.6 / Math.max(left, 1));
                position = new NaviLatLng(position.getLatitude() + f * (end.getLatitude() - position.getLatitude()),
                        position.getLongitude() + f * (end.getLongitude() - position.getLongitude()));
            } else {
                // In GPS mode each tick reads Android's last known fix through a new stub location
                // client, not live guidance positioning as in the real engine. A tick with an
                // error location keeps the previous position.
                AMapLocation fix = new AMapLocationClient(context).getLastKnownLocation();
                if (fix.getErrorCode() == 0) {
                    position = new NaviLatLng(fix.getLatitude(), fix.getLongitude());
                }
            }
            AMapNaviLocation location = new AMapNaviLocation(position);
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChange(location);
            }
            if (position.distanceTo(end) > ARRIVED) {
                handler.postDelayed(this, 1000);
                return;
            }
            speak("到达目的地，本次导航结束");
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onArriveDestination();
                if (mode == EmulatorNaviMode) {
                    listener.onEndEmulatorNavi();
                }
            }
        }
    };
}
