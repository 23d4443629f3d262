// Stand-in for AMap's route server: plans one direct bus ride along the straight line between the
// two points, with a station about every kilometre (a walk under 1 km, no route past 100 km), and
// answers on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private OnRouteSearchListener listener;

    /**
     * The context is ignored because no request leaves the device, unlike AMap's route search,
     * which queries its online service.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The route comes from the straight line between the two points, computed on the device, where
     * AMap plans it over its real bus network.
     */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        LatLonPoint from = query.fromAndTo.from;
        LatLonPoint to = query.fromAndTo.to;
        float distance = from.distanceTo(to);
        final BusRouteResult result;
        if (distance > 100000) {
            result = null;
        } else if (distance < 1000) {
            BusStep walk = new BusStep(null, new RouteBusWalkItem(Math.round(distance)));
            result = new BusRouteResult(Collections.singletonList(
                    new BusPath(Collections.singletonList(walk), 0, distance, 0)));
        } else {
            int count = Math.round(distance / 1000) + 1;
            List<BusStationItem> stations = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                double f = i / (double) (count - 1);
                LatLonPoint point = new LatLonPoint(from.getLatitude() + f * (to.getLatitude() - from.getLatitude()),
                        from.getLongitude() + f * (to.getLongitude() - from.getLongitude()));
                PoiItem near = PoiList.nearest(point, 500);
                stations.add(new BusStationItem(near != null ? near.getTitle() : "第" + (i + 1) + "站", point));
            }
            BusStep ride = new BusStep(new RouteBusLineItem("直达专线", stations), null);
            // Fare: 2 yuan, and 1 more for each full 10 km.
            result = new BusRouteResult(Collections.singletonList(
                    new BusPath(Collections.singletonList(ride), distance, 0, 2 + (int) (distance / 10000))));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBusRouteSearched(result, result == null ? 3003 : 1000);
                }
            }
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        /** The mode, city code and night-bus flag do not change the stand-in's direct route. */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }
}
