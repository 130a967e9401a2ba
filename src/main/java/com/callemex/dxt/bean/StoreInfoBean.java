/*
 * Models a merchant's store dashboard: a code and message wrapper around a data object that groups
 * store identity, trading figures, three period snapshots, order figures, goods figures and
 * assessment scores. Store identity nests down to a deposit expiry status through store, shop,
 * account and is_expire, and any link in that chain may be null. All figures are strings and no
 * class has setters, so callers parse numbers themselves. TraderBean is used twice: once for the
 * direct trader figures and again for each period in BusinessBean.
 */
package com.callemex.dxt.bean;


/** 我的店铺: 店铺信息与经营数据 */
public class StoreInfoBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each of these six sections may be null independently, so check each one before reading
         * it.
         */
        private StoreBean store;
        private TraderBean trader;
        private BusinessBean business;
        private OrderBean order;
        private GoodsBean goods;
        private AssessIndexBean assess_index;

        public StoreBean getStore() {
            return store;
        }

        public TraderBean getTrader() {
            return trader;
        }

        public BusinessBean getBusiness() {
            return business;
        }

        public OrderBean getOrder() {
            return order;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public AssessIndexBean getAssess_index() {
            return assess_index;
        }

        public static class StoreBean {

            private String store_id;
            private String store_user_id;
            private String real_name;
            /**
             * An int flag with no rule here; it reads 0 when nothing sets it.
             */
            private int is_super;
            private ShopBean shop;

            public String getStore_id() {
                return store_id;
            }

            public String getStore_user_id() {
                return store_user_id;
            }

            public String getReal_name() {
                return real_name;
            }

            public int getIs_super() {
                return is_super;
            }

            public ShopBean getShop() {
                return shop;
            }

            public static class ShopBean {

                private String store_name;
                private String url;
                /** 保证金; null when none was paid */
                private AccountBean account;

                public String getStore_name() {
                    return store_name;
                }

                public String getUrl() {
                    return url;
                }

                /**
                 * Reaching the expiry status takes getAccount().getIs_expire().getStatus(), so
                 * guard the first two results for null before making the last call.
                 */
                public AccountBean getAccount() {
                    return account;
                }

                public static class AccountBean {

                    private IsExpireBean is_expire;

                    public IsExpireBean getIs_expire() {
                        return is_expire;
                    }

                    public static class IsExpireBean {

                        /** 1 已过期 */
                        private int status;

                        /**
                         * If nothing sets it, it stays at Java's default of 0, which differs from
                         * the documented expired code.
                         */
                        public int getStatus() {
                            return status;
                        }
                    }
                }
            }
        }

        /** 经营数据 */
        public static class TraderBean {

            /**
             * All seven figures are text, so to sum or compare them a caller must parse each one,
             * for example "12.50" becomes 12.5, and handle null.
             */
            private String money;
            private String goods_visitor;
            private String sonsult;
            private String order;
            private String payPrice;
            private String orderNum;
            private String middlePrice;

            public String getMoney() {
                return money;
            }

            public String getGoods_visitor() {
                return goods_visitor;
            }

            public String getSonsult() {
                return sonsult;
            }

            public String getOrder() {
                return order;
            }

            public String getPayPrice() {
                return payPrice;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public String getMiddlePrice() {
                return middlePrice;
            }
        }

        public static class BusinessBean {

            /**
             * Each period reuses TraderBean, so day, yesterday and lastWeek carry the same seven
             * figures as the top-level trader section, and each may be null.
             */
            private TraderBean day;
            private TraderBean yesterday;
            private TraderBean lastWeek;

            public TraderBean getDay() {
                return day;
            }

            public TraderBean getYesterday() {
                return yesterday;
            }

            public TraderBean getLastWeek() {
                return lastWeek;
            }
        }

        public static class OrderBean {

            /**
             * Five order figures, kept as text like every other figure in this class, so parse
             * them before any arithmetic.
             */
            private String payment;
            private String sharing;
            private String delivary;
            private String refund;
            private String report;

            public String getPayment() {
                return payment;
            }

            public String getSharing() {
                return sharing;
            }

            public String getDelivary() {
                return delivary;
            }

            public String getRefund() {
                return refund;
            }

            public String getReport() {
                return report;
            }
        }

        public static class GoodsBean {

            /**
             * Three goods figures as text; a caller must parse them before adding, because "3" and
             * "2" joined as strings give "32" rather than 5.
             */
            private String sell;
            private String sold_out;
            private String draft;

            public String getSell() {
                return sell;
            }

            public String getSold_out() {
                return sold_out;
            }

            public String getDraft() {
                return draft;
            }
        }

        public static class AssessIndexBean {

            /**
             * Four score strings; nothing here bounds or parses them.
             */
            private String describe;
            private String logistics;
            private String serve;
            private String refund;

            public String getDescribe() {
                return describe;
            }

            public String getLogistics() {
                return logistics;
            }

            public String getServe() {
                return serve;
            }

            public String getRefund() {
                return refund;
            }
        }
    }
}

