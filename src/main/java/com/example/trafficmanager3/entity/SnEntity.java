package com.example.trafficmanager3.entity;

/**
 * Reply of sLoggerCompanyBindList.do; DataBean is one bound device.
 */
public class SnEntity {
    public static class DataBean {
    }
}
