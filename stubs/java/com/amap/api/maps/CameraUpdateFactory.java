// Stand-in for AMap's CameraUpdateFactory: builds the camera changes of the stand-in map.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate changeLatLng(LatLng target) {
        CameraUpdate update = new CameraUpdate();
        update.target = target;
        return update;
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        CameraUpdate update = changeLatLng(target);
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate update = new CameraUpdate();
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate zoomBy(float amount) {
        CameraUpdate update = new CameraUpdate();
        update.zoomDelta = amount;
        return update;
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdate update = new CameraUpdate();
        update.bounds = bounds;
        update.padding = padding;
        return update;
    }
}
