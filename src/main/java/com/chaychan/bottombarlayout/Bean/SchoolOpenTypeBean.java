/*
 * Plain data holder for a response with a status string and a JSON array of InfoBean rows. Each
 * row has ten int flags; the sample array holds a single row.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class SchoolOpenTypeBean {

    /**
     * status : 1
     * info : [{"papass":1,"ckpass":1,"jxpass":1,"qqpass":1,"iseat_pass":0,"iswater_pass":1,"xfpass":1,"ckczwx":1,"ckczzfb":1,"bkpass":1}]
     */

    private String status;
    /**
     * An empty array gives size 0 and a missing key gives null, so reading the first row needs
     * both checks.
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

    /**
     * A key missing from a row leaves its int at 0, the same as an explicit 0.
     */
    public static class InfoBean {
        /**
         * papass : 1
         * ckpass : 1
         * jxpass : 1
         * qqpass : 1
         * iseat_pass : 0
         * iswater_pass : 1
         * xfpass : 1
         * ckczwx : 1
         * ckczzfb : 1
         * bkpass : 1
         */

        private int papass;
        private int ckpass;
        private int jxpass;
        private int qqpass;
        /**
         * The underscore names must match the JSON keys exactly for field-based mapping.
         */
        private int iseat_pass;
        private int iswater_pass;
        private int xfpass;
        private int ckczwx;
        private int ckczzfb;
        private int bkpass;

        public int getPapass() {
            return papass;
        }

        public void setPapass(int papass) {
            this.papass = papass;
        }

        public int getCkpass() {
            return ckpass;
        }

        public void setCkpass(int ckpass) {
            this.ckpass = ckpass;
        }

        public int getJxpass() {
            return jxpass;
        }

        public void setJxpass(int jxpass) {
            this.jxpass = jxpass;
        }

        public int getQqpass() {
            return qqpass;
        }

        public void setQqpass(int qqpass) {
            this.qqpass = qqpass;
        }

        public int getIseat_pass() {
            return iseat_pass;
        }

        public void setIseat_pass(int iseat_pass) {
            this.iseat_pass = iseat_pass;
        }

        public int getIswater_pass() {
            return iswater_pass;
        }

        public void setIswater_pass(int iswater_pass) {
            this.iswater_pass = iswater_pass;
        }

        public int getXfpass() {
            return xfpass;
        }

        public void setXfpass(int xfpass) {
            this.xfpass = xfpass;
        }

        public int getCkczwx() {
            return ckczwx;
        }

        public void setCkczwx(int ckczwx) {
            this.ckczwx = ckczwx;
        }

        public int getCkczzfb() {
            return ckczzfb;
        }

        public void setCkczzfb(int ckczzfb) {
            this.ckczzfb = ckczzfb;
        }

        public int getBkpass() {
            return bkpass;
        }

        public void setBkpass(int bkpass) {
            this.bkpass = bkpass;
        }
    }
}
