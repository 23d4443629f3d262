package com.example.trafficmanager3.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.trafficmanager3.MyApplication;

import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {
    private static final Pattern PHONE = Pattern.compile("1[3-9][0-9]{9}");
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
    private static final String SATELLITE = "1349";
    private static final String[] CHINA_MOBILE = {"134", "135", "136", "137", "138", "139", "147", "148",
            "150", "151", "152", "157", "158", "159", "172", "178", "182", "183", "184", "187", "188",
            "195", "197", "198"};
    private static final String[] CHINA_UNICOM = {"130", "131", "132", "145", "146", "155", "156", "166",
            "175", "176", "185", "186", "196"};
    private static final String[] CHINA_TELECOM = {"133", "149", "153", "173", "177", "180", "181", "189",
            "190", "191", "193", "199"};
    private static final double EARTH_RADIUS = 6378137.0;

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj) {
        return (T) obj;
    }

    /**
     * 32 lowercase hex digits, or null for no text.
     */
    public static String getMd5(String text) {
        return text == null ? null : MD5Utils.ecoder(text);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Where a download from the url is saved: the working directory plus the url's last path
     * segment, ending in ".apk".
     */
    public static String getSaveFilePath(String url) {
        String name = url.split("\\?")[0];
        name = name.substring(name.lastIndexOf('/') + 1);
        if (!name.endsWith(".apk")) {
            name = name + ".apk";
        }
        return SystemUtils.getWorkingDirectory(MyApplication.getContext()) + name;
    }

    public static boolean isNumeric(String str) {
        return NUMERIC.matcher(str).matches();
    }

    /**
     * A mainland mobile number: 11 digits, starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * The carrier by number segment: 1 China Mobile, 2 China Unicom, 3 China Telecom, 4 satellite
     * (1349), -1 for a malformed number or a segment not known here (such as the virtual carriers').
     */
    public static int getPhoneType(String phone) {
        if (!isPhoneNumber(phone)) {
            return -1;
        }
        if (phone.startsWith(SATELLITE)) {
            return 4;
        }
        String prefix = phone.substring(0, 3);
        if (contains(CHINA_MOBILE, prefix)) {
            return 1;
        }
        if (contains(CHINA_UNICOM, prefix)) {
            return 2;
        }
        if (contains(CHINA_TELECOM, prefix)) {
            return 3;
        }
        return -1;
    }

    private static boolean contains(String[] prefixes, String prefix) {
        for (String item : prefixes) {
            if (item.equals(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Great-circle distance in metres between two points given as longitude, latitude.
     */
    public static double distance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    /**
     * Metres as text: "800米" below a kilometre, else "1.2公里".
     */
    public static String m2km(float meters) {
        if (meters < 1000) {
            return (int) meters + "米";
        }
        return String.format(Locale.CHINA, "%.1f公里", meters / 1000);
    }
}
