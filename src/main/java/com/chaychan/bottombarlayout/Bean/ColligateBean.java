/*
 * Holds an int code and a list of DataBean rows, each with int id and cid, a title, a double price
 * and an image address string.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ColligateBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A plain holder: getters return the stored values unchanged, and setters overwrite them
     * without validation.
     */
    public static class DataBean {

        // title, price and imgUrl are not read by first-commit code; they are for HangAirAdapter3's rows.
        // A category of CommodityClassificationActvity is a row of id and title.
        private int id;
        /**
         * Stored independently of id; nothing here links one row's cid to another row's id.
         */
        private int cid;
        private String title;
        /**
         * Kept as a double, so a value like 19.99 is held only approximately; format it for
         * display rather than printing the raw double.
         */
        private double price;
        private String imgUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
