/*
 * Holds an integer status and a list of entries, each with a school_id and a school_name, both as
 * text.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class SchoolBean {

    /**
     * This status is an int that defaults to 0 when unset, unlike the String status fields of the
     * other beans in this package.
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

        /**
         * The id is kept as a String, so leading zeros survive and comparisons must use equals.
         */
        private String school_id;
        private String school_name;

        public String getSchool_id() {
            return school_id;
        }

        public void setSchool_id(String school_id) {
            this.school_id = school_id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }
    }
}
