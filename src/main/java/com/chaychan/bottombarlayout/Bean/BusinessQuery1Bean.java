/*
 * Plain data holder for a response with a status string and one nested InfoBean of fifteen int
 * flags. Its field names match the keys in the sample JSON, so a field-based mapper such as Gson
 * can fill it by name.
 */
package com.chaychan.bottombarlayout.Bean;

/**
 * A key missing from the JSON leaves its field at the Java default: null for status and info, 0
 * for each int flag.
 */
public class BusinessQuery1Bean {


    /**
     * status : 1
     * info : {"isskquery":"0","isckquery":"0","isdwopen":"0","skczzfb":"1","skczwx":"1","ckczzfb":"1","ckczwx":"1","isbkopen":"1","isxfopen":"0","ispaopen":"0","isskopen":"1","isckopen":"1","isqqopen":"1","isjxopen":"1","isjkopen":"0"}
     */

    private  String status;
    /**
     * Stays null when the response has no info object, so callers must check it before calling
     * getInfo().getX().
     */
    private  InfoBean info;

    /**
     * Returned as a String, so it must be compared with equals("1"), not ==; a numeric 1 in the
     * JSON also arrives as "1".
     */
    public String getStatus() {
        return status;
    }

    public  void setStatus(String status) {
        this.status = status;
    }

    public  InfoBean getInfo() {
        return info;
    }

    public  void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Field names, not getter names, must equal the JSON keys; renaming a field without a
     * serialized-name annotation leaves it silently at 0.
     */
    public static class InfoBean {
        /**
         * isskquery : 0
         * isckquery : 0
         * isdwopen : 0
         * skczzfb : 1
         * skczwx : 1
         * ckczzfb : 1
         * ckczwx : 1
         * isbkopen : 1
         * isxfopen : 0
         * ispaopen : 0
         * isskopen : 1
         * isckopen : 1
         * isqqopen : 1
         * isjxopen : 1
         * isjkopen : 0
         */

        private int isskquery;
        /**
         * The sample gives these flags as quoted "0" or "1"; Gson's int reading parses such
         * numeric strings, but a non-numeric value such as "" throws a JsonSyntaxException.
         */
        private int isckquery;
        private int isdwopen;
        private int skczzfb;
        private int skczwx;
        private int ckczzfb;
        private int ckczwx;
        private int isbkopen;
        private int isxfopen;
        private int ispaopen;
        private int isskopen;
        private int isckopen;
        private int isqqopen;
        private int isjxopen;
        private int isjkopen;

        public  int getSkczwx() {
            return skczwx;
        }

        public  void setSkczwx(int skczwx) {
            this.skczwx = skczwx;
        }

        public  int getSkczzfb() {
            return skczzfb;
        }

        public  void setSkczzfb(int skczzfb) {
            this.skczzfb = skczzfb;
        }

        public  int getIsdwopen() {
            return isdwopen;
        }

        public  void setIsdwopen(int isdwopen) {
            this.isdwopen = isdwopen;
        }

        public  int getIsckquery() {
            return isckquery;
        }

        public  void setIsckquery(int isckquery) {
            this.isckquery = isckquery;
        }

        public  int getIsskquery() {
            return isskquery;
        }

        public  void setIsskquery(int isskquery) {
            this.isskquery = isskquery;
        }

        public  int getIsjkopen() {
            return isjkopen;
        }

        public  void setIsjkopen(int isjkopen) {
            this.isjkopen = isjkopen;
        }

        public  int getIsjxopen() {
            return isjxopen;
        }

        public  void setIsjxopen(int isjxopen) {
            this.isjxopen = isjxopen;
        }

        public  int getIsqqopen() {
            return isqqopen;
        }

        public  void setIsqqopen(int isqqopen) {
            this.isqqopen = isqqopen;
        }

        public  int getIsckopen() {
            return isckopen;
        }

        public  void setIsckopen(int isckopen) {
            this.isckopen = isckopen;
        }

        public  int getIsskopen() {
            return isskopen;
        }

        public  void setIsskopen(int isskopen) {
            this.isskopen = isskopen;
        }

        public  int getIspaopen() {
            return ispaopen;
        }

        public  void setIspaopen(int ispaopen) {
            this.ispaopen = ispaopen;
        }

        public  int getIsxfopen() {
            return isxfopen;
        }

        public  void setIsxfopen(int isxfopen) {
            this.isxfopen = isxfopen;
        }

        public  int getIsbkopen() {
            return isbkopen;
        }

        public  void setIsbkopen(int isbkopen) {
            this.isbkopen = isbkopen;
        }

        public  int getCkczwx() {
            return ckczwx;
        }

        public  void setCkczwx(int ckczwx) {
            this.ckczwx = ckczwx;
        }

        public  int getCkczzfb() {
            return ckczzfb;
        }

        public  void setCkczzfb(int ckczzfb) {
            this.ckczzfb = ckczzfb;
        }
    }
}
