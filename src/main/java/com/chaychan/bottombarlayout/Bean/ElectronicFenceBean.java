/*
 * Holds a status string and a list of InfoBean entries, each a note with a created_time string.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ElectronicFenceBean {

    private String status;
    private List<InfoBean> info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String note;
        /**
         * Text only, with no date parsing, so a malformed value is stored and returned unchanged.
         */
        private String created_time;

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }
    }
}
