/*
 * Plain data holder for a response with a status string and one InfoBean. Each int flag is paired
 * with a String end-date field. Field names match the keys in the sample JSON, so a field-based
 * mapper such as Gson can fill them by name.
 */
package com.chaychan.bottombarlayout.Bean;

/**
 * The top-level status and info behave as in the other query bean: status is text and info may be
 * null.
 */
public class BusinessQueryBean {


    /**
     * status : 1
     * info : {"isckopen":"1","enddateck":"2025-03-05","isqqopen":"1","enddateqq":"2025-01-01","isjxopen":"1","enddatejx":"","isjkopen":"0","isdwopen":"0","enddatedw":"","isckquery":"0","isskquery":"1","isskopen":"1","enddatesk":"2025-03-05","ispaopen":"1","enddatepa":"2025-03-05"}
     */

    private  String status;
    /**
     * Null when the response has no info object, so callers must check it before reading any flag
     * or date.
     */
    private  InfoBean info;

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
     * The ints hold the 0 or 1 values of the sample, while the dates stay raw strings; nothing
     * here parses or checks them.
     */
    public static class InfoBean {
        /**
         * isckopen : 1
         * enddateck : 2025-03-05
         * isqqopen : 1
         * enddateqq : 2025-01-01
         * isjxopen : 1
         * enddatejx :
         * isjkopen : 0
         * isdwopen : 0
         * enddatedw :
         * isckquery : 0
         * isskquery : 1
         * isskopen : 1
         * enddatesk : 2025-03-05
         * ispaopen : 1
         * enddatepa : 2025-03-05
         */

        private int isckopen;
        /**
         * Kept as text, so the sample's empty end dates arrive as "" rather than null, and callers
         * must treat both as having no date.
         */
        private String enddateck;
        private int isqqopen;
        private String enddateqq;
        private int isjxopen;
        private String enddatejx;
        private int isjkopen;
        private int isdwopen;
        private String enddatedw;
        /**
         * Quoted "0" or "1" values parse into these ints, while an empty string here would throw a
         * JsonSyntaxException during mapping.
         */
        private int isckquery;
        private int isskquery;
        private int isskopen;
        private String enddatesk;
        private int ispaopen;
        private String enddatepa;

        /**
         * Like the other date getters, this returns null when the key is absent and "" when it is
         * present but empty.
         */
        public String getEnddatedw() {
            return enddatedw;
        }

        public void setEnddatedw(String enddatedw) {
            this.enddatedw = enddatedw;
        }

        public int getIsdwopen() {
            return isdwopen;
        }

        public void setIsdwopen(int isdwopen) {
            this.isdwopen = isdwopen;
        }

        public int getIsckquery() {
            return isckquery;
        }

        public void setIsckquery(int isckquery) {
            this.isckquery = isckquery;
        }

        public int getIsskquery() {
            return isskquery;
        }

        public void setIsskquery(int isskquery) {
            this.isskquery = isskquery;
        }

        public int getIsjkopen() {
            return isjkopen;
        }

        public void setIsjkopen(int isjkopen) {
            this.isjkopen = isjkopen;
        }

        public String getEnddatejx() {
            return enddatejx;
        }

        public void setEnddatejx(String enddatejx) {
            this.enddatejx = enddatejx;
        }

        public int getIsjxopen() {
            return isjxopen;
        }

        public void setIsjxopen(int isjxopen) {
            this.isjxopen = isjxopen;
        }

        public String getEnddateqq() {
            return enddateqq;
        }

        public void setEnddateqq(String enddateqq) {
            this.enddateqq = enddateqq;
        }

        public int getIsqqopen() {
            return isqqopen;
        }

        public void setIsqqopen(int isqqopen) {
            this.isqqopen = isqqopen;
        }

        public String getEnddateck() {
            return enddateck;
        }

        public void setEnddateck(String enddateck) {
            this.enddateck = enddateck;
        }

        public int getIsckopen() {
            return isckopen;
        }

        public void setIsckopen(int isckopen) {
            this.isckopen = isckopen;
        }

        public String getEnddatesk() {
            return enddatesk;
        }

        public void setEnddatesk(String enddatesk) {
            this.enddatesk = enddatesk;
        }

        public int getIsskopen() {
            return isskopen;
        }

        public void setIsskopen(int isskopen) {
            this.isskopen = isskopen;
        }

        public String getEnddatepa() {
            return enddatepa;
        }

        public void setEnddatepa(String enddatepa) {
            this.enddatepa = enddatepa;
        }

        public int getIspaopen() {
            return ispaopen;
        }

        public void setIspaopen(int ispaopen) {
            this.ispaopen = ispaopen;
        }
    }
}
