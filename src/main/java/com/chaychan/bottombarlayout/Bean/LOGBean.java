/*
 * Holds a status string and one nested record of account and selection fields for a single user.
 * At both levels, setters store values as given and getters return them unchanged. There are no
 * checks, defaults or conversions.
 */
package com.chaychan.bottombarlayout.Bean;

public class LOGBean {

    /**
     * Kept as text, unlike the int status fields in OrderDetailsListBean and ParentBean, so
     * comparing it means comparing strings with equals.
     */
    private String status;
    /**
     * Null until setInfo runs, so callers reading nested fields need to check it first.
     */
    private InfoBean info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * An int, so it reads 0 when never set, and that cannot be told apart from a real 0.
         */
        private int uid;
        private String last_stuid;
        private String last_sid;
        /**
         * Stored as an int, while last_sid and last_stuid are strings, so code that combines these
         * values has to convert between the two forms.
         */
        private int last_cid;
        private String name;
        private String tel;
        private String school_name;
        private String class_name;
        private String stu_name;
        private String img;
        /**
         * Like every other String field in this nested class, this is null when unset.
         */
        private String terminal_number;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getLast_stuid() {
            return last_stuid;
        }

        public void setLast_stuid(String last_stuid) {
            this.last_stuid = last_stuid;
        }

        public String getLast_sid() {
            return last_sid;
        }

        public void setLast_sid(String last_sid) {
            this.last_sid = last_sid;
        }

        public int getLast_cid() {
            return last_cid;
        }

        public void setLast_cid(int last_cid) {
            this.last_cid = last_cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getStu_name() {
            return stu_name;
        }

        public void setStu_name(String stu_name) {
            this.stu_name = stu_name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTerminal_number() {
            return terminal_number;
        }

        public void setTerminal_number(String terminal_number) {
            this.terminal_number = terminal_number;
        }
    }
}
