/*
 * Holds an integer code and a data object with three integer fields: zfbPay, wxPay and cardPay.
 */
package com.chaychan.bottombarlayout.Bean;

public class Sumbit1Bean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * These three values are plain ints, each reading 0 when unset, so an unset value can't be
         * told from a real 0.
         */
        private int zfbPay;
        private int wxPay;
        private int cardPay;

        public int getZfbPay() {
            return zfbPay;
        }

        public void setZfbPay(int zfbPay) {
            this.zfbPay = zfbPay;
        }

        public int getWxPay() {
            return wxPay;
        }

        public void setWxPay(int wxPay) {
            this.wxPay = wxPay;
        }

        public int getCardPay() {
            return cardPay;
        }

        public void setCardPay(int cardPay) {
            this.cardPay = cardPay;
        }
    }
}
