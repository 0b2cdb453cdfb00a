/*
 * Holds an integer status, which reads 0 when unset, and an info text.
 */
package com.chaychan.bottombarlayout.Bean;

public class UpImageShowBean {

    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
