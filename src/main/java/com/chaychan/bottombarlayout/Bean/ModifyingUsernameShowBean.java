/*
 * Holds three strings: status, message and info. Here info is a single string, not a nested object
 * as in NewsShowsBean.
 */
package com.chaychan.bottombarlayout.Bean;

public class ModifyingUsernameShowBean {

    private String status;
    private String msg;
    private String info;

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
