/*
 * Plain data holder for a response made of a status string and a list of InfoBean records, each
 * record holding twelve int values with one getter and one setter apiece. Nothing here validates,
 * copies or derives values: setters store what they get and getters return it, so the info list is
 * shared by reference with whoever set it. It has the same field layout as TypeHomesBean.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class TypeHomeBean {

    /**
     * Null until setStatus is called; no format is checked here.
     */
    private String status;

    /**
     * Null until setInfo runs, so readers must handle a missing list; getInfo hands back this same
     * list object, not a copy.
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
     * Static nested, so records can be built without an outer TypeHomeBean; every int field reads
     * 0 until its setter runs.
     */
    public static class InfoBean {

        private int ckcc;
        private int skcc;
        private int papass;
        private int jxpass;
        private int qqpass;
        private int xfpass;
        private int ckpass;
        private int iseat_pass;
        private int bkpass;
        private int iswater_pass;
        private int ckczwx;
        private int ckczzfb;

        public int getCkcc() {
            return ckcc;
        }

        public void setCkcc(int ckcc) {
            this.ckcc = ckcc;
        }

        public int getSkcc() {
            return skcc;
        }

        public void setSkcc(int skcc) {
            this.skcc = skcc;
        }

        public int getPapass() {
            return papass;
        }

        public void setPapass(int papass) {
            this.papass = papass;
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

        public int getXfpass() {
            return xfpass;
        }

        public void setXfpass(int xfpass) {
            this.xfpass = xfpass;
        }

        public int getCkpass() {
            return ckpass;
        }

        public void setCkpass(int ckpass) {
            this.ckpass = ckpass;
        }

        /**
         * Underscored field names carry through into accessor names such as getIseat_pass and
         * setIswater_pass.
         */
        public int getIseat_pass() {
            return iseat_pass;
        }

        public void setIseat_pass(int iseat_pass) {
            this.iseat_pass = iseat_pass;
        }

        public int getBkpass() {
            return bkpass;
        }

        public void setBkpass(int bkpass) {
            this.bkpass = bkpass;
        }

        public int getIswater_pass() {
            return iswater_pass;
        }

        public void setIswater_pass(int iswater_pass) {
            this.iswater_pass = iswater_pass;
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
    }
}
