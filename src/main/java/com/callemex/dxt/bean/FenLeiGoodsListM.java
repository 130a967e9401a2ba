/*
 * Holds a list of goods for one category; each item has its product code, name, cover image,
 * carousel images packed into one string, marked price, points ratio, and location and company
 * names, all as strings. There are only getters, so any split of the carousel string or parse of
 * the price or ratio is left to the caller.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * The goods of a category or of a shop's category.
 */
public class FenLeiGoodsListM {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String spuNo;
        private String productName;
        private String productCoverImage;
        /**
         * Several image addresses share this one string; nothing here sets how they are separated.
         */
        private String carouselImageStr;
        private String markPriceStr;
        private String didouRatio;
        private String provinceName;
        private String cityName;
        private String companyName;

        public String getSpuNo() {
            return spuNo;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductCoverImage() {
            return productCoverImage;
        }

        public String getCarouselImageStr() {
            return carouselImageStr;
        }

        public String getMarkPriceStr() {
            return markPriceStr;
        }

        public String getDidouRatio() {
            return didouRatio;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
