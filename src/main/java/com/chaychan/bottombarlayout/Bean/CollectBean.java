/*
 * Holds an int code and a type string; code reads as 0 and type as null until set.
 */
package com.chaychan.bottombarlayout.Bean;

public class CollectBean {

    private int code;
    private String type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
