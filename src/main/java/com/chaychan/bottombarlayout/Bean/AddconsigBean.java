/*
 * Holds only an integer code, which is zero until set.
 */
package com.chaychan.bottombarlayout.Bean;

public class AddconsigBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
