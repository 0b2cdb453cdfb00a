/*
 * Holds a text status and a list of name and score pairs, both kept as text.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ResultQueryShowBean {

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

        private String name;
        /**
         * The score is a String, so numeric use needs parsing by the caller, and that parsing
         * fails on non-numeric text.
         */
        private String score;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
