/*
 * Plain data holder for a reply made of an int status, a text msg and one nested InfoBean that
 * carries six string values. The classes only store and return what is set and validate nothing.
 * Until a setter runs, status reads 0 and every other field reads null, so callers should check
 * info before reading from it.
 */
package com.chaychan.bottombarlayout.Bean;

public class WaterPayBean {

    private int status;
    private String msg;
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

    /**
     * Six independent string fields, all of them null until set. Even timestamp is kept as a
     * String, so it is passed along as text and never parsed into a number here.
     */
    public static class InfoBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String sign;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
