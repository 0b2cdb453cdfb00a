/*
 * Holds a reply made of a status, a message and a list of InfoBean rows, each with id, tel and
 * name_type strings. The class only stores and returns these values.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class AddLoveNumberBean {

    private String status;
    private String msg;
    /**
     * Stays null until it is set.
     */
    private List<InfoBean> info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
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

    /**
     * Static, so rows can be built without an outer instance.
     */
    public static class InfoBean {

        // Not read by first-commit code: id, tel and name_type are for AddLoveNumberAdapter (rows, and the "id" extra for ModifyLoveNumberActivity).
        private String id;
        private String tel;
        private String name_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getName_type() {
            return name_type;
        }

        public void setName_type(String name_type) {
            this.name_type = name_type;
        }
    }
}
