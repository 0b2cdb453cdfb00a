/*
 * The outer class declares no fields or methods and only nests InfoBean, so the outer type itself
 * carries no data. Each InfoBean holds six texts for one student: stunoo, stuname, school_name,
 * class_name, teacher_name and tel.
 */
package com.chaychan.bottombarlayout.Bean;

public class StudenListBean {

    public static class InfoBean {

        /**
         * Every field here is a String, so identifiers keep any leading zeros and must be compared
         * with equals.
         */
        private String stunoo;
        private String stuname;
        private String school_name;
        private String class_name;
        private String teacher_name;
        /**
         * The phone is kept as text, which keeps leading zeros and symbols that a number type
         * would drop.
         */
        private String tel;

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

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
