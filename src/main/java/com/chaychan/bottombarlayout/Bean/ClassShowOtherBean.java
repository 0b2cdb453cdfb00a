/*
 * Holds a status string and a list of InfoBean entries, each with an int id, a title and a
 * created_at string.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ClassShowOtherBean {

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

        private int id;
        private String title;
        /**
         * Stored as plain text with no date parsing or format check. Comparing two of these values
         * as strings orders them by characters, not by time.
         */
        private String created_at;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
