/*
 * Collects one store's part of an order at checkout, filled in field by field through setters. No
 * setter checks its input, so null or empty ids and text pass through unchanged. The invoice is a
 * nested BIll that the order creates for itself, so a new order can be filled without making one.
 */
package com.callemex.dxt.bean;


/** 下单时每个店铺的订单项, 以 JSON 数组放在 items 里提交 */
public class Order {

    private String store_id;
    private String get_store_id;
    private String coupon_id;
    private String address_id;
    private String mobile;
    private String linkman;
    /** 10 快递配送, 20 上门自提 */
    private int delivery;
    private String remark;
    /** type 为 null 时不开发票 */
    private BIll bill = new BIll();

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getGet_store_id() {
        return get_store_id;
    }

    public void setGet_store_id(String get_store_id) {
        this.get_store_id = get_store_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public int getDelivery() {
        return delivery;
    }

    /**
     * Takes any int; the field starts at 0, which is neither 10 nor 20, until this is called.
     */
    public void setDelivery(int delivery) {
        this.delivery = delivery;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Non-null for a new order because the field starts as an empty BIll; that BIll has a null
     * type, so a fresh order asks for no invoice until setType is called on it.
     */
    public BIll getBill() {
        return bill;
    }

    /**
     * Replaces the whole invoice object; passing null makes getBill() return null from then on.
     */
    public void setBill(BIll bill) {
        this.bill = bill;
    }

    /** 发票 */
    public static class BIll {

        /** "geren" 个人, "danwei" 单位 */
        private String type;
        private String bill_type;
        private String phone;
        private String email;
        /**
         * Setting type does not clear unit_code or unit_name, so values entered for one invoice
         * kind stay in the object after switching to the other.
         */
        private String unit_code;
        private String unit_name;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBill_type() {
            return bill_type;
        }

        public void setBill_type(String bill_type) {
            this.bill_type = bill_type;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getUnit_code() {
            return unit_code;
        }

        public void setUnit_code(String unit_code) {
            this.unit_code = unit_code;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }
    }
}

