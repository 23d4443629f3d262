// Stand-in for AMap search's PoiItem: one place of the stand-in POI list (PoiList).
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {
    private final String title;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String snippet;
    private final String cityCode;
    private final LatLonPoint latLonPoint;

    /**
     * AMap's PoiItem constructor takes only an id, the point, the title and the snippet, and sets
     * the other fields through setters; here every field comes in through this constructor and
     * stays fixed.
     */
    public PoiItem(String title, String provinceName, String cityName, String adName, String snippet,
                   String cityCode, LatLonPoint latLonPoint) {
        this.title = title;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.snippet = snippet;
        this.cityCode = cityCode;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /** The district. */
    public String getAdName() {
        return adName;
    }

    /** The street address. */
    public String getSnippet() {
        return snippet;
    }

    public String getCityCode() {
        return cityCode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(adName);
        dest.writeString(snippet);
        dest.writeString(cityCode);
        latLonPoint.writeToParcel(dest, flags);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            return new PoiItem(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), LatLonPoint.CREATOR.createFromParcel(in));
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
