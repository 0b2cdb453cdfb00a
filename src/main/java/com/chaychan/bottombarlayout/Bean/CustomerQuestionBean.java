/*
 * Holds a status string, a tel string and a list of InfoBean id/title entries.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class CustomerQuestionBean {

    private String status;
    /**
     * A single tel value for the whole response, not one per entry. It is kept as text, so a
     * leading plus sign or leading zeros survive.
     */
    private String tel;
    private List<InfoBean> info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Has the same id/title shape as CustomerQueryBean.InfoBean but is not interchangeable with
     * it.
     */
    public static class InfoBean {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
