/*
 * Holds a list of recommended product entries, each with spuNo, name, cover image, price text,
 * province and city names, didouRatio and shop name. Every field is read-only and may be null when
 * absent.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 店铺首页推荐商品 */
public class ShopRecommendGoodsBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String spuNo;
        private String productName;
        private String productCoverImage;
        /**
         * Preformatted price text; nothing here converts it, so any formatting is whatever the
         * string already holds.
         */
        private String markPriceStr;
        private String provinceName;
        private String cityName;
        private String didouRatio;
        private String shopName;

        public String getSpuNo() {
            return spuNo;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductCoverImage() {
            return productCoverImage;
        }

        public String getMarkPriceStr() {
            return markPriceStr;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDidouRatio() {
            return didouRatio;
        }

        public String getShopName() {
            return shopName;
        }
    }
}

