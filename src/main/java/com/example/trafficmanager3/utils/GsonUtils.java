/*
 * Turns JSON text into an object of the given class through one shared Gson instance.
 */
package com.example.trafficmanager3.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson mGson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return mGson.fromJson(json, cls);
    }
}
