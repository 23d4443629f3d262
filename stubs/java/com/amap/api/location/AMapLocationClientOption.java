// Stand-in for AMap's location options: once or every interval, with or without an address.
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean onceLocation;
    private boolean needAddress = true;
    private long interval = 2000;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /** The stand-in always asks Android for its best last known fix. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** No Wi-Fi scan in the stand-in. */
    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        return this;
    }

    /** Android's own fixes are taken as they are. */
    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public long getInterval() {
        return interval;
    }
}
