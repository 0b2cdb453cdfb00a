package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class CompletedListBean {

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

    public static class DataBean {

        private int id;
        private int shopId;
        private String shopName;
        private String orderNum;
        private int commodityNums;
        private double payAmount;
        private List<OrderCommoditiesBean> orderCommodities;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public int getCommodityNums() {
            return commodityNums;
        }

        public void setCommodityNums(int commodityNums) {
            this.commodityNums = commodityNums;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(double payAmount) {
            this.payAmount = payAmount;
        }

        public List<OrderCommoditiesBean> getOrderCommodities() {
            return orderCommodities;
        }

        public void setOrderCommodities(List<OrderCommoditiesBean> orderCommodities) {
            this.orderCommodities = orderCommodities;
        }

        public static class OrderCommoditiesBean {

            private String title;
            private double price;
            private int commodityNum;
            private String imgUrl;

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

            public int getCommodityNum() {
                return commodityNum;
            }

            public void setCommodityNum(int commodityNum) {
                this.commodityNum = commodityNum;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
