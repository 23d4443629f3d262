/*
 * Plain data holder: DataBean pairs an sn string with a companyname string, each with a getter and
 * setter, and the outer class itself declares no fields.
 */
package com.example.trafficmanager3.entity;

/**
 * Reply of sLoggerCompanyBindList.do; DataBean is one bound device.
 */
public class SnEntity {
    public static class DataBean {
        private String sn;
        private String companyname;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }
    }
}
