/*
 * Holds the gifts as a list of entries with a name, a product code and a carousel image, all
 * strings read only through getters and null where not filled.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * The gifts of an order.
 */
public class GiftBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String name;
        private String spuCode;
        private String carouselImage;

        public String getName() {
            return name;
        }

        public String getSpuCode() {
            return spuCode;
        }

        public String getCarouselImage() {
            return carouselImage;
        }
    }
}
