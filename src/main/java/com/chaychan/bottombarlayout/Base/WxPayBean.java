package com.chaychan.bottombarlayout.Base;

/**
 * Response model of the WeChat pay order request. When parsed with Gson, field names must equal
 * the JSON keys.
 */
public class WxPayBean {

    /**
     * code : 200
     * data : {"appid":"","partnerid":"","prepayid":"","noncestr":"","sign":"","timestamp":""}
     */

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String sign;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
