package com.example.trafficmanager3.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /**
     * The SIM's IMSI, whose first five digits name the carrier. Throws SecurityException when the
     * phone state may not be read.
     */
    public static String getSubscriberId(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSubscriberId();
    }
}
