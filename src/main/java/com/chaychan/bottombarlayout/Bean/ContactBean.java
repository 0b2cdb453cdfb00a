package com.chaychan.bottombarlayout.Bean;

import java.util.List;

/**
 * Holds an int status, a message string and a list of InfoBean entries, each pairing a tname
 * string with a uid string.
 */
public class ContactBean {

    private int status;
    private String msg;
    private List<InfoBean> info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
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

        private String tname;
        /**
         * A String, not a number, so uid is compared with equals and may hold any characters.
         */
        private String uid;

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
