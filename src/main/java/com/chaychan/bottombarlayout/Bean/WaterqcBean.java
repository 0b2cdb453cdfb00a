/*
 * Holds a string status and a list of InfoBean rows, each with a name, a credit value, a creation
 * time and an active flag. Nothing is converted or checked, and info stays null until set, so an
 * empty reply and a missing list look different.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class WaterqcBean {

    /**
     * Unlike the other reply beans, status is a String here, so it is compared as text.
     */
    private String status;
    private List<InfoBean> info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String stuname;
        private String credit;
        private String created_at;
        /**
         * Primitive int, so it reads 0 until set and can never be null.
         */
        private int active;

        public String getStuname() {
            return stuname;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }
    }
}
