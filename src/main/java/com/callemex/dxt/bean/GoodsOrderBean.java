/*
 * Holds plain values behind getters and setters, with no logic between them. The outer object
 * carries a code, a message, a success flag and a list of nested item records. Both classes
 * implement Serializable, so the whole object with its list can be serialized in one piece. Until
 * a setter runs, object fields read as null, numbers as 0 and booleans as false.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsOrderBean implements Serializable {

    private String code;
    private String msg;
    private boolean success;
    /**
     * Null until setResult is called; getResult returns this same list reference, not a copy, so a
     * caller who edits it changes the bean.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static, so items can be created without an outer instance. It implements Serializable
     * because its instances sit inside the outer object's list and must serialize with it.
     */
    public static class ResultBean implements Serializable {

        /**
         * The only double field; the remaining numbers are ints, and no setter checks ranges, so
         * negative or zero values are stored as given.
         */
        private double didouRatio;
        private boolean hasGift;
        /**
         * Amounts are kept as Strings with a separate Str companion field; the bean never converts
         * between the two or checks that they agree.
         */
        private String realAmount;
        private String realAmountStr;
        private String refundProductId;
        /**
         * An int even though its name reads like a flag, unlike the boolean hasGift, so any int
         * value is accepted.
         */
        private int hasComment;
        private String skuAttr;
        /**
         * Stored as given, with no lower bound, so a count of 0 or below is accepted.
         */
        private int num;
        private String productName;
        private boolean hasAttach;
        private String currentPriceStr;
        private String orderProductId;
        private int didouNum;
        private String attrStr;
        private String didouAmountStr;
        private String carouselImage;
        private int shopId;
        /**
         * A plain int; the bean defines no set of allowed values, so meaning depends on whatever
         * code reads it.
         */
        private int afterSaleStatus;
        private String currentPrice;
        private String shopSpuNo;
        /**
         * Likewise an unrestricted int code, defaulting to 0 until set.
         */
        private int type;
        private int didouAmount;
        private String productSubTitle;
        private String shopSkuNo;
        private String realPayAmount;
        private String realPayAmountStr;

        /**
         * Boolean getters use the is prefix even though the field names already start with has,
         * giving names such as isHasAttach.
         */
        public boolean isHasAttach() {
            return hasAttach;
        }

        public void setHasAttach(boolean hasAttach) {
            this.hasAttach = hasAttach;
        }

        public String getRefundProductId() {
            return refundProductId;
        }

        public void setRefundProductId(String refundProductId) {
            this.refundProductId = refundProductId;
        }

        public boolean isHasGift() {
            return hasGift;
        }

        public void setHasGift(boolean hasGift) {
            this.hasGift = hasGift;
        }

        public String getOrderProductId() {
            return orderProductId;
        }

        public void setOrderProductId(String orderProductId) {
            this.orderProductId = orderProductId;
        }

        /**
         * Like the other amount pairs, realPayAmount and realPayAmountStr are separate fields that
         * can hold differing values.
         */
        public String getRealPayAmountStr() {
            return realPayAmountStr;
        }

        public void setRealPayAmountStr(String realPayAmountStr) {
            this.realPayAmountStr = realPayAmountStr;
        }

        public String getRealPayAmount() {
            return realPayAmount;
        }

        public void setRealPayAmount(String realPayAmount) {
            this.realPayAmount = realPayAmount;
        }

        public int getAfterSaleStatus() {
            return afterSaleStatus;
        }

        public void setAfterSaleStatus(int afterSaleStatus) {
            this.afterSaleStatus = afterSaleStatus;
        }

        public String getAttrStr() {
            return attrStr;
        }

        public void setAttrStr(String attrStr) {
            this.attrStr = attrStr;
        }

        public String getCarouselImage() {
            return carouselImage;
        }

        public void setCarouselImage(String carouselImage) {
            this.carouselImage = carouselImage;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getCurrentPriceStr() {
            return currentPriceStr;
        }

        public void setCurrentPriceStr(String currentPriceStr) {
            this.currentPriceStr = currentPriceStr;
        }

        public int getDidouAmount() {
            return didouAmount;
        }

        public void setDidouAmount(int didouAmount) {
            this.didouAmount = didouAmount;
        }

        public String getDidouAmountStr() {
            return didouAmountStr;
        }

        public void setDidouAmountStr(String didouAmountStr) {
            this.didouAmountStr = didouAmountStr;
        }

        public int getDidouNum() {
            return didouNum;
        }

        public void setDidouNum(int didouNum) {
            this.didouNum = didouNum;
        }

        public double getDidouRatio() {
            return didouRatio;
        }

        public void setDidouRatio(double didouRatio) {
            this.didouRatio = didouRatio;
        }

        /**
         * Returns the raw int; the bean itself draws no boolean meaning from it.
         */
        public int getHasComment() {
            return hasComment;
        }

        public void setHasComment(int hasComment) {
            this.hasComment = hasComment;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductSubTitle() {
            return productSubTitle;
        }

        public void setProductSubTitle(String productSubTitle) {
            this.productSubTitle = productSubTitle;
        }

        public String getRealAmount() {
            return realAmount;
        }

        public void setRealAmount(String realAmount) {
            this.realAmount = realAmount;
        }

        public String getRealAmountStr() {
            return realAmountStr;
        }

        public void setRealAmountStr(String realAmountStr) {
            this.realAmountStr = realAmountStr;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getShopSkuNo() {
            return shopSkuNo;
        }

        public void setShopSkuNo(String shopSkuNo) {
            this.shopSkuNo = shopSkuNo;
        }

        public String getShopSpuNo() {
            return shopSpuNo;
        }

        public void setShopSpuNo(String shopSpuNo) {
            this.shopSpuNo = shopSpuNo;
        }

        public String getSkuAttr() {
            return skuAttr;
        }

        public void setSkuAttr(String skuAttr) {
            this.skuAttr = skuAttr;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
