/*
 * Plain data holder for a response whose status is an int and whose info is a JSON array of
 * InfoBean rows, one per array element in order. Every InfoBean field is a String, even though the
 * sample mixes numbers and quoted numbers.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class PayStartBean {

    /**
     * status : 1
     * info : [{"qqpass":5,"jxpass":5,"papass":"5","ckpass":"0","youhui":"0","is_youhui":1},{"qqpass":5,"jxpass":5,"papass":"5","ckpass":"0","youhui":"10","is_youhui":1},{"qqpass":5,"jxpass":5,"papass":"5","ckpass":"0","youhui":"20","is_youhui":1},{"qqpass":5,"jxpass":5,"papass":"5","ckpass":"0","youhui":"30","is_youhui":1},{"qqpass":"0","jxpass":"0","papass":"0","ckpass":"0","youhui":"40","is_youhui":0},{"qqpass":"0","jxpass":"0","papass":"0","ckpass":"0","youhui":"50","is_youhui":0},{"qqpass":"0","jxpass":"0","papass":"0","ckpass":"0","youhui":"60","is_youhui":0},{"qqpass":"0","jxpass":"0","papass":"0","ckpass":"0","youhui":"70","is_youhui":0},{"qqpass":"0","jxpass":"0","papass":"0","ckpass":"0","youhui":"80","is_youhui":0},{"qqpass":"0","jxpass":"0","papass":"0","ckpass":"0","youhui":"90","is_youhui":0},{"qqpass":"0","jxpass":"0","papass":"0","ckpass":"0","youhui":"100","is_youhui":0}]
     */

    private int status;
    /**
     * An empty array gives an empty list and a missing key gives null, so callers indexing into it
     * must check both.
     */
    private List<InfoBean> info;

    /**
     * Unlike the other beans, status is an int here, so a quoted non-numeric status would throw a
     * JsonSyntaxException during mapping.
     */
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

    /**
     * Gson reads a JSON number into a String field as its text, so both 5 and "5" in the sample
     * become "5".
     */
    public static class InfoBean {
        /**
         * qqpass : 5
         * jxpass : 5
         * papass : 5
         * ckpass : 0
         * youhui : 0
         * is_youhui : 1
         */

        private String qqpass;
        private String jxpass;
        private String papass;
        private String ckpass;
        private String youhui;
        /**
         * The sample sends this as an unquoted 1 or 0, which arrives here as "1" or "0".
         */
        private String is_youhui;

        public String getCkpass() {
            return ckpass;
        }

        public void setCkpass(String ckpass) {
            this.ckpass = ckpass;
        }

        public String getIs_youhui() {
            return is_youhui;
        }

        public void setIs_youhui(String is_youhui) {
            this.is_youhui = is_youhui;
        }

        public String getJxpass() {
            return jxpass;
        }

        public void setJxpass(String jxpass) {
            this.jxpass = jxpass;
        }

        public String getPapass() {
            return papass;
        }

        public void setPapass(String papass) {
            this.papass = papass;
        }

        public String getQqpass() {
            return qqpass;
        }

        public void setQqpass(String qqpass) {
            this.qqpass = qqpass;
        }

        public String getYouhui() {
            return youhui;
        }

        public void setYouhui(String youhui) {
            this.youhui = youhui;
        }
    }
}
