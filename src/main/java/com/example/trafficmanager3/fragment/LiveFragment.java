/*
 * Shows the live broadcast page as a tab. The layout is inflated with no parent view, and its
 * MyWebView, with JavaScript on, loads NetConstants.ZHIBO each time the view is created.
 */
package com.example.trafficmanager3.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.views.MyWebView;

/**
 * 直播: the live tab of MainActivity, the ZHIBO page in a MyWebView.
 */
public class LiveFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = View.inflate(getContext(), R.layout.fragment_live, null);
        MyWebView webView = parent.findViewById(R.id.web_view);
        // Enabled before loadUrl so the page's scripts can run on its first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(NetConstants.ZHIBO);
        return parent;
    }
}
