/*
 * Holds a text status and a list of entries, each describing one student by stunoo, stuname,
 * school_id, school_name, class_id, class_name, img and terminal_number. Only class_id is numeric;
 * the rest are Strings. The list stays null until setInfo is called.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class SwitchStudentsBean {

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

        private String stunoo;
        private String stuname;
        /**
         * The school id is a String here while class_id below is an int, so the two need different
         * comparisons.
         */
        private String school_id;
        private String school_name;
        /**
         * This is a primitive, so it reads 0 when unset.
         */
        private int class_id;
        private String class_name;
        private String img;
        /**
         * The terminal number is kept as text, so any leading zeros survive.
         */
        private String terminal_number;

        public String getStunoo() {
            return stunoo;
        }

        public void setStunoo(String stunoo) {
            this.stunoo = stunoo;
        }

        public String getStuname() {
            return stuname;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }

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

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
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
