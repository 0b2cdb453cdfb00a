/*
 * Holds one status string, which stays null until setStatus stores a value.
 */
package com.chaychan.bottombarlayout.Bean;

public class LocreportDelBean {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
