// Stand-in for AMap's CameraUpdate: a change of the stand-in map's centre and zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    LatLng target;
    float zoom = Float.NaN;
    float zoomDelta;
    LatLngBounds bounds;
    int padding;
}
