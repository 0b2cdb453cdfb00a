/*
 * Holds a list of message entries, each made of four text fields. The class only stores what its
 * setters are given and does no parsing, checking or copying.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class InBoxShowBean {

    /**
     * Null until setInfo runs. getInfo hands back this same list reference, so any change made
     * through it is seen here too.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String title;
        private String content;
        private String ctime;
        private String fujian;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getFujian() {
            return fujian;
        }
    }
}
