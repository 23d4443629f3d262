package com.example.trafficmanager3.utils;

import android.widget.Toast;

import com.example.trafficmanager3.MyApplication;

/**
 * Short toasts in the app's own toast layout, shown with the application context.
 */
public class ToastUtil {

    public static void showToast(String text) {
        MyToast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
