/*
 * Holds an int code and one data object describing an item. The item has ids, a title, a price, a
 * num string, shop details, two status strings and two lists of image strings. The class only
 * stores values: nothing checks the price, the lists or the status text. Unset numbers read 0, and
 * unset strings and lists read null.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ProductDetailsBean {

    /**
     * An int, unlike the string status fields in most of these classes; it reads 0 when never set.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private int cid;
        private int shopId;
        private String title;
        /**
         * A double, so sums of prices can pick up binary rounding; for example, 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double price;
        /**
         * Kept as a string even though price is a double, so any numeric use needs parsing first.
         */
        private String num;
        private String shopName;
        private String servicePhone;
        private String itemDesc;
        /**
         * Kept as text, so callers compare its string value; null means it was never set.
         */
        private String collectStatus;
        private String shoppingCartStatus;
        /**
         * getImgs returns this list itself. It is null until setImgs runs, so code reading it
         * should handle both null and empty.
         */
        private List<String> imgs;
        /**
         * A second image list, kept separate from imgs; its getter returns it as stored.
         */
        private List<String> imgdeDails;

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

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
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

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public void setItemDesc(String itemDesc) {
            this.itemDesc = itemDesc;
        }

        public String getCollectStatus() {
            return collectStatus;
        }

        public void setCollectStatus(String collectStatus) {
            this.collectStatus = collectStatus;
        }

        public String getShoppingCartStatus() {
            return shoppingCartStatus;
        }

        public void setShoppingCartStatus(String shoppingCartStatus) {
            this.shoppingCartStatus = shoppingCartStatus;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public List<String> getImgdeDails() {
            return imgdeDails;
        }

        public void setImgdeDails(List<String> imgdeDails) {
            this.imgdeDails = imgdeDails;
        }
    }
}
