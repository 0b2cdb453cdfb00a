/*
 * Holds an integer code, a token text and an info object carrying a long userId.
 */
package com.chaychan.bottombarlayout.Bean;

public class ShoppingBean {

    private int code;
    private String token;
    /**
     * This stays null until setInfo is called, so getInfo().getUserId() throws until then.
     */
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * The id is a long, so it holds values beyond the int range, and it reads 0 when unset.
         */
        private long userId;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
