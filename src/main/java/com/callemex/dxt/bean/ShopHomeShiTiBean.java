/*
 * Carries the shop-home header for one shop: identity and type codes, contact details, images,
 * rating, coordinates, follow state and opening hours, all in a single result object. The int
 * codes are plain numbers with no checks in this class, so values outside the documented ones pass
 * through unchanged. Opening hours come as a list of entries, each giving a type code with a start
 * and an end time.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 店铺首页的店铺信息(实体店与旗舰店) */
public class ShopHomeShiTiBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String companyId;
        /** 1 新客户, 可领新人券 */
        private int isNewCustomer;
        /** 1 实体店, 2 旗舰店 */
        private int companyType;
        private String shopName;
        private String shopAddress;
        private String contactMobile;
        private String companyLogo;
        private String doorImage;
        private List<String> doorImgeArr;
        private String goodRatio;
        private String forkNum;
        /**
         * Coordinates are text; before using them as numbers, a caller must parse them, for
         * example "31.23" to 31.23, and handle null or malformed values.
         */
        private String lat;
        private String lng;
        /** 是否已关注 */
        private boolean isHasfork;
        /** 营业时间 */
        private List<OperateArrBean> operateArr;

        public String getCompanyId() {
            return companyId;
        }

        public int getIsNewCustomer() {
            return isNewCustomer;
        }

        public int getCompanyType() {
            return companyType;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public String getDoorImage() {
            return doorImage;
        }

        public List<String> getDoorImgeArr() {
            return doorImgeArr;
        }

        public String getGoodRatio() {
            return goodRatio;
        }

        public String getForkNum() {
            return forkNum;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public boolean isHasfork() {
            return isHasfork;
        }

        public List<OperateArrBean> getOperateArr() {
            return operateArr;
        }

        public static class OperateArrBean {

            /** 1 工作日, 2 节假日 */
            private int type;
            /**
             * Times are opaque strings; this class neither parses them nor checks that start comes
             * before end.
             */
            private String startTime;
            private String endTime;

            public int getType() {
                return type;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}

