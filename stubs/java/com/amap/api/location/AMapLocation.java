// Stand-in for AMap's AMapLocation: an Android fix with an error code and the address of the
// nearest place of the stand-in POI list.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String locationDetail = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";

    public AMapLocation(Location fix) {
        super(fix);
        if (getExtras() == null) {
            setExtras(new Bundle());
        }
    }

    AMapLocation(int errorCode, String errorInfo, String locationDetail) {
        super("lbs");
        setExtras(new Bundle());
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
    }

    void setAddress(String country, String province, String city, String district, String address) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    /** 1 for satellites, 5 otherwise. */
    public int getLocationType() {
        // Any provider other than gps, such as network or passive, gives 5 in this stub, while the
        // real AMapLocation can also report other location types, such as cell-based fixes.
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 5;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
