// Stand-in for AMap's BusRouteOverlay: puts the start, the bus stations and the end of a bus path
// on the stand-in map as markers (green start, blue stations, red end).
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStationItem;
import com.amap.api.services.route.BusStep;

public class BusRouteOverlay {
    private final Context context;
    private final AMap map;
    private final BusPath path;
    private final LatLonPoint start;
    private final LatLonPoint end;

    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.map = map;
        this.path = path;
        this.start = start;
        this.end = end;
    }

    /**
     * Only markers are added, one per start, passed station and end; unlike AMap's bus route
     * overlay, no polylines are drawn for the walking and bus segments.
     */
    public void addToMap() {
        add(start, Color.rgb(0x38, 0x8E, 0x3C), 14);
        for (BusStep step : path.getSteps()) {
            if (step.getBusLine() != null) {
                for (BusStationItem station : step.getBusLine().getPassStations()) {
                    add(station.getLatLonPoint(), Color.rgb(0x19, 0x76, 0xD2), 8);
                }
            }
        }
        add(end, Color.rgb(0xD3, 0x2F, 0x2F), 14);
    }

    private void add(LatLonPoint point, int color, int sizeDp) {
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        Bitmap dot = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        dot.eraseColor(color);
        map.addMarker(new MarkerOptions().position(new LatLng(point.getLatitude(), point.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(dot)));
    }
}
