/*
 * Holds an int code and one data object for a single order. The order has shop fields, express
 * fields, an int status, a paid amount, an order number, a creation time, one delivery address and
 * a list of line items. Every class here only stores values. Numbers default to 0, and strings,
 * lists and nested objects default to null. The double fields carry binary rounding into any sum.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ProductenQuiry1Bean {

    /**
     * An int, so it reads 0 when never set.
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

        private String shopId;
        private String shopName;
        private String expressNumber;
        private String expressName;
        /**
         * A status inside the order, separate from the outer code. It is an int that reads 0 when
         * unset.
         */
        private int status;
        /**
         * A double. For example, adding 0.1 and 0.2 gives 0.30000000000000004, so totals shown to
         * users need rounding.
         */
        private double payAmount;
        private String orderNum;
        /**
         * Kept as text, so no date parsing happens here.
         */
        private String createTime;
        /**
         * A single nested object. It is null until setDeliveryAddress runs, so reading its fields
         * needs a null check on it first.
         */
        private DeliveryAddressBean deliveryAddress;
        /**
         * getOrderCommodities returns this list itself, not a copy. It is null until its setter
         * runs.
         */
        private List<OrderCommoditiesBean> orderCommodities;

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getExpressNumber() {
            return expressNumber;
        }

        public void setExpressNumber(String expressNumber) {
            this.expressNumber = expressNumber;
        }

        public String getExpressName() {
            return expressName;
        }

        public void setExpressName(String expressName) {
            this.expressName = expressName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(double payAmount) {
            this.payAmount = payAmount;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public DeliveryAddressBean getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(DeliveryAddressBean deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public List<OrderCommoditiesBean> getOrderCommodities() {
            return orderCommodities;
        }

        public void setOrderCommodities(List<OrderCommoditiesBean> orderCommodities) {
            this.orderCommodities = orderCommodities;
        }

        public static class DeliveryAddressBean {

            private String consignee;
            private String phone;
            /**
             * region and detailedAddress are kept apart, and the class does not join them into one
             * line.
             */
            private String region;
            private String detailedAddress;

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getDetailedAddress() {
                return detailedAddress;
            }

            public void setDetailedAddress(String detailedAddress) {
                this.detailedAddress = detailedAddress;
            }
        }

        public static class OrderCommoditiesBean {

            /**
             * An int id, while the order's shopId is a string.
             */
            private int commodityId;
            private String title;
            /**
             * The class computes no totals. Any total made from price and commodityNum is left to
             * callers; for example, 2.5 with 3 gives 7.5.
             */
            private double price;
            /**
             * An int count that reads 0 when never set.
             */
            private int commodityNum;
            /**
             * Plain string, and nothing checks its format.
             */
            private String imgUrl;

            public int getCommodityId() {
                return commodityId;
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
