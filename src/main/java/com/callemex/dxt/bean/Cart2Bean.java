/*
 * Models a reply whose data groups goods by store. orderList holds one OrderListBean per group,
 * each with its store, goods lines, totals and two coupon lists. Beside the list sit one shared
 * delivery address, an overall pay price and cart_ids. Fields are filled by reflection or Java
 * deserialization. The setters let callers change quantities, money, the chosen coupon, the coupon
 * lists, some store fields and the isSel flags after reading. The coupon lists reuse nested types
 * of MyCouponBean rather than types of their own.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The cart, or the order confirmation for goods bought from the cart, grouped by store.
 */
public class Cart2Bean {

    /**
     * Reads as 0 when the reply leaves it out, like any unset int field.
     */
    private int code;
    private String msg;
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

    /**
     * DataBeanX and its nested types are Serializable, but the outer Cart2Bean is not. Writing an
     * OrderListBean also writes its MyCouponBean lists, and it fails with NotSerializableException
     * if those element types are not Serializable.
     */
    public static class DataBeanX implements Serializable {

        /**
         * One entry per store group, in the order the data gives. The list may be null or empty.
         */
        private List<OrderListBean> orderList;
        private AddressBean address;
        /**
         * The total to pay across all groups, as received. Nothing here recomputes it when money
         * or a coupon below is changed through the setters.
         */
        private String order_pay_price;
        /**
         * Writable, so callers can store the ids after the reply has been read.
         */
        private String cart_ids;

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public AddressBean getAddress() {
            return address;
        }

        public String getOrder_pay_price() {
            return order_pay_price;
        }

        public String getCart_ids() {
            return cart_ids;
        }

        public void setCart_ids(String cart_ids) {
            this.cart_ids = cart_ids;
        }

        /**
         * A separate type from BuyBean's AddressBean even though the fields are the same, so one
         * cannot be assigned to the other.
         */
        public static class AddressBean implements Serializable {

            private String address_id;
            private String name;
            private String phone;
            private String detail;
            private RegionBean region;

            public String getAddress_id() {
                return address_id;
            }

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
             * Its field named region sits inside the outer region object, so it is read as
             * getRegion().getRegion().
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

        /**
         * One store group. Its totals are Strings. money, coupon_id and both coupon lists have
         * setters, so callers can change them locally while order_pay_price keeps the value
         * received.
         */
        public static class OrderListBean implements Serializable {

            private String id;
            private StoreBean store;
            private List<GoodsListBean> goods_list;
            private String order_total_price;
            private String order_total_num;
            private String order_pay_price;
            private String express_price;
            /**
             * Writable, unlike order_pay_price, so local changes to the amount land here and leave
             * the received totals as they were.
             */
            private String money;
            private String coupon_id;
            private String coupon_name;
            /**
             * setCoupon_list stores the reference it is given, so later changes to the caller's
             * list show up here too.
             */
            private List<MyCouponBean.DataBean.ListBean> coupon_list;
            /**
             * A list of a different MyCouponBean type, kept apart from coupon_list and replaced
             * through its own setter.
             */
            private List<MyCouponBean.DataBean.OtherListBean> other_coupon_list;
            /**
             * A primitive flag, false unless setSel or the data sets it. Its accessors are isSel()
             * and setSel(), which matters to any tool that maps properties by accessor name.
             */
            private boolean isSel;

            public String getId() {
                return id;
            }

            public StoreBean getStore() {
                return store;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public String getOrder_total_price() {
                return order_total_price;
            }

            public String getOrder_total_num() {
                return order_total_num;
            }

            public String getOrder_pay_price() {
                return order_pay_price;
            }

            public String getExpress_price() {
                return express_price;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_id(String coupon_id) {
                this.coupon_id = coupon_id;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public List<MyCouponBean.DataBean.ListBean> getCoupon_list() {
                return coupon_list;
            }

            public void setCoupon_list(List<MyCouponBean.DataBean.ListBean> coupon_list) {
                this.coupon_list = coupon_list;
            }

            public List<MyCouponBean.DataBean.OtherListBean> getOther_coupon_list() {
                return other_coupon_list;
            }

            public void setOther_coupon_list(List<MyCouponBean.DataBean.OtherListBean> other_coupon_list) {
                this.other_coupon_list = other_coupon_list;
            }

            public boolean isSel() {
                return isSel;
            }

            public void setSel(boolean isSel) {
                this.isSel = isSel;
            }

            /**
             * Unlike BuyBean's Store, this store has setters for id, store_name, address and
             * customer_number, so callers can fill in or change the group's store.
             */
            public static class StoreBean implements Serializable {

                private String id;
                private String store_name;
                private String address;
                private String latitude;
                private String longitude;
                private String enterprise_id;
                private String customer_number;
                /**
                 * An int, so it reads 0 when the data leaves it out.
                 */
                private int is_lock;
                private FileBean file;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getStore_name() {
                    return store_name;
                }

                public void setStore_name(String store_name) {
                    this.store_name = store_name;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getLatitude() {
                    return latitude;
                }

                public String getLongitude() {
                    return longitude;
                }

                public String getEnterprise_id() {
                    return enterprise_id;
                }

                public String getCustomer_number() {
                    return customer_number;
                }

                public void setCustomer_number(String customer_number) {
                    this.customer_number = customer_number;
                }

                public int getIs_lock() {
                    return is_lock;
                }

                public FileBean getFile() {
                    return file;
                }

                public static class FileBean implements Serializable {

                    private String file_path;

                    public String getFile_path() {
                        return file_path;
                    }

                    public void setFile_path(String file_path) {
                        this.file_path = file_path;
                    }
                }
            }

            /**
             * total_num is an int here, unlike the String in BuyBean, so changing it through
             * setTotal_num needs no parsing, and a missing value reads 0. goods_price stays a
             * String.
             */
            public static class GoodsListBean implements Serializable {

                private String goods_id;
                /**
                 * The variant id sits on the line itself here, whereas BuyBean keeps spec_sku_id
                 * inside goods_sku.
                 */
                private String goods_sku_id;
                private String store_id;
                private String goods_name;
                private String goods_price;
                private int total_num;
                private String if_rush;
                /**
                 * False until setSel or the data sets it; this flag belongs to the line and is
                 * separate from the group's own isSel.
                 */
                private boolean isSel;
                private List<ImageBean> image;
                private GoodsSkuBean goods_sku;
                private List<Guarantee_con> goods_guarantee;
                private List<Guarantee_con> goods_card;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_sku_id() {
                    return goods_sku_id;
                }

                public String getStore_id() {
                    return store_id;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public int getTotal_num() {
                    return total_num;
                }

                public void setTotal_num(int total_num) {
                    this.total_num = total_num;
                }

                public String getIf_rush() {
                    return if_rush;
                }

                public boolean isSel() {
                    return isSel;
                }

                public void setSel(boolean isSel) {
                    this.isSel = isSel;
                }

                public List<ImageBean> getImage() {
                    return image;
                }

                public GoodsSkuBean getGoods_sku() {
                    return goods_sku;
                }

                public List<Guarantee_con> getGoods_guarantee() {
                    return goods_guarantee;
                }

                public List<Guarantee_con> getGoods_card() {
                    return goods_card;
                }

                public static class ImageBean implements Serializable {

                    private String file_path;

                    public String getFile_path() {
                        return file_path;
                    }
                }

                /**
                 * Carries its own goods_price and rush_price, both Strings, and both a file_path
                 * String and an image object, either of which may be null.
                 */
                public static class GoodsSkuBean implements Serializable {

                    private String file_path;
                    private String goods_attr;
                    private String goods_price;
                    private String rush_price;
                    /**
                     * Kept as text, so callers must parse it into a time value themselves, and its
                     * format is not set here.
                     */
                    private String rush_end_time;
                    private ImageBean image;

                    public String getFile_path() {
                        return file_path;
                    }

                    public String getGoods_attr() {
                        return goods_attr;
                    }

                    public String getGoods_price() {
                        return goods_price;
                    }

                    public String getRush_price() {
                        return rush_price;
                    }

                    public String getRush_end_time() {
                        return rush_end_time;
                    }

                    public ImageBean getImage() {
                        return image;
                    }
                }

                /**
                 * A service or member card added to the goods.
                 */
                public static class Guarantee_con implements Serializable {

                    private String id;
                    private String guarantee_id;
                    private String guarantee_name;
                    /**
                     * Entries from goods_guarantee and goods_card share this type, so each fills
                     * only the fields its data carries and leaves the rest null.
                     */
                    private String guarantee_money;
                    private String card_title;
                    private String price;
                    private String reduce_price;

                    public String getId() {
                        return id;
                    }

                    public String getGuarantee_id() {
                        return guarantee_id;
                    }

                    public String getGuarantee_name() {
                        return guarantee_name;
                    }

                    public String getGuarantee_money() {
                        return guarantee_money;
                    }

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
            }
        }
    }
}
