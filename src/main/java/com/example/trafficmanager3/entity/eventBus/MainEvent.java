package com.example.trafficmanager3.entity.eventBus;

/**
 * Event bus message to MainActivity; type tells which TYPE_* case it is.
 */
public class MainEvent {
    public static final int TYPE_NEW_MSG = 1;
    public static final int TYPE_LOGIN_NEED = 2;
    public static final int TYPE_JSON_ERROR = 3;
    public static final int TYPE_NOTIFY_USER_CENTER = 4;
    public static final int TYPE_NOTIFY_MESSAGE_COUNT = 5;

    private int type;

    private String msg;

    public MainEvent() {
    }

    public MainEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }
}
