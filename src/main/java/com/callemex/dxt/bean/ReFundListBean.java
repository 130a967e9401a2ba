/*
 * A read-only model shared by two list screens. code and data form the envelope, and DataBeanX
 * holds two ListBean slots, list and data, each wrapping a List<DataBean>. Rows are reached by
 * getData() then getList(), or by getData() then getData() again, and the slot the response does
 * not fill stays null. A single DataBean class carries both kinds of row, so a refund row leaves
 * the bill fields null and a bill row leaves the refund fields null unless the response sends
 * them. Everything from DataBean down is Serializable, so a single row can be passed on by itself.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/** 售后列表, 也用于账单明细 */
public class ReFundListBean {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * Unlike DataBean and its parts, this class is not Serializable, so rows can be serialized but
     * this list holder cannot.
     */
    public static class DataBeanX {

        /** 售后列表 */
        private ListBean list;
        /** 账单明细 */
        private ListBean data;

        public ListBean getList() {
            return list;
        }

        public ListBean getData() {
            return data;
        }

        public static class ListBean {

            /**
             * For bills, three getData() calls in a row reach this list: the outer envelope, then
             * DataBeanX.data, then this field.
             */
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            /**
             * The refund fields (order_refund_id, state_text, create_time, order_goods,
             * order_master) and the bill fields below share this type, and nothing here marks
             * which kind a given row is.
             */
            public static class DataBean implements Serializable {

                private String order_refund_id;
                private String state_text;
                private String create_time;
                /**
                 * The item image is reached through order_goods.sku.image.file_path, and any link
                 * in that chain can be null.
                 */
                private OrderGoodsBean order_goods;
                private OrderMasterBean order_master;
                /** 账单 */
                private String shop_name;
                /**
                 * money is text that nothing here parses.
                 */
                private String money;
                private String payee;
                private String content;
                /**
                 * detailUrl is kept as sent, and nothing here checks its form.
                 */
                private String detailUrl;
                /**
                 * logo and type are small wrappers that each hold one string, file_path and text
                 * respectively.
                 */
                private LogoBean logo;
                private TypeBean type;

                public String getOrder_refund_id() {
                    return order_refund_id;
                }

                public String getState_text() {
                    return state_text;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public OrderGoodsBean getOrder_goods() {
                    return order_goods;
                }

                public OrderMasterBean getOrder_master() {
                    return order_master;
                }

                public String getShop_name() {
                    return shop_name;
                }

                public String getMoney() {
                    return money;
                }

                public String getPayee() {
                    return payee;
                }

                public String getContent() {
                    return content;
                }

                public String getDetailUrl() {
                    return detailUrl;
                }

                public LogoBean getLogo() {
                    return logo;
                }

                public TypeBean getType() {
                    return type;
                }

                /**
                 * All the nested parts are static and Serializable, so a DataBean with them filled
                 * can be serialized as a whole.
                 */
                public static class OrderGoodsBean implements Serializable {

                    private String goods_name;
                    private String goods_attr;
                    private String total_pay_price;
                    private SkuBean sku;

                    public String getGoods_name() {
                        return goods_name;
                    }

                    public String getGoods_attr() {
                        return goods_attr;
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

                        public static class ImageBean implements Serializable {

                            private String file_path;

                            public String getFile_path() {
                                return file_path;
                            }
                        }
                    }
                }

                public static class OrderMasterBean implements Serializable {

                    private String pay_price;

                    public String getPay_price() {
                        return pay_price;
                    }
                }

                /**
                 * Has the same shape as the ImageBean under SkuBean but is a separate type, so the
                 * two cannot be swapped for each other.
                 */
                public static class LogoBean implements Serializable {

                    private String file_path;

                    public String getFile_path() {
                        return file_path;
                    }
                }

                public static class TypeBean implements Serializable {

                    private String text;

                    public String getText() {
                        return text;
                    }
                }
            }
        }
    }
}

