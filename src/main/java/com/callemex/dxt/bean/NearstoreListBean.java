/*
 * Carries a nearby-store response as read-only data: no class here assigns any field, so each
 * value is either filled in from outside or stays at its default (null, or 0 for the ints). The
 * stores sit three levels down, reached by getData().getList().getData(), and any of those steps
 * returns null when the payload lacks that level. Each store holds one image file and a list of
 * goods, and each goods entry holds a price range and its own list of images.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 附近门店列表 */
public class NearstoreListBean {

    /**
     * Response status as received; a missing code reads as 0.
     */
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
         * Wraps the store list one more level; null when the payload has no list object.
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

                /**
                 * Every text field of a store, distance and score included, is a string as
                 * received; nothing here parses them to numbers.
                 */
                private String id;
                private String store_name;
                private String address;
                private String distance;
                private String customer_number;
                private String score;
                /**
                 * type and is_delivery are ints, so an absent value reads as 0 rather than null.
                 */
                private int type;
                private int is_delivery;
                /**
                 * Single image of the store, apart from the per-goods images; this FileBean and
                 * GoodsBean.ImageBean both hold one file_path but are distinct types.
                 */
                private FileBean file;
                private List<GoodsBean> goods;

                public String getId() {
                    return id;
                }

                public String getStore_name() {
                    return store_name;
                }

                public String getAddress() {
                    return address;
                }

                public String getDistance() {
                    return distance;
                }

                public String getCustomer_number() {
                    return customer_number;
                }

                public String getScore() {
                    return score;
                }

                public int getType() {
                    return type;
                }

                public int getIs_delivery() {
                    return is_delivery;
                }

                public FileBean getFile() {
                    return file;
                }

                public List<GoodsBean> getGoods() {
                    return goods;
                }

                public static class FileBean {

                    private String file_path;

                    public String getFile_path() {
                        return file_path;
                    }
                }

                public static class GoodsBean {

                    /**
                     * Lower and upper price kept as two strings, neither parsed nor compared here.
                     */
                    private String goods_min_price;
                    private String goods_max_price;
                    /**
                     * Images of one goods entry; null when the payload has none.
                     */
                    private List<ImageBean> image;

                    public String getGoods_min_price() {
                        return goods_min_price;
                    }

                    public String getGoods_max_price() {
                        return goods_max_price;
                    }

                    public List<ImageBean> getImage() {
                        return image;
                    }

                    public static class ImageBean {

                        private String file_path;

                        public String getFile_path() {
                            return file_path;
                        }
                    }
                }
            }
        }
    }
}

