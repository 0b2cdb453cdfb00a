/*
 * Holds a nested structure: an int code and one DataBean, which in turn holds a double total, one
 * DeliveryAddressBean and a list of ShopCartOrderDtosBean groups. Each group carries a shop name
 * and its own list of ShopCommoditysBean items. Every class is a plain holder whose getters return
 * what the setters stored, so a null reference appears wherever a setter was never called.
 * Reaching an item means calling
 * getData().getShopCartOrderDtos().get(i).getShopCommoditys().get(j), and each step of that chain
 * needs a null check.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ConfirmBean {

    private int code;
    /**
     * A single object, not a list, and null until setData is called, so getData().getTotal() fails
     * on an unset bean.
     */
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

        /**
         * Stored independently of the items below and never recomputed from price times
         * commodityNum, so the two can disagree; items of 2 × 3.5 with a total of 8.0 are kept as
         * given.
         */
        private double total;
        /**
         * One address for the whole confirmation, shared by every shop group in shopCartOrderDtos.
         */
        private DeliveryAddressBean deliveryAddress;
        private List<ShopCartOrderDtosBean> shopCartOrderDtos;

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public DeliveryAddressBean getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(DeliveryAddressBean deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public List<ShopCartOrderDtosBean> getShopCartOrderDtos() {
            return shopCartOrderDtos;
        }

        public void setShopCartOrderDtos(List<ShopCartOrderDtosBean> shopCartOrderDtos) {
            this.shopCartOrderDtos = shopCartOrderDtos;
        }

        /**
         * Four strings kept verbatim; region and detailedAddress are separate fields, so a caller
         * that shows a full address must join them itself.
         */
        public static class DeliveryAddressBean {

            private String consignee;
            private String phone;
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

        public static class ShopCartOrderDtosBean {

            // Not read by first-commit code: shopName and shopCommoditys are for RvAdapter (a shop row with its RvvAdapter list).
            private String shopName;
            private List<ShopCommoditysBean> shopCommoditys;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public List<ShopCommoditysBean> getShopCommoditys() {
                return shopCommoditys;
            }

            public void setShopCommoditys(List<ShopCommoditysBean> shopCommoditys) {
                this.shopCommoditys = shopCommoditys;
            }

            public static class ShopCommoditysBean {

                private String title;
                /**
                 * The per-unit price as a double, held separately from commodityNum; any line
                 * amount is left to the caller to compute.
                 */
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
}
