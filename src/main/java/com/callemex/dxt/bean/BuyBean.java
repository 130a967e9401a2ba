/*
 * Holds the reply to a purchase confirmation as a tree of nested objects. code and msg give the
 * status, and data carries the goods lines, the store, the delivery address, the order totals and
 * an error flag. No constructors exist, so field values come in through reflection or Java
 * deserialization. The exceptions are six setters, which let callers change active_id and a goods
 * line's name, price, quantity, store id and file path after reading. Every price and quantity
 * under data is a String, so callers parse them before doing arithmetic.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The order confirmation for buying one item (or a group buy): goods, store, address and prices.
 */
public class BuyBean {

    /**
     * An int field that the data leaves unset reads as 0, so a missing code looks the same as an
     * explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply carries no data, so check getData() before calling any nested getter.
     */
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

    /**
     * Serializable on its own although the outer class is not, so data can be written out without
     * the wrapper. No serialVersionUID is declared, so adding or removing a field changes the
     * computed one, and copies serialized earlier no longer read.
     */
    public static class DataBean implements Serializable {

        /**
         * Nothing here bounds the size of this list, and it may be null or empty, so check it
         * before reading entry 0.
         */
        private List<GoodsListBean> goods_list;
        private Store store;
        private AddressBean address;
        /**
         * Totals are kept as the text received, for example "0.10". Parsing that text with
         * BigDecimal keeps it exact, while a double cannot hold 0.10 exactly.
         */
        private String order_total_price;
        private String order_pay_price;
        private String express_price;
        /**
         * The only DataBean field with a setter, so callers can set or replace this id after the
         * reply is read.
         */
        private String active_id;
        /**
         * A primitive, so a reply without this flag reads as false, the same as an explicit
         * no-error reply.
         */
        private boolean has_error;
        private String error_msg;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public Store getStore() {
            return store;
        }

        public AddressBean getAddress() {
            return address;
        }

        public String getOrder_total_price() {
            return order_total_price;
        }

        public String getOrder_pay_price() {
            return order_pay_price;
        }

        public String getExpress_price() {
            return express_price;
        }

        public String getActive_id() {
            return active_id;
        }

        public void setActive_id(String active_id) {
            this.active_id = active_id;
        }

        public boolean isHas_error() {
            return has_error;
        }

        public String getError_msg() {
            return error_msg;
        }

        /**
         * One goods line. Its quantity and prices are Strings, including total_num, which is an
         * int in Cart2Bean's goods lines, so a missing value here is null rather than 0.
         */
        public static class GoodsListBean implements Serializable {

            private String goods_id;
            private String goods_name;
            private String goods_price;
            private String total_num;
            private String total_price;
            private String store_id;
            private String if_rush;
            /**
             * Writable, unlike image, so a caller can keep a path here that differs from the one
             * received.
             */
            private String file_path;
            /**
             * Each ImageBean holds a single path, and the list may be null or empty.
             */
            private List<ImageBean> image;
            private GoodsSkuBean goods_sku;
            /**
             * Both lists use Guarantee_con, so each entry fills only the fields that its own data
             * carries and leaves the others null.
             */
            private List<Guarantee_con> goods_guarantee;
            private List<Guarantee_con> goods_card;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getTotal_num() {
                return total_num;
            }

            public void setTotal_num(String total_num) {
                this.total_num = total_num;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getIf_rush() {
                return if_rush;
            }

            public String getFile_path() {
                return file_path;
            }

            public void setFile_path(String file_path) {
                this.file_path = file_path;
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

            /**
             * Used both by the goods image list and by GoodsSkuBean.image, so one path type serves
             * both places.
             */
            public static class ImageBean implements Serializable {

                private String file_path;

                public String getFile_path() {
                    return file_path;
                }
            }

            /**
             * The chosen variant of the goods. rush_price is a String, and image is a single
             * ImageBean that may be null.
             */
            public static class GoodsSkuBean implements Serializable {

                private String spec_sku_id;
                private String goods_attr;
                private String rush_price;
                private ImageBean image;

                public String getSpec_sku_id() {
                    return spec_sku_id;
                }

                public String getGoods_attr() {
                    return goods_attr;
                }

                public String getRush_price() {
                    return rush_price;
                }

                public ImageBean getImage() {
                    return image;
                }
            }

            /**
             * A service or member card sold with the goods.
             */
            public static class Guarantee_con implements Serializable {

                private String id;
                private String guarantee_id;
                private String guarantee_name;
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

        /**
         * latitude and longitude are Strings, so map code must parse them. Double.parseDouble
         * throws NumberFormatException on bad text and NullPointerException on null.
         */
        public static class Store implements Serializable {

            private String id;
            private String store_name;
            private String address;
            private String latitude;
            private String longitude;
            private String enterprise_id;
            private String customer_number;
            /**
             * A single file object, unlike the list of goods images, and null when the data
             * carries none.
             */
            private FileBean file;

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

            public String getEnterprise_id() {
                return enterprise_id;
            }

            public String getCustomer_number() {
                return customer_number;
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
         * Has the same fields as Cart2Bean's AddressBean but is a separate type, so values must be
         * copied field by field between the two.
         */
        public static class AddressBean implements Serializable {

            private String address_id;
            private String name;
            private String phone;
            private String detail;
            /**
             * RegionBean holds province, city and a field that is also named region, so
             * getRegion().getRegion() reads that innermost text.
             */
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
    }
}
