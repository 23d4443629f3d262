// Stand-in for AMap's location client (a location device): hands on to Android's LocationManager,
// reporting its newest last known fix on the main thread, once or every interval.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiList;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(getLastKnownLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The newest fix of any enabled provider, or an error location (12 no permission, 13 no fix). */
    public AMapLocation getLastKnownLocation() {
        // The real client's getLastKnownLocation hands back its own cached result, which can be
        // null. This stub never returns null: on each call it reads Android's last known fixes,
        // and if none has a fix it builds an error location instead.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限", e.getMessage());
        }
        if (best == null) {
            return new AMapLocation(13, "定位失败", "没有可用的定位结果");
        }
        AMapLocation location = new AMapLocation(best);
        PoiItem near = option.isNeedAddress()
                ? PoiList.nearest(new LatLonPoint(best.getLatitude(), best.getLongitude()), 3000) : null;
        if (near != null) {
            location.setAddress("中国", near.getProvinceName(), near.getCityName(), near.getAdName(),
                    near.getCityName() + near.getAdName() + near.getSnippet() + "（" + near.getTitle() + "附近）");
        }
        return location;
    }
}
