/*
 * Holds a reply made of two text fields, status and info, with plain getters and setters.
 */
package com.chaychan.bottombarlayout.Bean;

public class SedMsgsBean {

    private String status;
    private String info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
