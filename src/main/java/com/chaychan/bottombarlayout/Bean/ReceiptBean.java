/*
 * Holds a reply made of an integer code and a list of entries, where each entry keeps six text
 * fields: addressId, consignee, phone, region, detailedAddress and status. The setters store the
 * references they are given, and the getters return those same references.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ReceiptBean {

    /**
     * This is a primitive, so it reads 0 when it is never set, and a caller can't tell an unset
     * code from a real 0.
     */
    private int code;
    /**
     * This stays null until setData is called, and getData returns that same list, so edits made
     * through it show up here.
     */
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

        private String addressId;
        private String consignee;
        private String phone;
        private String region;
        private String detailedAddress;
        /**
         * Status is held as text rather than a number, so callers must compare it as a string.
         */
        private String status;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
