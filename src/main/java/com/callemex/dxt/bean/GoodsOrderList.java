/*
 * Models one order-list response as nested read-only objects reached by
 * getData().getList().getData(), like the goods list, but each order also carries a set of small
 * status wrappers, the buyer, the pickup shop and the ordered goods lines. From the order level
 * down, every class implements Serializable, so a single order can be written out and read back
 * whole with all its nested parts, while the outer page wrappers cannot. A few setters let code
 * change an order's status value and a goods line's review flag and text in place. Each goods line
 * also owns a mutable list of picture slots.
 */
package com.callemex.dxt.bean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of orders (shop orders and group orders): data.list.data holds the orders.
 */
public class GoodsOrderList {

    /**
     * Response status; it reads 0 when unfilled, the same as a real 0.
     */
    private int code;
    private String msg;
    /**
     * Payload wrapper; it can be null, so guard it before reaching the list.
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Orders of the page; this may be null when the response had none, so check it before
             * iterating.
             */
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            /**
             * Serializable so one order can be passed on whole; when it is written, every nested
             * object it reaches is written too, and a nested object whose class is not
             * serializable would throw NotSerializableException at that field.
             */
            public static class DataBean implements Serializable {

                private String order_id;
                private String order_no;
                /**
                 * Order type is a string, so test it with equals rather than ==.
                 */
                private String order_type;
                /**
                 * Paid amount as a string; parse it before any arithmetic or numeric comparison.
                 */
                private String pay_price;
                private String state_text;
                private String user_id;
                private String get_store_id;
                private String verify_code;
                /**
                 * The review flag is an int here, while each goods line keeps its own is_comment
                 * as a string, so the two need different comparisons.
                 */
                private int is_comment;
                /**
                 * Each status sits in a small wrapper that holds only a value, and the wrapper
                 * itself can be null, so call getOrder_status().getValue() only after a null
                 * check.
                 */
                private OrderStatusBean order_status;
                private PayStatusBean pay_status;
                private PayTypeBean pay_type;
                private DeliveryStatusBean delivery_status;
                private DeliveryTypeBean delivery_type;
                private ReceiptStatusBean receipt_status;
                private VerifyStatusBean verify_status;
                private ActiveStatusBean active_status;
                private ReportStatusBean report_status;
                /**
                 * Buyer details; only the nickname is kept, and the wrapper may be null.
                 */
                private UserBean user;
                private ExtractShopBean extract_shop;
                /**
                 * Ordered goods lines; this may be null or empty, so guard it before indexing.
                 */
                private List<GoodsBean> goods;

                public String getOrder_id() {
                    return order_id;
                }

                public String getOrder_no() {
                    return order_no;
                }

                public String getOrder_type() {
                    return order_type;
                }

                public String getPay_price() {
                    return pay_price;
                }

                public String getState_text() {
                    return state_text;
                }

                public String getUser_id() {
                    return user_id;
                }

                public String getGet_store_id() {
                    return get_store_id;
                }

                public String getVerify_code() {
                    return verify_code;
                }

                public int getIs_comment() {
                    return is_comment;
                }

                public OrderStatusBean getOrder_status() {
                    return order_status;
                }

                public PayStatusBean getPay_status() {
                    return pay_status;
                }

                public PayTypeBean getPay_type() {
                    return pay_type;
                }

                public DeliveryStatusBean getDelivery_status() {
                    return delivery_status;
                }

                public DeliveryTypeBean getDelivery_type() {
                    return delivery_type;
                }

                public ReceiptStatusBean getReceipt_status() {
                    return receipt_status;
                }

                public VerifyStatusBean getVerify_status() {
                    return verify_status;
                }

                public ActiveStatusBean getActive_status() {
                    return active_status;
                }

                public ReportStatusBean getReport_status() {
                    return report_status;
                }

                public UserBean getUser() {
                    return user;
                }

                public ExtractShopBean getExtract_shop() {
                    return extract_shop;
                }

                public List<GoodsBean> getGoods() {
                    return goods;
                }

                /**
                 * The only status wrapper with a setter, so code can change an order's status
                 * value in place without building a new wrapper.
                 */
                public static class OrderStatusBean implements Serializable {

                    private int value;

                    public int getValue() {
                        return value;
                    }

                    public void setValue(int value) {
                        this.value = value;
                    }
                }

                public static class PayStatusBean implements Serializable {

                    private int value;

                    public int getValue() {
                        return value;
                    }
                }

                public static class PayTypeBean implements Serializable {

                    private int value;

                    public int getValue() {
                        return value;
                    }
                }

                public static class DeliveryStatusBean implements Serializable {

                    private int value;

                    public int getValue() {
                        return value;
                    }
                }

                /**
                 * Unlike most status wrappers, this value is a string, so compare it with equals;
                 * a check such as value == 1 would not compile.
                 */
                public static class DeliveryTypeBean implements Serializable {

                    private String value;

                    public String getValue() {
                        return value;
                    }
                }

                public static class ReceiptStatusBean implements Serializable {

                    private int value;

                    public int getValue() {
                        return value;
                    }
                }

                /**
                 * Also string-valued, like the delivery type, so it needs the same equals-based
                 * comparison.
                 */
                public static class VerifyStatusBean implements Serializable {

                    private String value;

                    public String getValue() {
                        return value;
                    }
                }

                public static class ActiveStatusBean implements Serializable {

                    private int value;

                    public int getValue() {
                        return value;
                    }
                }

                public static class ReportStatusBean implements Serializable {

                    private int value;

                    public int getValue() {
                        return value;
                    }
                }

                public static class UserBean implements Serializable {

                    private String nickName;

                    public String getNickName() {
                        return nickName;
                    }
                }

                /**
                 * Pickup shop; its picture path sits one level further down in file, which can
                 * itself be null.
                 */
                public static class ExtractShopBean implements Serializable {

                    private String store_name;
                    private FileBean file;

                    public String getStore_name() {
                        return store_name;
                    }

                    public FileBean getFile() {
                        return file;
                    }

                    public static class FileBean implements Serializable {

                        private String file_path;

                        public String getFile_path() {
                            return file_path;
                        }
                    }
                }

                /**
                 * One ordered goods line; it is serialized together with its order, including any
                 * picture slots added to it.
                 */
                public static class GoodsBean implements Serializable {

                    private String goods_id;
                    private String order_id;
                    private String order_goods_id;
                    private String goods_name;
                    private String goods_attr;
                    private String goods_price;
                    /**
                     * Quantity held as a string; parse it before multiplying it by a price.
                     */
                    private String total_num;
                    private String card_price;
                    /**
                     * A string flag, unlike the order's int is_comment; the setter lets the review
                     * state be marked on this line alone.
                     */
                    private String is_comment;
                    private String score;
                    /**
                     * Review text; it has a setter, so text can be stored on the line itself.
                     */
                    private String content;
                    /**
                     * Goods picture; image and sku.image are separate objects, each with its own
                     * file_path, and either may be null.
                     */
                    private ImageBean image;
                    private GoodsSkuBean goods_sku;
                    private SkuBean sku;
                    private GoodsCardBean goods_card;
                    /**
                     * Guarantees attached to this line; the list may be null, so guard it before
                     * summing their money.
                     */
                    private List<Guarantee_con> goods_guarantee;
                    /**
                     * Starts as an empty list, so getImageList() does not return null for an
                     * object built by its constructor. The getter returns this same list, so
                     * adding a slot to the result changes this line's slots directly.
                     */
                    private List<ImageList> imageList = new ArrayList<>();

                    public String getGoods_id() {
                        return goods_id;
                    }

                    public String getOrder_id() {
                        return order_id;
                    }

                    public String getOrder_goods_id() {
                        return order_goods_id;
                    }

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

                    public String getCard_price() {
                        return card_price;
                    }

                    public String getIs_comment() {
                        return is_comment;
                    }

                    public void setIs_comment(String is_comment) {
                        this.is_comment = is_comment;
                    }

                    public String getScore() {
                        return score;
                    }

                    public String getContent() {
                        return content;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public ImageBean getImage() {
                        return image;
                    }

                    public GoodsSkuBean getGoods_sku() {
                        return goods_sku;
                    }

                    public SkuBean getSku() {
                        return sku;
                    }

                    public GoodsCardBean getGoods_card() {
                        return goods_card;
                    }

                    public List<Guarantee_con> getGoods_guarantee() {
                        return goods_guarantee;
                    }

                    public List<ImageList> getImageList() {
                        return imageList;
                    }

                    public static class ImageBean implements Serializable {

                        private String file_path;
                        private String file_url;

                        public String getFile_path() {
                            return file_path;
                        }

                        public String getFile_url() {
                            return file_url;
                        }
                    }

                    public static class GoodsSkuBean implements Serializable {

                        private String goods_price;

                        public String getGoods_price() {
                            return goods_price;
                        }
                    }

                    public static class SkuBean implements Serializable {

                        /**
                         * The rush flag and rush price are strings; compare the flag with equals
                         * and parse the price before any arithmetic.
                         */
                        private String if_rush;
                        private String rush_price;
                        private ImageBeanX image;

                        public String getIf_rush() {
                            return if_rush;
                        }

                        public String getRush_price() {
                            return rush_price;
                        }

                        public ImageBeanX getImage() {
                            return image;
                        }

                        /**
                         * A separate image type for the SKU, distinct from the line's own
                         * ImageBean, though both expose file_path.
                         */
                        public static class ImageBeanX implements Serializable {

                            private String file_path;

                            public String getFile_path() {
                                return file_path;
                            }
                        }
                    }

                    public static class GoodsCardBean implements Serializable {

                        private String card_title;

                        public String getCard_title() {
                            return card_title;
                        }
                    }

                    /**
                     * One guarantee on a goods line. Its money is a string, so it must be parsed
                     * before summing; "5" and "10" joined as strings give "510", not 15.
                     */
                    public static class Guarantee_con implements Serializable {

                        private String guarantee_name;
                        private String guarantee_money;

                        public String getGuarantee_name() {
                            return guarantee_name;
                        }

                        public String getGuarantee_money() {
                            return guarantee_money;
                        }
                    }

                    /**
                     * One picture slot of a review: type "1" is the add button, "0" a picked photo in img.
                     */
                    public static class ImageList implements Serializable {

                        /**
                         * The slot type is a string, so test it with equals, as in
                         * "1".equals(getType()).
                         */
                        private String type;
                        /**
                         * Local file of a picked photo; java.io.File is Serializable, so the slot
                         * travels with its order when the order is serialized.
                         */
                        private File img;

                        public String getType() {
                            return type;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }

                        public File getImg() {
                            return img;
                        }

                        public void setImg(File img) {
                            this.img = img;
                        }
                    }
                }
            }
        }
    }
}
