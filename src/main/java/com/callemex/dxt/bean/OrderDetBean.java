/*
 * Holds one order's full detail: amounts, status codes, goods, gifts, pickup store, buyer,
 * shipping address and the operator's pay record. The order is reached by getData().getOrder(),
 * and each nested object is null when its part of the payload is missing. Most fields have only
 * getters; the goods remark and the goods_card2 object on each goods entry have setters, so those
 * are changed in place on the held objects. OrderBean and every class nested in it implement
 * Serializable, unlike the two outer wrappers, so the order can be passed on without them.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/** 订单详情(用户、门店、核销与提报) */
public class OrderDetBean {

    /**
     * Response code and message; code is 0 when the payload omits it.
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

    public static class DataBean {

        /**
         * The only content of data; null when absent, so reaching the order needs a null check at
         * this level.
         */
        private OrderBean order;

        public OrderBean getOrder() {
            return order;
        }

        public static class OrderBean implements Serializable {

            private String order_id;
            private String order_no;
            /**
             * verify_status, further down, tells whether this code is still pending (10) or
             * already verified (20).
             */
            private String verify_code;
            /**
             * All money fields are strings as received; nothing in this class parses them or
             * derives one from another.
             */
            private String total_price;
            private String coupon_price;
            private String pay_price;
            private String express_price;
            private String state_text;
            /**
             * create_time and pay_time are strings in the server's format, not parsed here.
             */
            private String create_time;
            private String pay_time;
            private String buyer_remark;
            private String mobile;
            /**
             * express_company and express_no are null when the payload carries no shipment data.
             */
            private String express_company;
            private String express_no;
            /**
             * Order-level id; each goods entry carries its own enterprise_id, and the two are read
             * separately.
             */
            private String enterprise_id;
            /** 拼单订单才有 */
            private String order_type;
            /** read as isIsAllowRefund */
            private boolean isAllowRefund;
            /** 10 未支付, 20 已支付 */
            private StatusBean pay_status;
            /** 20 hides the action bar; 21 and 30 have their own store-side views */
            private StatusBean order_status;
            /** 10 快递配送, 20 上门自提 */
            private StatusBean delivery_type;
            /**
             * No codes are noted for delivery_status and receipt_status; their meaning comes only
             * from the value and text received.
             */
            private StatusBean delivery_status;
            private StatusBean receipt_status;
            /** 10 待核销, 20 已核销 */
            private StatusBean verify_status;
            /**
             * active_status and report_status, like the two above, carry only the received value
             * and text.
             */
            private StatusBean active_status;
            /** 60 到店支付 */
            private StatusBean pay_type;
            private StatusBean report_status;
            /**
             * Ordered goods, each with its own price, count, extras and editable goods_card2 data.
             */
            private List<GoodsBeanX> goods;
            /**
             * Named gift but typed as ExtractBean, so each entry's type StatusBean decides what
             * kind of entry it is.
             */
            private List<ExtractBean> gift;
            /**
             * extract_shop and user share ExtractShopBean; fields the payload lacks for either
             * role stay null.
             */
            private ExtractShopBean extract_shop;
            private ExtractShopBean user;
            /**
             * Shipping address; null when the payload has none.
             */
            private AddressBean address;
            private OrderOperatorBean order_operator;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getVerify_code() {
                return verify_code;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getPay_price() {
                return pay_price;
            }

            public String getExpress_price() {
                return express_price;
            }

            public String getState_text() {
                return state_text;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getBuyer_remark() {
                return buyer_remark;
            }

            public String getMobile() {
                return mobile;
            }

            public String getExpress_company() {
                return express_company;
            }

            public String getExpress_no() {
                return express_no;
            }

            public String getEnterprise_id() {
                return enterprise_id;
            }

            public String getOrder_type() {
                return order_type;
            }

            /**
             * A plain boolean, so a missing flag reads as false.
             */
            public boolean isIsAllowRefund() {
                return isAllowRefund;
            }

            /**
             * Each StatusBean getter returns null when that status is absent from the payload, so
             * getValue() on the result needs a null check first.
             */
            public StatusBean getPay_status() {
                return pay_status;
            }

            public StatusBean getOrder_status() {
                return order_status;
            }

            public StatusBean getDelivery_type() {
                return delivery_type;
            }

            public StatusBean getDelivery_status() {
                return delivery_status;
            }

            public StatusBean getReceipt_status() {
                return receipt_status;
            }

            public StatusBean getVerify_status() {
                return verify_status;
            }

            public StatusBean getActive_status() {
                return active_status;
            }

            public StatusBean getPay_type() {
                return pay_type;
            }

            public StatusBean getReport_status() {
                return report_status;
            }

            public List<GoodsBeanX> getGoods() {
                return goods;
            }

            public List<ExtractBean> getGift() {
                return gift;
            }

            public ExtractShopBean getExtract_shop() {
                return extract_shop;
            }

            public ExtractShopBean getUser() {
                return user;
            }

            public AddressBean getAddress() {
                return address;
            }

            public OrderOperatorBean getOrder_operator() {
                return order_operator;
            }

            /**
             * An absent value reads as 0, which matches none of the codes listed on the fields;
             * for example a pay_status without a value is neither 10 nor 20.
             */
            public static class StatusBean implements Serializable {

                private int value;
                private String text;

                public int getValue() {
                    return value;
                }

                public String getText() {
                    return text;
                }
            }

            public static class AddressBean implements Serializable {

                private String name;
                private String phone;
                private String detail;
                /**
                 * Holds province, city and region; the rest of the address text is in detail.
                 */
                private RegionBean region;

                public String getName() {
                    return name;
                }

                public String getPhone() {
                    return phone;
                }

                public String getDetail() {
                    return detail;
                }

                public RegionBean getRegion() {
                    return region;
                }

                /**
                 * Its own region field shares the enclosing field's name, so the innermost region
                 * string is getRegion().getRegion().
                 */
                public static class RegionBean implements Serializable {

                    private String province;
                    private String city;
                    private String region;

                    public String getProvince() {
                        return province;
                    }

                    public String getCity() {
                        return city;
                    }

                    public String getRegion() {
                        return region;
                    }
                }
            }

            /** 自提门店, also the buyer under user */
            public static class ExtractShopBean implements Serializable {

                /**
                 * Store fields (id to file) and buyer fields (nickName, mobile, avatarUrl) share
                 * one class; which getters return data depends on whether the object came from
                 * extract_shop or user.
                 */
                private String id;
                private String store_name;
                private String address;
                /**
                 * Coordinates stay strings; turning them into numbers, for example with
                 * Double.parseDouble, throws on null or non-numeric text.
                 */
                private String latitude;
                private String longitude;
                /**
                 * Store image; a FileBean type distinct from the other single-path image classes
                 * in this order.
                 */
                private FileBean file;
                private String nickName;
                private String mobile;
                private String avatarUrl;

                public String getId() {
                    return id;
                }

                public String getStore_name() {
                    return store_name;
                }

                public String getAddress() {
                    return address;
                }

                public String getLatitude() {
                    return latitude;
                }

                public String getLongitude() {
                    return longitude;
                }

                public FileBean getFile() {
                    return file;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getMobile() {
                    return mobile;
                }

                public String getAvatarUrl() {
                    return avatarUrl;
                }

                public static class FileBean implements Serializable {

                    private String file_path;

                    public String getFile_path() {
                        return file_path;
                    }
                }
            }

            /** 优惠与礼品; type.value 1 is a gift list */
            public static class ExtractBean implements Serializable {

                /**
                 * A StatusBean, so an entry without it gives null from getType() before any value
                 * can be read.
                 */
                private StatusBean type;
                /** 礼品名称, JSON 字符串数组 */
                private String gift_name;
                /**
                 * Holds the entry's price as a string; null when the entry has no con object.
                 */
                private ConBean con;

                public StatusBean getType() {
                    return type;
                }

                /**
                 * Returns the raw JSON text, so a two-name array comes back as one String;
                 * splitting it into names takes a separate parse.
                 */
                public String getGift_name() {
                    return gift_name;
                }

                public ConBean getCon() {
                    return con;
                }

                public static class ConBean implements Serializable {

                    private String price;

                    public String getPrice() {
                        return price;
                    }
                }
            }

            /**
             * Operator record with creation time, description and pay detail text, all strings.
             */
            public static class OrderOperatorBean implements Serializable {

                private String create_time;
                private String describe;
                /** 支付明细, JSON array of PayInfo */
                private String pay_info;

                public String getCreate_time() {
                    return create_time;
                }

                public String getDescribe() {
                    return describe;
                }

                /**
                 * Raw text only; null or empty input has to be handled before it is parsed into a
                 * list.
                 */
                public String getPay_info() {
                    return pay_info;
                }
            }

            /**
             * One ordered item with price, count, phone and card extras, sku image and refund
             * state.
             */
            public static class GoodsBeanX implements Serializable {

                private String goods_id;
                private String order_goods_id;
                private String goods_name;
                private String goods_attr;
                private String goods_price;
                /**
                 * Item count as an int, 0 when absent; total_pay_price comes from the payload and
                 * is not computed here from goods_price times this count.
                 */
                private int total_num;
                private String total_pay_price;
                private String enterprise_id;
                /**
                 * imei_type and is_operators are strings, not booleans or ints, so their values
                 * are compared as text.
                 */
                private String imei_type;
                private String is_operators;
                private String card_price;
                private String name;
                /**
                 * These item-level name, phone_modle, mobile and phone_imei strings are separate
                 * from the fields in goods_card2; setters there leave them unchanged.
                 */
                private String phone_modle;
                private String mobile;
                private String phone_imei;
                private String productid;
                private String memoList;
                /**
                 * remark is the one field of this class with a setter.
                 */
                private String remark;
                /** 售后, non-null once a refund was applied for */
                private Object refund;
                /**
                 * Guarantee entries, each a name and a money string; null when absent.
                 */
                private List<Guarantee_con> goods_guarantee;
                private GoodsCardBean goods_card;
                /** 提报信息, edited on the order screens */
                private GoodsCard2Bean goods_card2;
                private SkuBean sku;
                private GoodsBean goods;

                public String getGoods_id() {
                    return goods_id;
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

                public int getTotal_num() {
                    return total_num;
                }

                public String getTotal_pay_price() {
                    return total_pay_price;
                }

                public String getEnterprise_id() {
                    return enterprise_id;
                }

                public String getImei_type() {
                    return imei_type;
                }

                public String getIs_operators() {
                    return is_operators;
                }

                public String getCard_price() {
                    return card_price;
                }

                public String getName() {
                    return name;
                }

                public String getPhone_modle() {
                    return phone_modle;
                }

                public String getMobile() {
                    return mobile;
                }

                public String getPhone_imei() {
                    return phone_imei;
                }

                public String getProductid() {
                    return productid;
                }

                public String getMemoList() {
                    return memoList;
                }

                public String getRemark() {
                    return remark;
                }

                /**
                 * Changes this entry in place, so the OrderBean holding it sees the new remark.
                 */
                public void setRemark(String remark) {
                    this.remark = remark;
                }

                /**
                 * Typed Object, so none of its contents can be read without a cast; only a null
                 * check works on it directly.
                 */
                public Object getRefund() {
                    return refund;
                }

                public List<Guarantee_con> getGoods_guarantee() {
                    return goods_guarantee;
                }

                public GoodsCardBean getGoods_card() {
                    return goods_card;
                }

                /**
                 * Returns the held object, so setter calls on it change this goods entry in place;
                 * it is null when the payload has no goods_card2, and no setter exists here to add
                 * one.
                 */
                public GoodsCard2Bean getGoods_card2() {
                    return goods_card2;
                }

                public SkuBean getSku() {
                    return sku;
                }

                public GoodsBean getGoods() {
                    return goods;
                }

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

                public static class GoodsCardBean implements Serializable {

                    private String card_title;
                    private String price;
                    private String reduce_price;

                    public String getCard_title() {
                        return card_title;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public String getReduce_price() {
                        return reduce_price;
                    }
                }

                public static class GoodsCard2Bean implements Serializable {

                    /**
                     * Only name, phone, phone_model, phone_code and goods_code have setters;
                     * phone_password, phone_id and amount keep the values received.
                     */
                    private String name;
                    private String phone;
                    private String phone_model;
                    private String phone_code;
                    private String goods_code;
                    private String phone_password;
                    private String phone_id;
                    private String amount;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getPhone() {
                        return phone;
                    }

                    public void setPhone(String phone) {
                        this.phone = phone;
                    }

                    public String getPhone_model() {
                        return phone_model;
                    }

                    public void setPhone_model(String phone_model) {
                        this.phone_model = phone_model;
                    }

                    public String getPhone_code() {
                        return phone_code;
                    }

                    public void setPhone_code(String phone_code) {
                        this.phone_code = phone_code;
                    }

                    public String getGoods_code() {
                        return goods_code;
                    }

                    public void setGoods_code(String goods_code) {
                        this.goods_code = goods_code;
                    }

                    public String getPhone_password() {
                        return phone_password;
                    }

                    public String getPhone_id() {
                        return phone_id;
                    }

                    public String getAmount() {
                        return amount;
                    }
                }

                public static class SkuBean implements Serializable {

                    /**
                     * rush_price is a string alongside goods.if_rush; nothing in this class
                     * chooses between rush_price and goods_price.
                     */
                    private String rush_price;
                    private ImageBean image;

                    public String getRush_price() {
                        return rush_price;
                    }

                    public ImageBean getImage() {
                        return image;
                    }

                    /**
                     * Same single file_path shape as the other image classes, but a distinct type.
                     */
                    public static class ImageBean implements Serializable {

                        private String file_path;

                        public String getFile_path() {
                            return file_path;
                        }
                    }
                }

                public static class GoodsBean implements Serializable {

                    /**
                     * if_rush is a string, so it is compared as text, not as a boolean.
                     */
                    private String if_rush;

                    public String getIf_rush() {
                        return if_rush;
                    }
                }
            }
        }
    }
}

