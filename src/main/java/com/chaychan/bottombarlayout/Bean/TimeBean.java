/*
 * Pairs a time text with a target text, both given to the constructor.
 */
package com.chaychan.bottombarlayout.Bean;

public class TimeBean {

    private String timeStr;
    /**
     * This is set only by the constructor and has no getter or setter, so it can't be read or
     * changed through this class's methods.
     */
    private String targetStr;

    public TimeBean(String timeStr, String targetStr) {
        this.timeStr = timeStr;
        this.targetStr = targetStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
