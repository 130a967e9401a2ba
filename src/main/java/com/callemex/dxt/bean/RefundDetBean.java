/*
 * A read-only model of one refund's details plus the express companies a user can pick. code and
 * msg wrap DataBean, which holds detail and expressList. DetailBean carries the refund texts,
 * three coded states as ValueBean pairs of an int value and display text, and nested goods, order,
 * address, express and image parts. Everything from DataBean down is Serializable, so the payload
 * below the envelope can be serialized whole. Nothing is derived or parsed here.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/** 售后详情与可选快递公司 */
public class RefundDetBean {

    /**
     * code and msg belong only to the envelope. RefundDetBean itself is not Serializable, unlike
     * everything under data.
     */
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

    public static class DataBean implements Serializable {

        private DetailBean detail;
        /**
         * Each entry pairs an express_id with its express_name, and the list is null when nothing
         * sets it.
         */
        private List<ExpressListBean> expressList;

        public DetailBean getDetail() {
            return detail;
        }

        public List<ExpressListBean> getExpressList() {
            return expressList;
        }

        /**
         * type, status and is_agree are objects, not ints, so each may be null when absent, and
         * reading getValue() needs a null check first. is_user_send is a plain int and reads 0,
         * the not-sent value, when absent.
         */
        public static class DetailBean implements Serializable {

            private String order_refund_id;
            private String state_text;
            private String apply_desc;
            private String refuse_desc;
            private String refund_money;
            /**
             * express_no is text, and nothing in this class checks it against expressList.
             */
            private String express_no;
            /** 0 用户未寄回 */
            private int is_user_send;
            /** value 10 退货退款 */
            private ValueBean type;
            /** value 10 shows refuse_desc, 20 with type 10 shows refund_money */
            private ValueBean status;
            /** value 10 已同意 */
            private ValueBean is_agree;
            /**
             * The goods image is reached through order_goods.sku.image.file_path, and each link
             * may be null.
             */
            private OrderGoodsBean order_goods;
            private OrderMasterBean order_master;
            private AddressBean address;
            private ExpressBean express;
            /**
             * A list of the same ImageBean type used under SkuBean, kept apart from the goods
             * image.
             */
            private List<ImageBean> image;

            public String getOrder_refund_id() {
                return order_refund_id;
            }

            public String getState_text() {
                return state_text;
            }

            public String getApply_desc() {
                return apply_desc;
            }

            public String getRefuse_desc() {
                return refuse_desc;
            }

            public String getRefund_money() {
                return refund_money;
            }

            public String getExpress_no() {
                return express_no;
            }

            public int getIs_user_send() {
                return is_user_send;
            }

            public ValueBean getType() {
                return type;
            }

            public ValueBean getStatus() {
                return status;
            }

            public ValueBean getIs_agree() {
                return is_agree;
            }

            public OrderGoodsBean getOrder_goods() {
                return order_goods;
            }

            public OrderMasterBean getOrder_master() {
                return order_master;
            }

            public AddressBean getAddress() {
                return address;
            }

            public ExpressBean getExpress() {
                return express;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            /**
             * Pairs a numeric code with its text, and the rules test value. For example, status 20
             * with type 20 falls outside the refund_money case because type is not 10.
             */
            public static class ValueBean implements Serializable {

                private int value;
                private String text;

                public int getValue() {
                    return value;
                }

                public String getText() {
                    return text;
                }
            }

            public static class OrderGoodsBean implements Serializable {

                private String goods_name;
                private String goods_attr;
                /**
                 * total_num and total_pay_price are text, not numbers, and nothing here parses
                 * them.
                 */
                private String total_num;
                private String total_pay_price;
                private SkuBean sku;

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_attr() {
                    return goods_attr;
                }

                public String getTotal_num() {
                    return total_num;
                }

                public String getTotal_pay_price() {
                    return total_pay_price;
                }

                public SkuBean getSku() {
                    return sku;
                }

                public static class SkuBean implements Serializable {

                    private ImageBean image;

                    public ImageBean getImage() {
                        return image;
                    }
                }
            }

            /**
             * pay_price and total_price are separate texts, and neither is computed here from
             * refund_money or the goods price.
             */
            public static class OrderMasterBean implements Serializable {

                private String pay_price;
                private String total_price;

                public String getPay_price() {
                    return pay_price;
                }

                public String getTotal_price() {
                    return total_price;
                }
            }

            /**
             * The address shown with the refund, held as three strings.
             */
            public static class AddressBean implements Serializable {

                private String name;
                private String phone;
                private String detail;

                public String getName() {
                    return name;
                }

                public String getPhone() {
                    return phone;
                }

                public String getDetail() {
                    return detail;
                }
            }

            public static class ExpressBean implements Serializable {

                private String express_name;

                public String getExpress_name() {
                    return express_name;
                }
            }

            /**
             * Used by both SkuBean.image and DetailBean.image, so a change to it affects both
             * places.
             */
            public static class ImageBean implements Serializable {

                private String file_path;

                public String getFile_path() {
                    return file_path;
                }
            }
        }

        /**
         * Uses the same express_name key as ExpressBean but is a different type, and adds
         * express_id for making a pick.
         */
        public static class ExpressListBean implements Serializable {

            private String express_id;
            private String express_name;

            public String getExpress_id() {
                return express_id;
            }

            public String getExpress_name() {
                return express_name;
            }
        }
    }
}

