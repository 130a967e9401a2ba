/*
 * Models a paged list reply reached through data.list.data, a list of DataBeanX entries. Each
 * entry has both store fields (name, address, distance, score, coordinates, is_delivery, file,
 * nested goods) and goods fields (goods_id, name, minimum price, selling point, sales, images). An
 * entry fills whichever set its data carries, so the other set reads null, or 0 for the int
 * fields. No setters exist, so values come in only through reflection or Java deserialization.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of stores (or goods) of a category or a search: data.list.data holds the entries.
 */
public class CataGoodsBean {

    private int code;
    private String msg;
    private DataBeanXX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanXX getData() {
        return data;
    }

    /**
     * Neither this level nor ListBean is Serializable, only the entries are. An entry can
     * therefore be written out alone, but the page wrapper cannot.
     */
    public static class DataBeanXX {

        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Null or empty when the page has no entries. Callers reach it through
             * getData().getList().getData(), and each step may return null.
             */
            private List<DataBeanX> data;

            public List<DataBeanX> getData() {
                return data;
            }

            public static class DataBeanX implements Serializable {

                private String id;
                private String store_name;
                private String address;
                private String distance;
                private String score;
                private String latitude;
                private String longitude;
                private String customer_number;
                private String enterprise_id;
                /**
                 * type and is_delivery are ints that read 0 when absent, which cannot be told
                 * apart from an explicit 0.
                 */
                private int type;
                private int is_delivery;
                private FileBean file;
                /**
                 * Reuses NearstoreListBean's GoodsBean type, so changing that class changes what
                 * is read here. Java serialization of an entry also needs that type to be
                 * Serializable.
                 */
                private List<NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean> goods;
                private String goods_id;
                private String goods_name;
                private String goods_min_price;
                private String selling_point;
                private String goods_sales;
                /**
                 * Reuses FileBean, the type of the single file field, so each image holds one
                 * file_path.
                 */
                private List<FileBean> image;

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

                public String getScore() {
                    return score;
                }

                public String getLatitude() {
                    return latitude;
                }

                public String getLongitude() {
                    return longitude;
                }

                public String getCustomer_number() {
                    return customer_number;
                }

                public String getEnterprise_id() {
                    return enterprise_id;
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

                public List<NearstoreListBean.DataBeanX.ListBean.DataBean.GoodsBean> getGoods() {
                    return goods;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_min_price() {
                    return goods_min_price;
                }

                public String getSelling_point() {
                    return selling_point;
                }

                public String getGoods_sales() {
                    return goods_sales;
                }

                public List<FileBean> getImage() {
                    return image;
                }

                public static class FileBean implements Serializable {

                    private String file_path;

                    public String getFile_path() {
                        return file_path;
                    }
                }
            }
        }
    }
}
