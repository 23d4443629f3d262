/*
 * Shows a fixed web page in a MyWebView each time the fragment's view is created.
 */
package com.example.trafficmanager3.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.views.MyWebView;

public class RouteInfoFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent container. The page starts loading before the view is
        // returned.
        View parent = View.inflate(getContext(), R.layout.fragment_route_info, null);
        MyWebView webView = parent.findViewById(R.id.route_info_web);
        webView.loadUrl("https://transit.example/subwayLine.jsp");
        return parent;
    }
}
