/*
 * Holds a status string and one entry with content, creation time and title strings. Unlike
 * NewsBean, info here is a single object rather than a list.
 */
package com.chaychan.bottombarlayout.Bean;

public class NewsShowsBean {

    private String status;
    /**
     * A single object; null until setInfo runs, so reading its fields needs a null check on this
     * holder first.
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

        private String content;
        private String created_at;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
