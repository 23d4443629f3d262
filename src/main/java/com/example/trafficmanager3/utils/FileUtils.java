/*
 * Holds the app's working directory, read once from SystemUtils.getWorkingDirectory during
 * construction.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;

public class FileUtils {
    private String mBasePath="";
    private String mTemp="";

    public FileUtils(Context context){
        mBasePath=SystemUtils.getWorkingDirectory(context);
    }
}
