/*
 * Holds a text status and a list of entries, each with an integer id and four texts: name,
 * distance, accuracy and dimension. The list stays null until setInfo is called, and the setters
 * store the references they are given.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class SecurityFenceDataBean {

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
         * This is a primitive, so it reads 0 for an entry whose id was never set.
         */
        private int id;
        private String name;
        /**
         * The measures below are kept as Strings, so any arithmetic on them needs parsing by the
         * caller, and that fails on non-numeric text.
         */
        private String distance;
        private String accuracy;
        private String dimension;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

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
    }
}
