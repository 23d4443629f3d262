package com.example.trafficmanager3.entity;

import java.util.List;

/**
 * Reply of queryMyRUserbill.do, parsed with Gson: one page of bonus payments in msg.
 */
public class BonusPymentBean {
    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String PAY_TIME;
        private String PAY_AMOUNT;

        public String getPAY_TIME() {
            return PAY_TIME;
        }

        public String getPAY_AMOUNT() {
            return PAY_AMOUNT;
        }
    }
}
