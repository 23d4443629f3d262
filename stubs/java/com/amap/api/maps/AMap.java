// Stand-in for AMap's map controller: keeps the markers, the camera and the marker-click listener
// that MapView draws and calls.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

    private final MapView view;
    final List<Marker> markers = new ArrayList<>();
    LatLng target = new LatLng(39.9087, 116.3975);
    float zoom = 10;
    boolean trafficEnabled;
    OnMarkerClickListener markerClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setTrafficEnabled(boolean enabled) {
        // In this stub, traffic only tints the background colour in onDraw, while the real map
        // draws a live traffic layer.
        trafficEnabled = enabled;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            target = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2);
            zoom = fitZoom(b, update.padding);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + update.zoomDelta));
        view.invalidate();
    }

    /** The stand-in moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The largest zoom at which the box fits the view less the padding (360x640 dp before layout). */
    private float fitZoom(LatLngBounds b, int padding) {
        float density = view.getResources().getDisplayMetrics().density;
        double width = (view.getWidth() > 0 ? view.getWidth() : 360 * density) - 2 * padding;
        double height = (view.getHeight() > 0 ? view.getHeight() : 640 * density) - 2 * padding;
        double spanX = (b.northeast.longitude - b.southwest.longitude) / 360;
        double spanY = (MapView.mercator(b.northeast.latitude) - MapView.mercator(b.southwest.latitude)) / (2 * Math.PI);
        double worldSize = Math.min(width / Math.max(spanX, 1e-9), height / Math.max(spanY, 1e-9));
        return (float) (Math.log(worldSize / (256 * density)) / Math.log(2));
    }
}
