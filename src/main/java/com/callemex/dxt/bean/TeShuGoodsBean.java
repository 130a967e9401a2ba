package com.callemex.dxt.bean;


/** 商品详情查询; only the shop's spuNo is read, to open the goods page */
public class TeShuGoodsBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String shopSpuNo;

        public String getShopSpuNo() {
            return shopSpuNo;
        }
    }
}

