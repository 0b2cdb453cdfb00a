/*
 * Holds a cart as a list of per-shop groups, each with a shop name, a shop selection flag and a
 * list of goods. Each good carries an id, a title, a price, an image url, a quantity and its own
 * selection flag. The shop flag and the goods' flags are separate fields, and nothing in these
 * classes keeps them in step.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ShoppingCarDataBean {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean implements Cloneable {

        private String shopName;
        /**
         * This is a primitive, so a clone gets its own copy, and flipping it on the clone leaves
         * the original unchanged.
         */
        private boolean isSelect_shop;
        private List<ShopCartCommpditiesBean> goods;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public boolean getIsSelect_shop() {
            return isSelect_shop;
        }

        public void setIsSelect_shop(boolean isSelect_shop) {
            this.isSelect_shop = isSelect_shop;
        }

        public List<ShopCartCommpditiesBean> getGoods() {
            return goods;
        }

        public void setGoods(List<ShopCartCommpditiesBean> goods) {
            this.goods = goods;
        }

        /**
         * Shallow copy: the clone shares the goods list until the caller replaces it with setGoods.
         */
        @Override
        public DatasBean clone() {
            // It starts as null so that a value exists for the return if the clone call throws.
            DatasBean copy = null;
            try {
                // Because DatasBean implements Cloneable, Object.clone succeeds here, and the
                // catch below does not run for this class. Even after setGoods replaces the list,
                // a new list that holds the same good objects still shares them, so setIsSelect on
                // one shows in both.
                copy = (DatasBean) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return copy;
        }

        public static class ShopCartCommpditiesBean {

            private int catId;
            private String title;
            /**
             * The price is a double, so summing price times commodityNum can carry binary
             * rounding, for example 0.1 + 0.2 giving 0.30000000000000004.
             */
            private double price;
            private String imgUrl;
            private int commodityNum;
            /**
             * This per-good flag is stored apart from the shop's isSelect_shop, so callers that
             * need them consistent must update both.
             */
            private boolean isSelect;

            public int getCatId() {
                return catId;
            }

            public void setCatId(int catId) {
                this.catId = catId;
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

            public int getCommodityNum() {
                return commodityNum;
            }

            public void setCommodityNum(int commodityNum) {
                this.commodityNum = commodityNum;
            }

            public boolean getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
