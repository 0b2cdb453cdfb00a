/*
 * Holds a status, a message and a list of records that each carry five string fields. Nothing is
 * parsed or validated, so every time and week value stays exactly the text it was set to.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class LocreportNumberBean {

    private String status;
    private String msg;
    /**
     * getInfo returns the stored list itself rather than a copy. It is null until setInfo runs.
     */
    private List<InfoBean> info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * All five fields are strings, so any ordering or arithmetic on the time values needs
         * parsing first.
         */
        private String id;
        private String stime;
        private String etime;
        private String itime;
        private String week;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getItime() {
            return itime;
        }

        public void setItime(String itime) {
            this.itime = itime;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }
    }
}
