/*
 * NinjaWebView subclass that only forwards the context and attribute-set constructors and adds no
 * behavior of its own.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obrelio.browser.View.NinjaWebView;

public class MyWebViewCompatible extends NinjaWebView {
    public MyWebViewCompatible(Context context) {
        super(context);
    }

    public MyWebViewCompatible(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
