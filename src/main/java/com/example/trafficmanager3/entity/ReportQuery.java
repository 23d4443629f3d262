/*
 * Mirrors a JSON reply for Gson: rows holds one RowsBean per report. With Gson's default naming,
 * each upper-case field takes the value of the JSON key spelled exactly the same, and the getters
 * only return what was parsed.
 */
package com.example.trafficmanager3.entity;

import java.util.List;

/**
 * Reply of queryReportInfoForInterface.do, parsed with Gson: one page of the user's reports.
 */
public class ReportQuery {
    /**
     * Null when the reply has no rows key; an empty JSON array gives an empty list instead.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        /**
         * These names must keep their exact spelling, upper case included, because nothing maps
         * them to differently named JSON keys.
         */
        private String WFXW_NAME;
        private String PLAT_TEXT;
        private String ILLT_TIME;
        private String ILLT_ADDRESS;
        private String ILLT_STATE_NAME;
        /**
         * Three separate picture fields rather than a list; any of them is null when the reply
         * leaves it out.
         */
        private String ILLT_PIC1;
        private String ILLT_PIC2;
        private String ILLT_PIC3;
        private String INFO_SOURCE;
        private String NOTADOPTEDREASON;

        public String getWFXW_NAME() {
            return WFXW_NAME;
        }

        public String getPLAT_TEXT() {
            return PLAT_TEXT;
        }

        public String getILLT_TIME() {
            return ILLT_TIME;
        }

        public String getILLT_ADDRESS() {
            return ILLT_ADDRESS;
        }

        public String getILLT_STATE_NAME() {
            return ILLT_STATE_NAME;
        }

        public String getILLT_PIC1() {
            return ILLT_PIC1;
        }

        public String getILLT_PIC2() {
            return ILLT_PIC2;
        }

        public String getILLT_PIC3() {
            return ILLT_PIC3;
        }

        public String getINFO_SOURCE() {
            return INFO_SOURCE;
        }

        public String getNOTADOPTEDREASON() {
            return NOTADOPTEDREASON;
        }
    }
}
