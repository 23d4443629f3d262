// Stand-in for AMap's location listener: receives each fix of the stand-in location client.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
