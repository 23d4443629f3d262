package com.example.trafficmanager3.entity;

/**
 * Reply of /newLlt/ifUser, parsed with Gson: "1" opens a feature, "2" is not open yet.
 */
public class IfUserQiyong {
    private IfUserBean ifUser;

    public IfUserBean getIfUser() {
        return ifUser;
    }

    public static class IfUserBean {
        private String liveBroadcast;
        private String shop;
        private String study;

        public String getLiveBroadcast() {
            return liveBroadcast;
        }

        public String getShop() {
            return shop;
        }

        public String getStudy() {
            return study;
        }
    }
}
