/*
 * Holds a status string and a list of InfoBean entries, each made of three strings: id, number and
 * created_time.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class DailsListsBean {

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

        /**
         * All three fields are strings, id included. Comparing id with an int needs parsing first,
         * and Integer.parseInt throws NumberFormatException on non-digit text.
         */
        private String id;
        private String number;
        private String created_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }
    }
}
