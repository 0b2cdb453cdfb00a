/*
 * Holds an int status and one nested object whose only field is a money value kept as a string.
 */
package com.chaychan.bottombarlayout.Bean;

public class PayMeonryBean {

    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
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
         * Text, not a number, so any arithmetic needs parsing first.
         */
        private String money;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
