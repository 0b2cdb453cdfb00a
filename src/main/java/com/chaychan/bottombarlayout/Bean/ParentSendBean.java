/*
 * Holds an int status, a message and a list of rows with id, time and title strings, matching
 * ParentBean field for field. Code that handles both must convert between their InfoBean types,
 * since each class declares its own.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ParentSendBean {

    /**
     * An int, so it reads 0 when never set.
     */
    private int status;
    private String msg;
    /**
     * Returned as the same reference, not copied. It is null until setInfo runs.
     */
    private List<InfoBean> info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String id;
        private String ctime;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
