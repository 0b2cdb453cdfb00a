/*
 * Holds a status string and a list of groups. Each group carries a date string and its own list of
 * records with power, creation time and address strings. Reading one record means walking two
 * lists, getInfo then getData, and either list may be null if it was never set.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class Position1Bean {

    private String status;
    /**
     * The outer list. getInfo returns it as stored, not as a copy.
     */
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

        private String date;
        /**
         * The inner list for one group. The group's date is a separate string and is not checked
         * against the records' created_at values.
         */
        private List<DataBean> data;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String power;
            private String created_at;
            private String address;

            public String getPower() {
                return power;
            }

            public void setPower(String power) {
                this.power = power;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
