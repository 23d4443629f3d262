// Stand-in for AMap's MapView (a map renderer): a plain view that draws its AMap's markers around
// the camera centre and reports taps on them to the marker-click listener.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("map_zoom")) {
            map.target = new LatLng(savedInstanceState.getDouble("map_lat"), savedInstanceState.getDouble("map_lon"));
            map.zoom = savedInstanceState.getFloat("map_zoom");
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("map_lat", map.target.latitude);
        outState.putDouble("map_lon", map.target.longitude);
        outState.putFloat("map_zoom", map.zoom);
    }

    /**
     * The body is empty in this stub, while the real MapView resumes its map rendering here;
     * onPause is likewise empty where the real view pauses rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.markerClickListener = null;
    }

    static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    /** Screen position of a point: web-mercator, 256 dp wide world at zoom 0. */
    private float[] toScreen(LatLng point) {
        double worldSize = 256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
        double x = (point.longitude - map.target.longitude) / 360 * worldSize;
        double y = (mercator(map.target.latitude) - mercator(point.latitude)) / (2 * Math.PI) * worldSize;
        return new float[]{getWidth() / 2f + (float) x, getHeight() / 2f + (float) y};
    }

    private float radius() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.trafficEnabled ? Color.rgb(0xE4, 0xEE, 0xE0) : Color.rgb(0xEE, 0xEA, 0xE0));
        for (Marker marker : map.markers) {
            float[] p = toScreen(marker.getPosition());
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, p[0] - bitmap.getWidth() / 2f, p[1] - bitmap.getHeight(), paint);
            } else {
                paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
                canvas.drawCircle(p[0], p[1] - radius(), radius(), paint);
            }
        }
    }

    /** A tap goes to the listener with the topmost marker within a marker's size of it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drags and pinches do nothing in this stub, unlike the real map, which pans and zooms by
        // gesture; only a finger lift is looked at.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            for (int i = map.markers.size() - 1; i >= 0 && map.markerClickListener != null; i--) {
                Marker marker = map.markers.get(i);
                float[] p = toScreen(marker.getPosition());
                if (Math.hypot(event.getX() - p[0], event.getY() - p[1] + radius()) <= 2 * radius()) {
                    // The listener's boolean result is ignored here, whereas the real map applies
                    // its default marker behaviour when the listener returns false.
                    map.markerClickListener.onMarkerClick(marker);
                    break;
                }
            }
        }
        return true;
    }
}
