/*
 * An outer class with no fields, plus a nested class holding a date string and a latitude and
 * longitude pair.
 */
package com.chaychan.bottombarlayout.Bean;

public class PositionBean {

    public static class DataBean {

        private String createDate;
        /**
         * Doubles, so both read 0.0 when never set, which is also a valid coordinate.
         */
        private double latitude;
        private double longitude;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
