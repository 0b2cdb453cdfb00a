/*
 * Reply holder whose info is one plain string rather than a nested object, so it carries no
 * structured fields.
 */
package com.chaychan.bottombarlayout.Bean;

public class ZPayBean {

    private int status;
    private String msg;
    private String info;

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
