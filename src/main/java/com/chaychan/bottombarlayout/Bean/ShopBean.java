/*
 * Holds a text status and a list of entries with a name, an address and a latitude and longitude
 * pair.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

/**
 * 学校的商铺列表（/api/shop）
 */
public class ShopBean {

    private String status;
    private List<InfoBean> info;

    public String getStatus() {
        return status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String name;
        private String address;
        /**
         * There are no setters, so these fields keep 0.0 unless the private fields are written
         * directly. The unset pair (0.0, 0.0) is a valid point, so it can't be told from a real
         * one.
         */
        private double latitude;
        private double longitude;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
