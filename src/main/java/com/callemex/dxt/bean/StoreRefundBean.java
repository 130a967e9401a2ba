/*
 * Models a store's after-sales list as a deep chain: the response holds data, data holds list,
 * list holds data, and that inner list holds the refund entries. Each entry carries ids, state
 * text and total, the buyer, the original order and up to two goods lines of the same type. Each
 * goods line can hold a SKU with a rush price and image, plus a list of guarantee items. No class
 * has setters, and every amount is a string.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 门店售后列表 */
public class StoreRefundBean {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * Reaching the entries takes getData().getList().getData(), and each step may return null,
         * so guard all three before iterating.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private String order_refund_id;
                /**
                 * The entry has its own order_no and order_master carries another; nothing here
                 * ties the two together or checks that they match.
                 */
                private String order_no;
                private String state_text;
                /**
                 * This total and every other price in this class is text, so parse before
                 * arithmetic: "20.00" minus "5.00" gives 15.0 only after conversion.
                 */
                private String total_price;
                private String user_id;
                private UserBean user;
                private OrderMasterBean order_master;
                /** the goods line; order_goods is used when goods is null */
                private OrderGoodsBean goods;
                /**
                 * Shares OrderGoodsBean with goods, so one reader can handle whichever is present;
                 * both can be null at once, leaving no goods line.
                 */
                private OrderGoodsBean order_goods;

                public String getOrder_refund_id() {
                    return order_refund_id;
                }

                public String getOrder_no() {
                    return order_no;
                }

                public String getState_text() {
                    return state_text;
                }

                public String getTotal_price() {
                    return total_price;
                }

                public String getUser_id() {
                    return user_id;
                }

                public UserBean getUser() {
                    return user;
                }

                public OrderMasterBean getOrder_master() {
                    return order_master;
                }

                public OrderGoodsBean getGoods() {
                    return goods;
                }

                public OrderGoodsBean getOrder_goods() {
                    return order_goods;
                }

                public static class UserBean {

                    private String nickName;

                    public String getNickName() {
                        return nickName;
                    }
                }

                public static class OrderMasterBean {

                    private String order_no;
                    private String pay_price;

                    public String getOrder_no() {
                        return order_no;
                    }

                    public String getPay_price() {
                        return pay_price;
                    }
                }

                public static class OrderGoodsBean {

                    private String goods_name;
                    private String goods_attr;
                    private String goods_price;
                    private String total_num;
                    /**
                     * May be null; it carries the rush flag and price that sit beside goods_price,
                     * and this class does not choose between the two.
                     */
                    private SkuBean sku;
                    /**
                     * A list of name and amount pairs; it may be null or empty, and nothing here
                     * totals the amounts.
                     */
                    private List<Guarantee_con> goods_guarantee;

                    public String getGoods_name() {
                        return goods_name;
                    }

                    public String getGoods_attr() {
                        return goods_attr;
                    }

                    public String getGoods_price() {
                        return goods_price;
                    }

                    public String getTotal_num() {
                        return total_num;
                    }

                    public SkuBean getSku() {
                        return sku;
                    }

                    public List<Guarantee_con> getGoods_guarantee() {
                        return goods_guarantee;
                    }

                    public static class SkuBean {

                        /** "1" 抢购价 */
                        private String if_rush;
                        /**
                         * Compare if_rush as a string: in Java, "1".equals(1) is false, so a check
                         * against the int 1 would not match.
                         */
                        private String rush_price;
                        /**
                         * The image path sits four levels below an entry, through goods line, sku,
                         * image and then file_path, and each level may be null.
                         */
                        private ImageBean image;

                        public String getIf_rush() {
                            return if_rush;
                        }

                        public String getRush_price() {
                            return rush_price;
                        }

                        public ImageBean getImage() {
                            return image;
                        }

                        public static class ImageBean {

                            private String file_path;

                            public String getFile_path() {
                                return file_path;
                            }
                        }
                    }

                    /**
                     * Element type of goods_guarantee; each item pairs a name with an amount kept
                     * as text.
                     */
                    public static class Guarantee_con {

                        private String guarantee_name;
                        private String guarantee_money;

                        public String getGuarantee_name() {
                            return guarantee_name;
                        }

                        public String getGuarantee_money() {
                            return guarantee_money;
                        }
                    }
                }
            }
        }
    }
}

