/*
 * Read-only view of one shop's detail: a single result object with name, logo, location names,
 * creation time, rating, license image and follow state. Every field has only a getter, so values
 * come only from whatever fills the private fields.
 */
package com.callemex.dxt.bean;


/** 店铺详情 */
public class ShopDetailsBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String shopName;
        private String companyLogo;
        /**
         * Kept as text rather than a number, like goodRatio, so a caller must parse it before any
         * arithmetic.
         */
        private String forkNum;
        private String provinceName;
        private String cityName;
        private String createTimeStr;
        private String goodRatio;
        /** 营业执照图片 */
        private String license;
        /** 是否已关注 */
        private boolean isHasFork;

        public String getShopName() {
            return shopName;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public String getForkNum() {
            return forkNum;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getGoodRatio() {
            return goodRatio;
        }

        public String getLicense() {
            return license;
        }

        public boolean isHasFork() {
            return isHasFork;
        }
    }
}

