/*
 * Holds a status string and a list of InfoBean entries, each with id, name, longitude, latitude,
 * rang and type, all stored as strings.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class FaSecurityFenceDataBean {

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

        private String id;
        private String name;
        /**
         * The coordinates are strings, so using them as numbers needs Double.parseDouble. That
         * call throws NumberFormatException on non-numeric text and NullPointerException on null.
         */
        private String longitude;
        private String latitude;
        /**
         * rang is a string too, and no unit or range is checked here.
         */
        private String rang;
        /**
         * Free text; the bean does not restrict type to any set of values.
         */
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getRang() {
            return rang;
        }

        public void setRang(String rang) {
            this.rang = rang;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
