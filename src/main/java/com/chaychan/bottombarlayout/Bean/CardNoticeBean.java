/*
 * Holds a status string and a single InfoBean, not a list, with two int counters: eatcount and
 * watercount.
 */
package com.chaychan.bottombarlayout.Bean;

public class CardNoticeBean {

    private String status;
    /**
     * Null until setInfo is called, so getInfo().getEatcount() throws NullPointerException on an
     * unset bean.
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

    public static class InfoBean {

        /**
         * Both counters default to 0 until set.
         */
        private int eatcount;
        private int watercount;

        public int getEatcount() {
            return eatcount;
        }

        public void setEatcount(int eatcount) {
            this.eatcount = eatcount;
        }

        public int getWatercount() {
            return watercount;
        }

        public void setWatercount(int watercount) {
            this.watercount = watercount;
        }
    }
}
