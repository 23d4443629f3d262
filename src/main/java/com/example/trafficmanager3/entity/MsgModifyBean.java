/*
 * Holds the real-name details from a server reply. With Gson's default naming, msg and the five
 * string fields are filled by reflection from JSON keys of the same spelling, and the getters only
 * read them.
 */
package com.example.trafficmanager3.entity;

/**
 * Reply of getSAppuserByOpenidReal.do, parsed with Gson: the real-name data in msg.
 */
public class MsgModifyBean {
    /**
     * Stays null when the reply has no msg object, so callers check getMsg before reading its
     * fields.
     */
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String name;
        private String cardid;
        private String bankid;
        private String bankphone;
        private String ispolice;

        public String getName() {
            return name;
        }

        public String getCardid() {
            return cardid;
        }

        public String getBankid() {
            return bankid;
        }

        public String getBankphone() {
            return bankphone;
        }

        public String getIspolice() {
            return ispolice;
        }
    }
}
