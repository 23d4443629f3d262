package com.obrelio.browser.View;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The browser's web view; views/MyWebViewCompatible builds on its two constructors.
 */
public class NinjaWebView extends WebView {
    public NinjaWebView(Context context) {
        super(context);
    }

    public NinjaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
