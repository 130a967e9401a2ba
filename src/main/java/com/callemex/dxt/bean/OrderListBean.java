/*
 * Holds one page of order records as plain mutable data. At the top sit a status (code, msg,
 * success), a PageBean with paging numbers and a list of ResultBean orders. Each order nests a
 * DeliverBean and a list of ProductArrBean lines. No method computes or checks anything: every
 * getter returns the field as stored and every setter overwrites it, so whoever fills the object
 * must keep related fields consistent. Every class in the tree implements Serializable, so the
 * whole structure can go through Java serialization as long as the list objects are serializable
 * too.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization uses a value computed from the class
 * shape. Adding, removing or retyping a field changes that value, and bytes written before the
 * change then fail to deserialize with InvalidClassException. The same holds for each nested
 * class.
 */
public class OrderListBean implements Serializable{

    /**
     * Kept as a String and separate from success; nothing here derives one from the other, so
     * callers must check whichever one the producer fills.
     */
    private String code;
    private String msg;
    private PageBean page;
    /**
     * A primitive boolean, so an object on which setSuccess was never called reports false rather
     * than null.
     */
    private boolean success;
    /**
     * Null until setResult is called, so callers that iterate it should expect null as well as an
     * empty list.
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

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored reference, not a copy, so adding or removing items through the returned
     * list changes this bean's contents.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Stores the given list without copying, so the caller's later changes show through getResult.
     * For serialization the list's own class must be serializable, or writeObject throws
     * NotSerializableException.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Paging numbers are stored exactly as given and none is computed from another. For example,
     * pages is not recalculated from total and pageSize, and all six fields default to 0.
     */
    public static class PageBean implements Serializable{

        /**
         * start and end are independent ints; nothing here enforces start <= end or ties them to
         * pageNo and pageSize.
         */
        private int end;
        private int pageNo;
        private int pageSize;
        private int pages;
        private int start;
        private int total;

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * One order entry. Money-like values come in two shapes: deductAmount and freightAmount are
     * ints, while totalRealAmount, realPayAmount and didouAmount are Strings. Each also has a
     * separate *Str String field, and no setter updates its partner, so both must be set if both
     * are read.
     */
    public static class ResultBean implements Serializable{

        private String companyLogo;
        private String companyType;
        /**
         * A primitive int, so an unset value reads as 0 and cannot be told apart from a real zero.
         */
        private int deductAmount;
        private String deductAmountStr;
        private DeliverBean deliver;
        private String didouAmount;
        private String didouAmountStr;
        private int freightAmount;
        private String freightAmountStr;
        /**
         * orderId and orderNo are separate Strings; nothing here requires them to be non-null or
         * unique across the result list.
         */
        private String orderId;
        private String orderNo;
        /**
         * A raw int code; this class defines no named values for it and does no range check.
         */
        private int orderStatus;
        private int orderType;
        private int shopId;
        private String shopName;
        /**
         * A String rather than an int, so any arithmetic on the product count needs parsing by the
         * caller.
         */
        private String totalProductNumber;
        private String totalRealAmount;
        private String totalRealAmountStr;
        private List<ProductArrBean> productArr;
        private String realPayAmount;//实付金额
        private String realPayAmountStr;
        private String orderModel;
        /**
         * groupRealNumber and groupActualNumber are two separate ints with no relation enforced
         * between them; both default to 0.
         */
        private int groupRealNumber;
        /**
         * groupStatus is a String while orderStatus is an int, so the two must be compared in
         * different ways.
         */
        private String groupStatus;
        private int groupActualNumber;
        private String groupNo;
        /**
         * Stored as plain text; no date parsing or format check happens here.
         */
        private String groupEndTime;

        /**
         * The accessors are not in field order; setOrderModel sits further down, after the group
         * accessors.
         */
        public String getOrderModel() {
            return orderModel;
        }

        public String getGroupStatus() {
            return groupStatus;
        }

        public void setGroupStatus(String groupStatus) {
            this.groupStatus = groupStatus;
        }

        public int getGroupActualNumber() {
            return groupActualNumber;
        }

        public void setGroupActualNumber(int groupActualNumber) {
            this.groupActualNumber = groupActualNumber;
        }

        public int getGroupRealNumber() {
            return groupRealNumber;
        }

        public void setGroupRealNumber(int groupRealNumber) {
            this.groupRealNumber = groupRealNumber;
        }

        public String getGroupNo() {
            return groupNo;
        }

        public void setGroupNo(String groupNo) {
            this.groupNo = groupNo;
        }

        public String getGroupEndTime() {
            return groupEndTime;
        }

        public void setGroupEndTime(String groupEndTime) {
            this.groupEndTime = groupEndTime;
        }

        public void setOrderModel(String orderModel) {
            this.orderModel = orderModel;
        }

        public String getRealPayAmount() {
            return realPayAmount;
        }

        public void setRealPayAmount(String realPayAmount) {
            this.realPayAmount = realPayAmount;
        }

        public String getRealPayAmountStr() {
            return realPayAmountStr;
        }

        public void setRealPayAmountStr(String realPayAmountStr) {
            this.realPayAmountStr = realPayAmountStr;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public void setCompanyLogo(String companyLogo) {
            this.companyLogo = companyLogo;
        }

        public String getCompanyType() {
            return companyType;
        }

        public void setCompanyType(String companyType) {
            this.companyType = companyType;
        }

        public int getDeductAmount() {
            return deductAmount;
        }

        public void setDeductAmount(int deductAmount) {
            this.deductAmount = deductAmount;
        }

        public String getDeductAmountStr() {
            return deductAmountStr;
        }

        public void setDeductAmountStr(String deductAmountStr) {
            this.deductAmountStr = deductAmountStr;
        }

        /**
         * Returns null when no delivery block was set, so callers need a null check before reading
         * its fields.
         */
        public DeliverBean getDeliver() {
            return deliver;
        }

        /**
         * Stores the reference as given; if two orders share one DeliverBean, a change through
         * either shows in both.
         */
        public void setDeliver(DeliverBean deliver) {
            this.deliver = deliver;
        }

        public String getDidouAmount() {
            return didouAmount;
        }

        public void setDidouAmount(String didouAmount) {
            this.didouAmount = didouAmount;
        }

        public String getDidouAmountStr() {
            return didouAmountStr;
        }

        public void setDidouAmountStr(String didouAmountStr) {
            this.didouAmountStr = didouAmountStr;
        }

        public int getFreightAmount() {
            return freightAmount;
        }

        public void setFreightAmount(int freightAmount) {
            this.freightAmount = freightAmount;
        }

        public String getFreightAmountStr() {
            return freightAmountStr;
        }

        public void setFreightAmountStr(String freightAmountStr) {
            this.freightAmountStr = freightAmountStr;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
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

        public String getTotalProductNumber() {
            return totalProductNumber;
        }

        public void setTotalProductNumber(String totalProductNumber) {
            this.totalProductNumber = totalProductNumber;
        }

        public String getTotalRealAmount() {
            return totalRealAmount;
        }

        public void setTotalRealAmount(String totalRealAmount) {
            this.totalRealAmount = totalRealAmount;
        }

        public String getTotalRealAmountStr() {
            return totalRealAmountStr;
        }

        public void setTotalRealAmountStr(String totalRealAmountStr) {
            this.totalRealAmountStr = totalRealAmountStr;
        }

        /**
         * Returns the live list reference, or null if it was never set.
         */
        public List<ProductArrBean> getProductArr() {
            return productArr;
        }

        /**
         * Stores the list without copying; its elements must be ProductArrBean instances for the
         * generic type to hold at read time.
         */
        public void setProductArr(List<ProductArrBean> productArr) {
            this.productArr = productArr;
        }

        /**
         * Delivery details for one order, held as plain values with no validation.
         */
        public static class DeliverBean implements Serializable{

            /**
             * An int flag rather than a boolean, so values other than 0 and 1 are not rejected.
             */
            private int isSpecial;
            private String specialRemark;
            private String logisticCode;
            private String mobile;
            private String shipperCode;
            private String shipperName;

            public int getIsSpecial() {
                return isSpecial;
            }

            public void setIsSpecial(int isSpecial) {
                this.isSpecial = isSpecial;
            }

            public String getSpecialRemark() {
                return specialRemark;
            }

            public void setSpecialRemark(String specialRemark) {
                this.specialRemark = specialRemark;
            }

            public String getLogisticCode() {
                return logisticCode;
            }

            public void setLogisticCode(String logisticCode) {
                this.logisticCode = logisticCode;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getShipperCode() {
                return shipperCode;
            }

            public void setShipperCode(String shipperCode) {
                this.shipperCode = shipperCode;
            }

            public String getShipperName() {
                return shipperName;
            }

            public void setShipperName(String shipperName) {
                this.shipperName = shipperName;
            }
        }

        /**
         * One product line inside an order. It repeats shopId and didouAmount/didouAmountStr from
         * the order level, but the two copies are separate fields and nothing keeps them in step.
         */
        public static class ProductArrBean implements Serializable{

            private int afterSaleStatus;
            private String attrStr;
            private String carouselImage;
            private String currentPrice;
            private String currentPriceStr;
            private String didouAmount;
            private String didouAmountStr;
            private int didouNum;
            /**
             * A double, so the ratio is held as binary floating point and some decimal values are
             * not represented exactly.
             */
            private double didouRatio;
            /**
             * An int, unlike hasGift which is a boolean, so it is tested by value rather than as
             * true or false.
             */
            private int hasComment;
            private boolean hasGift;
            /**
             * Quantity is an int while the order-level totalProductNumber is a String; no check
             * compares the sum of lines with that total.
             */
            private int num;
            private String orderProductId;
            private String productName;
            private String productSubTitle;
            private String realAmount;
            private String realAmountStr;
            private int shopId;
            private String shopSkuNo;
            private String shopSpuNo;
            private int type;

            public String getOrderProductId() {
                return orderProductId;
            }

            public void setOrderProductId(String orderProductId) {
                this.orderProductId = orderProductId;
            }

            /**
             * Named isHasGift because boolean getters use the is prefix; renaming it changes the
             * bean property name that introspection derives.
             */
            public boolean isHasGift() {
                return hasGift;
            }

            public void setHasGift(boolean hasGift) {
                this.hasGift = hasGift;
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

            public String getDidouAmount() {
                return didouAmount;
            }

            public void setDidouAmount(String didouAmount) {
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

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
