// Stand-in for AMap navigation's NaviLatLng: a latitude/longitude pair of the stand-in navigation engine.
package com.amap.api.navi.model;

public class NaviLatLng {
    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Metres between two points. */
    public float distanceTo(NaviLatLng other) {
        float[] result = new float[1];
        android.location.Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, result);
        return result[0];
    }
}
