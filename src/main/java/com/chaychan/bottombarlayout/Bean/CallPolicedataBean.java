/*
 * Holds a status string and a list of InfoBean records, each made of three strings: accuracy,
 * dimension and created_at. Values are stored and returned as given, and none of the strings is
 * parsed into a number or a time.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class CallPolicedataBean {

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
         * Kept as text, so a caller that needs a number must parse it and handle malformed or null
         * values itself.
         */
        private String accuracy;
        private String dimension;
        private String created_at;

        public String getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public String getDimension() {
            return dimension;
        }

        public void setDimension(String dimension) {
            this.dimension = dimension;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
