/*
 * Holds a single info text with a getter and a setter.
 */
package com.chaychan.bottombarlayout.Bean;

public class SchoolpayBean {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
