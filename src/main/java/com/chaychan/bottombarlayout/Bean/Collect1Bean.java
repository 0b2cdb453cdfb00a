package com.chaychan.bottombarlayout.Bean;

/**
 * AllList1Bean's order list with the answer's code.
 */
public class Collect1Bean extends AllList1Bean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
