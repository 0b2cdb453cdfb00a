/*
 * Holds an int status and a list of InfoBean name/code pairs.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class CitysBean {

    /**
     * An int here, unlike the String status in several sibling beans, so it is compared with ==
     * rather than equals.
     */
    private int status;
    private List<InfoBean> info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String name;
        /**
         * Stored as a String, so leading zeros survive: "010" stays "010" rather than becoming 10.
         */
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
