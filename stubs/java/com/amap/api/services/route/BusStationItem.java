// Stand-in for AMap search's BusStationItem: a station of a stand-in bus line.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class BusStationItem {
    private final String busStationName;
    private final LatLonPoint latLonPoint;

    public BusStationItem(String busStationName, LatLonPoint latLonPoint) {
        this.busStationName = busStationName;
        this.latLonPoint = latLonPoint;
    }

    public String getBusStationName() {
        return busStationName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
