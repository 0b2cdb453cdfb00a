/*
 * Holds a status string and a message string, both null until their setters are called, with no
 * checks or conversions.
 */
package com.chaychan.bottombarlayout.Bean;

public class BindingBean {

    private String status;
    private String msg;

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
}
