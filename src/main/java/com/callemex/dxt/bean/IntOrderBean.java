/*
 * Holds an int code and a list of DataBean records whose fields cover two shapes side by side:
 * order fields (order_id, status, totals, goods list) and ledger fields (memo, score, before,
 * after). DataBean and GetOrderGoodsBean implement Serializable, so a record can pass through Java
 * serialization; IntOrderBean itself does not.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/** 迪豆订单列表与迪豆明细 */
public class IntOrderBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable requires nested field types to be serializable too, which is why
     * GetOrderGoodsBean implements it as well; the List field depends on the runtime list class
     * being serializable.
     */
    public static class DataBean implements Serializable {

        private String order_id;
        /** "0" 待支付, "1" 待发货, "2" 待收货, "3" 已完成 */
        private String status;
        private String trade_score;
        private String score_total;
        private String createtime;
        private List<GetOrderGoodsBean> get_order_goods;
        private String memo;
        private String score;
        /**
         * before and after are doubles defaulting to 0.0 when absent, while the related score
         * stays text.
         */
        private double before;
        private double after;

        public String getOrder_id() {
            return order_id;
        }

        public String getStatus() {
            return status;
        }

        public String getTrade_score() {
            return trade_score;
        }

        public String getScore_total() {
            return score_total;
        }

        public String getCreatetime() {
            return createtime;
        }

        public List<GetOrderGoodsBean> getGet_order_goods() {
            return get_order_goods;
        }

        public String getMemo() {
            return memo;
        }

        public String getScore() {
            return score;
        }

        public double getBefore() {
            return before;
        }

        public double getAfter() {
            return after;
        }

        /**
         * score and buy_num are strings here too, so any line total needs both parsed before
         * multiplying.
         */
        public static class GetOrderGoodsBean implements Serializable {

            private String goods_name;
            private String goods_thumb;
            private String score;
            private String buy_num;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getScore() {
                return score;
            }

            public String getBuy_num() {
                return buy_num;
            }
        }
    }
}

