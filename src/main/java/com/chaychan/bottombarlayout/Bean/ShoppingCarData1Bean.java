/*
 * Plain data holder for a list of DatasBean groups, each with a selection flag, a name, an id and
 * a list of OrderCommoditiesBean items. Several getters and setters are named differently from the
 * fields they wrap, so a field-based mapper such as Gson matches the JSON keys to the field names
 * rather than to the accessor names.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ShoppingCarData1Bean implements Cloneable {
    private int code;
    /**
     * Filled from the JSON key "data"; getDatas and setDatas are accessors only and do not change
     * that key.
     */
    private List<DatasBean> data;
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DatasBean> getDatas() {
        return data;
    }

    public void setDatas(List<DatasBean> data) {
        this.data = data;
    }

    /**
     * Groups one entry with its item list; clone lets a caller copy the group-level fields.
     */
    public static class DatasBean implements Cloneable {
        private String orderNum;
        private int shopId;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        @Override
        public DatasBean clone() {
            // super.clone copies fields shallowly, so the clone shares the same orderCommodities
            // list and items; toggling isSelect on an item through the clone also changes it in
            // the original.
            DatasBean std = null;
            try {
                std = (DatasBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // DatasBean implements Cloneable, so Object.clone does not throw here and std is
                // not left null in practice.
                e.printStackTrace();
            }
            return std;
        }

        private boolean isSelect_shop;
        private String shopName;
        private List<OrderCommoditiesBean> orderCommodities;

        public boolean getIsSelect_shop() {
            return isSelect_shop;
        }

        public void setIsSelect_shop(boolean isSelect_shop) {
            this.isSelect_shop = isSelect_shop;
        }


        /**
         * Wraps the shopId field, so the JSON key is "shopId", not "store_id".
         */
        public int getStore_id() {
            return shopId;
        }

        public void setStore_id(int shopId) {
            this.shopId = shopId;
        }

        public String getStore_name() {
            return shopName;
        }

        public void setStore_name(String shopName) {
            this.shopName = shopName;
        }

        /**
         * Wraps orderCommodities, which is also its JSON key; it is null when the key is absent.
         */
        public List<OrderCommoditiesBean> getGoods() {
            return orderCommodities;
        }

        public void setGoods(List<OrderCommoditiesBean> orderCommodities) {
            this.orderCommodities = orderCommodities;
        }

        /**
         * Item fields map from the keys commodityNum, price, commodityId, isSelect, imgUrl, title
         * and status, whatever the accessor names say.
         */
        public static class OrderCommoditiesBean {
            private int commodityNum;
            private double price;
            private int commodityId;
            private boolean isSelect;
            private String imgUrl;
            private String title;
            private String status;

            public int getCommodityNum() {
                return commodityNum;
            }

            public void setCommodityNum(int commodityNum) {
                this.commodityNum = commodityNum;
            }

            public int getCommodityId() {
                return commodityId;
            }

            public void setCommodityId(int commodityId) {
                this.commodityId = commodityId;
            }

            public boolean getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }

            public String getGoods_image() {
                return imgUrl;
            }

            public void setGoods_image(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getGoods_name() {
                return title;
            }

            public void setGoods_name(String title) {
                this.title = title;
            }

            /**
             * Returns the status String, not commodityNum; the count is read through
             * getCommodityNum.
             */
            public String getGoods_num() {
                return status;
            }

            public void setGoods_num(String status) {
                this.status = status;
            }

            /**
             * Price is a double, so sums over many items can pick up small binary rounding errors,
             * for example 0.1 + 0.2 gives 0.30000000000000004.
             */
            public double getGoods_price() {
                return price;
            }

            public void setGoods_price(double price) {
                this.price = price;
            }

        }
    }
}
