package com.example.trafficmanager3.net;

/**
 * 网络请求结果消息，由 NetManager 发到 EventBus：200 表示收到回复，-10 表示网络请求失败
 */
public class HttpResultMsg {
    private final int statusCode;

    public HttpResultMsg(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
