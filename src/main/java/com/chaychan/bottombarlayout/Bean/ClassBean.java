/*
 * Holds an int status and a list of InfoBean entries, each pairing a name string with an int
 * class_id.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ClassBean {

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
         * An int, so an entry whose class_id was never set reads as 0 and cannot be told apart
         * from a real id of 0.
         */
        private int class_id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }
    }
}
