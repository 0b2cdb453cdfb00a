/*
 * Holds an integer code and a data object carrying a single orderId text.
 */
package com.chaychan.bottombarlayout.Bean;

public class SubmitBean {

    private int code;
    /**
     * This stays null until setData is called, so getData().getOrderId() throws until then.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
