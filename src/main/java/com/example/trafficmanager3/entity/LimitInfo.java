package com.example.trafficmanager3.entity;

/**
 * A day of the driving restriction list; time is "yyyy-MM-dd".
 */
public class LimitInfo {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
