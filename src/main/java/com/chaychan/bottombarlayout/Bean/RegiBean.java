/*
 * Holds a registration-style reply: an integer status, an info text and an optional error object.
 * The error object groups messages by input, with a code and string lists for tel, yzm, password
 * and password_confirmation.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class RegiBean {

    /**
     * This is a primitive, so it reads 0 when never set.
     */
    private int status;
    private String info;
    /**
     * This stays null until setError is called, so a caller must check it before reading any of
     * the nested lists.
     */
    private ErrorBean error;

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

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    /**
     * Every field here except errorcode is a list of strings, one per input. Each list stays null
     * unless it is set, so a caller must check it before iterating.
     */
    public static class ErrorBean {

        private String errorcode;
        private List<String> tel;
        private List<String> yzm;
        private List<String> password;
        private List<String> password_confirmation;

        public String getErrorcode() {
            return errorcode;
        }

        public void setErrorcode(String errorcode) {
            this.errorcode = errorcode;
        }

        public List<String> getTel() {
            return tel;
        }

        public void setTel(List<String> tel) {
            this.tel = tel;
        }

        public List<String> getYzm() {
            return yzm;
        }

        public void setYzm(List<String> yzm) {
            this.yzm = yzm;
        }

        public List<String> getPassword() {
            return password;
        }

        public void setPassword(List<String> password) {
            this.password = password;
        }

        public List<String> getPassword_confirmation() {
            return password_confirmation;
        }

        public void setPassword_confirmation(List<String> password_confirmation) {
            this.password_confirmation = password_confirmation;
        }
    }
}
