/*
 * Holds a single integer code, which defaults to 0 until set.
 */
package com.chaychan.bottombarlayout.Bean;

public class ShoppingCartsBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
