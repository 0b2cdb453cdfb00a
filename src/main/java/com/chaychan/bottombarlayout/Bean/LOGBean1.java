/*
 * Holds a status string, a token string and an int flag. Setters store values as given and getters
 * return them unchanged.
 */
package com.chaychan.bottombarlayout.Bean;

public class LOGBean1 {

    private String status;
    private String access_token;
    /**
     * An int, so it reads 0 when never set.
     */
    private int fax_is_open;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getFax_is_open() {
        return fax_is_open;
    }

    public void setFax_is_open(int fax_is_open) {
        this.fax_is_open = fax_is_open;
    }
}
