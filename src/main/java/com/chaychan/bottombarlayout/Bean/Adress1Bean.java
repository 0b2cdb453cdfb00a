/*
 * Holds a reply with status, msg and one InfoBean carrying keynum and keysos strings. Here info is
 * a single object rather than a list, and it stays null until set.
 */
package com.chaychan.bottombarlayout.Bean;

public class Adress1Bean {

    private String status;
    private String msg;
    private InfoBean info;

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

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * A static nested class, so it can be created without an Adress1Bean instance.
     */
    public static class InfoBean {

        private String keynum;
        private String keysos;

        public String getKeynum() {
            return keynum;
        }

        public void setKeynum(String keynum) {
            this.keynum = keynum;
        }

        public String getKeysos() {
            return keysos;
        }

        public void setKeysos(String keysos) {
            this.keysos = keysos;
        }
    }
}
