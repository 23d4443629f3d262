package com.example.trafficmanager3.entity;

/**
 * A day of the driving restriction list; time is "yyyy-MM-dd", limitNum the restricted last digits.
 */
public class LimitInfo {
    private String time;
    private String limitNum;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }
}
