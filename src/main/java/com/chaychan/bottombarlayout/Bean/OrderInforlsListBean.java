/*
 * Holds an int status, a message and one nested record of eight string fields. Every amount, date
 * and money value stays as text because the class does no parsing. Any sum or comparison therefore
 * needs a conversion first, and an unset field reads null.
 */
package com.chaychan.bottombarlayout.Bean;

public class OrderInforlsListBean {

    /**
     * An int, so it reads 0 when never set, the same form as in OrderDetailsListBean.
     */
    private int status;
    private String msg;
    /**
     * A single object, not a list as in OrderDetailsListBean. It is null until setInfo runs.
     */
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private String trade_no;
        private String title;
        private String ctime;
        /**
         * Amounts are strings. For example, "2" and "10" compared as text put "10" first, so
         * convert them before ordering or adding.
         */
        private String amount_adult;
        private String amount_stu;
        private String use_date;
        /**
         * Also a string, so arithmetic needs parsing, and a null or non-numeric value will make
         * that parse fail.
         */
        private String money;
        private String is_expired;

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getAmount_adult() {
            return amount_adult;
        }

        public void setAmount_adult(String amount_adult) {
            this.amount_adult = amount_adult;
        }

        public String getAmount_stu() {
            return amount_stu;
        }

        public void setAmount_stu(String amount_stu) {
            this.amount_stu = amount_stu;
        }

        public String getUse_date() {
            return use_date;
        }

        public void setUse_date(String use_date) {
            this.use_date = use_date;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getIs_expired() {
            return is_expired;
        }

        public void setIs_expired(String is_expired) {
            this.is_expired = is_expired;
        }
    }
}
