/*
 * Plain data holder for a response with a status string and one InfoBean. The InfoBean has four
 * int flags and two String values, and its field names match the JSON keys for field-based mapping
 * such as Gson's.
 */
package com.chaychan.bottombarlayout.Bean;

public class PayBean {


    /**
     * status : 1
     * info : {"isckopen":0,"isskopen":0,"school_isckopen":"1","school_isskopen":"1","water":"0","eal":"0"}
     */

    private String status;
    /**
     * Null when the response has no info object, so callers must check it before reading any
     * field.
     */
    private InfoBean info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * The sample mixes unquoted 0 and quoted "1" for the int fields, and both parse to int.
     */
    public static class InfoBean {
        /**
         * isckopen : 0
         * isskopen : 0
         * school_isckopen : 1
         * school_isskopen : 1
         * water : 0
         * eal : 0
         */

        private int isckopen;
        private int isskopen;
        private int school_isckopen;
        private int school_isskopen;
        /**
         * water and eal stay Strings, so a "0" from the server must be compared with equals("0"),
         * not as a number.
         */
        private String water;
        private String eal;

        public String getEal() {
            return eal;
        }

        public void setEal(String eal) {
            this.eal = eal;
        }

        public String getWater() {
            return water;
        }

        public void setWater(String water) {
            this.water = water;
        }

        public int getSchool_isckopen() {
            return school_isckopen;
        }

        public void setSchool_isckopen(int school_isckopen) {
            this.school_isckopen = school_isckopen;
        }

        public int getSchool_isskopen() {
            return school_isskopen;
        }

        public void setSchool_isskopen(int school_isskopen) {
            this.school_isskopen = school_isskopen;
        }

        public int getIsckopen() {
            return isckopen;
        }

        public void setIsckopen(int isckopen) {
            this.isckopen = isckopen;
        }

        public int getIsskopen() {
            return isskopen;
        }

        public void setIsskopen(int isskopen) {
            this.isskopen = isskopen;
        }
    }
}
