/*
 * Holds a status string and a list of InfoBean entries, each pairing a created_time string with an
 * address string.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class FaPosition1Bean {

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

        private String created_time;
        /**
         * A single free-text string with no coordinates, unlike the longitude and latitude fields
         * of FaSecurityFenceDataBean.
         */
        private String address;

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
