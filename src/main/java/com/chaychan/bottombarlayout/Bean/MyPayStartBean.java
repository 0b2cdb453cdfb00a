/*
 * Plain data holder for a response with a status string and one InfoBean. The InfoBean has six int
 * flags and eight String fields that carry display text in the sample. Field names match the JSON
 * keys, so a field-based mapper such as Gson can fill them by name.
 */
package com.chaychan.bottombarlayout.Bean;

public class MyPayStartBean {


    /**
     * status : 1
     * info : {"dwpass":"1","papass":"1","ckpass":"1","qqpass":"1","jxpass":"1","iswater_pass":"1","jieshao":"您尚未绑定打卡认证，补卡和异常解除功能需要绑定之后才可使用，需输入学号及查询或者微信登录进行验证。","money":"","xymsg":"该功能将更新您在校园一卡通的基本信息，需要输入您的校园一卡通申号和密码。","ckmsg":"该功能默认认证必须绑定，无需认证","skmsg":"该功能默认认证必须绑定，无需认证","pamsg":"该功能默认认证必须绑定，无需认证","qqmsg":"该功能默认认证必须绑定，无需认证","jxmsg":"该功能默认认证必须绑定，无需认证"}
     */

    private String status;
    /**
     * Null when the response has no info object, so callers must check it before reading any flag
     * or message.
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

    /**
     * A key missing from the JSON leaves an int at 0 and a String at null, so a missing flag reads
     * the same as an explicit 0.
     */
    public static class InfoBean {
        /**
         * dwpass : 1
         * papass : 1
         * ckpass : 1
         * qqpass : 1
         * jxpass : 1
         * iswater_pass : 1
         * jieshao : 您尚未绑定打卡认证，补卡和异常解除功能需要绑定之后才可使用，需输入学号及查询或者微信登录进行验证。
         * money :
         * xymsg : 该功能将更新您在校园一卡通的基本信息，需要输入您的校园一卡通申号和密码。
         * ckmsg : 该功能默认认证必须绑定，无需认证
         * skmsg : 该功能默认认证必须绑定，无需认证
         * pamsg : 该功能默认认证必须绑定，无需认证
         * qqmsg : 该功能默认认证必须绑定，无需认证
         * jxmsg : 该功能默认认证必须绑定，无需认证
         */

        private int dwpass;
        private int papass;
        private int ckpass;
        private int qqpass;
        private int jxpass;
        /**
         * The underscore is part of the JSON key; renaming the field to camel case would stop it
         * being filled without a serialized-name annotation.
         */
        private int iswater_pass;
        private String jieshao;
        /**
         * Held as a String; the sample sends "", so a numeric conversion by callers must allow for
         * an empty value.
         */
        private String money;
        /**
         * The message fields hold ready-made text from the server, shown as they arrive; nothing
         * here formats or translates them.
         */
        private String xymsg;
        private String ckmsg;
        private String skmsg;
        private String pamsg;
        private String qqmsg;
        private String jxmsg;

        public int getDwpass() {
            return dwpass;
        }

        public void setDwpass(int dwpass) {
            this.dwpass = dwpass;
        }

        public String getJieshao() {
            return jieshao;
        }

        public void setJieshao(String jieshao) {
            this.jieshao = jieshao;
        }

        public int getPapass() {
            return papass;
        }

        public void setPapass(int papass) {
            this.papass = papass;
        }

        public int getCkpass() {
            return ckpass;
        }

        public void setCkpass(int ckpass) {
            this.ckpass = ckpass;
        }

        public int getQqpass() {
            return qqpass;
        }

        public void setQqpass(int qqpass) {
            this.qqpass = qqpass;
        }

        public int getJxpass() {
            return jxpass;
        }

        public void setJxpass(int jxpass) {
            this.jxpass = jxpass;
        }

        public int getIswater_pass() {
            return iswater_pass;
        }

        public void setIswater_pass(int iswater_pass) {
            this.iswater_pass = iswater_pass;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCkmsg() {
            return ckmsg;
        }

        public void setCkmsg(String ckmsg) {
            this.ckmsg = ckmsg;
        }

        public String getSkmsg() {
            return skmsg;
        }

        public void setSkmsg(String skmsg) {
            this.skmsg = skmsg;
        }

        public String getJxmsg() {
            return jxmsg;
        }

        public void setJxmsg(String jxmsg) {
            this.jxmsg = jxmsg;
        }

        public String getPamsg() {
            return pamsg;
        }

        public void setPamsg(String pamsg) {
            this.pamsg = pamsg;
        }

        public String getQqmsg() {
            return qqmsg;
        }

        public void setQqmsg(String qqmsg) {
            this.qqmsg = qqmsg;
        }

        public String getXymsg() {
            return xymsg;
        }

        public void setXymsg(String xymsg) {
            this.xymsg = xymsg;
        }


    }
}
