/*
 * Holds a text status, a msg text and a list of entries, each pairing a time text with an info
 * text.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class SafetyNoticeBean {

    private String status;
    private String msg;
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
         * The time is kept as raw text, and nothing here parses or orders it.
         */
        private String time;
        /**
         * This nested info is a single string, separate from the outer info field, which is a list
         * of these entries.
         */
        private String info;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
