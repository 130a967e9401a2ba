/*
 * Holds a list of shop entries; each pairs one ShopInfoBean with a nearShopSize count and a
 * ProductArrBean list. ShopInfoBean carries ids and display strings, and ProductArrBean carries
 * only name, cover image and market price. The field names match HomeYoudianListM, but here ids
 * and nearShopSize are Java ints, so absent values read 0 instead of null.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 新店开业列表 */
public class HomeNewShopFirstBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private ShopInfoBean shopInfo;
        /**
         * nearShopSize is int, so a missing count is 0 rather than null; HomeYoudianListM uses
         * Int? for the same field.
         */
        private int nearShopSize;
        private List<ProductArrBean> productArr;

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public int getNearShopSize() {
            return nearShopSize;
        }

        public List<ProductArrBean> getProductArr() {
            return productArr;
        }

        public static class ShopInfoBean {

            private int shopId;
            private int companyId;
            private int companyType;
            private String shopName;
            private String companyName;
            private String companyLogo;
            private String shopAddress;
            /**
             * distanceStr and goodRatio are preformatted strings; no distance or ratio is computed
             * here.
             */
            private String distanceStr;
            private String goodRatio;

            public int getShopId() {
                return shopId;
            }

            public int getCompanyId() {
                return companyId;
            }

            public int getCompanyType() {
                return companyType;
            }

            public String getShopName() {
                return shopName;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getCompanyLogo() {
                return companyLogo;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public String getDistanceStr() {
                return distanceStr;
            }

            public String getGoodRatio() {
                return goodRatio;
            }
        }

        /**
         * ProductArrBean has no spuNo or other product id and only markPriceStr as a price, so its
         * entries are display-only.
         */
        public static class ProductArrBean {

            private String productName;
            private String productCoverImage;
            private String markPriceStr;

            public String getProductName() {
                return productName;
            }

            public String getProductCoverImage() {
                return productCoverImage;
            }

            public String getMarkPriceStr() {
                return markPriceStr;
            }
        }
    }
}

