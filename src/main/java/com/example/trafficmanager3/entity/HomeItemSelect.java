package com.example.trafficmanager3.entity;

/**
 * One cell of the home menu grid: an icon resource and its label.
 */
public class HomeItemSelect {
    private int icon;
    private String title;

    public HomeItemSelect(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
