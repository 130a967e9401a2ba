/*
 * Holds a list of product entries, each flattened to display-ready strings: identifiers, names,
 * image references, prices, place and shop details. The outer getter returns the list as stored,
 * which is null when no list was filled. No field is numeric, so nothing here parses, compares or
 * sums values.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 首页商品列表(九块九、预售、拼团、新品) */
public class HomeNewGoodsFirstBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String spuNo;
        private String productName;
        private String productSubTitle;
        private String productCoverImage;
        /**
         * carouselImageStr and productCoverImage are separate image fields; getters return
         * whichever text was filled, with no fallback between them.
         */
        private String carouselImageStr;
        /**
         * Prices arrive as preformatted strings, so any arithmetic or sorting by price needs
         * parsing first.
         */
        private String priceStr;
        private String markPriceStr;
        private String provinceName;
        private String cityName;
        /**
         * didouRatio is also a String; no conversion to a number happens here.
         */
        private String didouRatio;
        private String companyName;
        private String shopName;

        public String getSpuNo() {
            return spuNo;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductSubTitle() {
            return productSubTitle;
        }

        public String getProductCoverImage() {
            return productCoverImage;
        }

        public String getCarouselImageStr() {
            return carouselImageStr;
        }

        public String getPriceStr() {
            return priceStr;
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

        public String getCompanyName() {
            return companyName;
        }

        public String getShopName() {
            return shopName;
        }
    }
}

