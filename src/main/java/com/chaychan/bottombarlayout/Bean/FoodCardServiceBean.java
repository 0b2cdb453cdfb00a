/*
 * Holds a status string, a message string and a list of InfoBean entries, each with created_at,
 * didian, amount and balance strings.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class FoodCardServiceBean {

    private String status;
    private String msg;
    private List<InfoBean> info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String created_at;
        private String didian;
        /**
         * amount and balance are strings, not numbers, so arithmetic needs parsing first. new
         * BigDecimal("12.50") keeps both decimals exactly, whereas a double would not.
         */
        private String amount;
        /**
         * Stored per entry as given; nothing here derives it from the amounts of earlier entries.
         */
        private String balance;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getDidian() {
            return didian;
        }

        public void setDidian(String didian) {
            this.didian = didian;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
