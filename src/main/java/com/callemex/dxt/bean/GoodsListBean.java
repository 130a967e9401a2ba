/*
 * Holds one goods-list response as a tree of read-only objects. The top level carries a numeric
 * code and a message beside the payload, and the goods sit two wrappers down, so a reader walks
 * getData().getList().getData() to reach them. Each goods entry keeps its prices, sales counts and
 * ids as strings, along with lists of images and SKUs. No class here has setters or logic, so a
 * field that was never filled stays null (or 0 for code), and any step of that walk can return
 * null.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * One page of goods: data.list.data holds the goods of the page.
 */
public class GoodsListBean {

    /**
     * Response status as an int, so an unfilled value reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int code;
    private String msg;
    /**
     * Payload wrapper; it is null when the response carried none, so check it before calling
     * getList().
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
             * Goods of the page; this may be null rather than empty when absent, so iterate only
             * after a null check.
             */
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private String goods_id;
                private String goods_name;
                private String selling_point;
                /**
                 * Price bounds are strings, so any arithmetic or ordering needs parsing first;
                 * compared as strings, "10.00" sorts before "9.00" because '1' is less than '9'.
                 */
                private String goods_min_price;
                private String goods_max_price;
                /**
                 * The rush min/max pair mirrors the normal price pair and needs the same parsing
                 * before use.
                 */
                private String goods_rush_min_price;
                private String goods_rush_max_price;
                /**
                 * Sales figures are strings too; parse them before adding or comparing them as
                 * numbers.
                 */
                private String goods_sales;
                private String sales_actual;
                private String people;
                /**
                 * This flag is a string, so test it with equals rather than ==.
                 */
                private String is_self_support;
                private String s_id;
                private String store_id;
                private String enterprise_id;
                /**
                 * The image list may be null or empty, so any index into it needs a null and size
                 * check first.
                 */
                private List<ImageBean> image;
                /**
                 * The SKU list may also be null or empty; each SKU repeats its own prices and
                 * stock as strings.
                 */
                private List<SkuBean> sku;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getSelling_point() {
                    return selling_point;
                }

                public String getGoods_min_price() {
                    return goods_min_price;
                }

                public String getGoods_max_price() {
                    return goods_max_price;
                }

                public String getGoods_rush_min_price() {
                    return goods_rush_min_price;
                }

                public String getGoods_rush_max_price() {
                    return goods_rush_max_price;
                }

                public String getGoods_sales() {
                    return goods_sales;
                }

                public String getSales_actual() {
                    return sales_actual;
                }

                public String getPeople() {
                    return people;
                }

                public String getIs_self_support() {
                    return is_self_support;
                }

                public String getS_id() {
                    return s_id;
                }

                public String getStore_id() {
                    return store_id;
                }

                public String getEnterprise_id() {
                    return enterprise_id;
                }

                public List<ImageBean> getImage() {
                    return image;
                }

                public List<SkuBean> getSku() {
                    return sku;
                }

                public static class ImageBean {

                    private String file_path;

                    public String getFile_path() {
                        return file_path;
                    }
                }

                public static class SkuBean {

                    private String goods_price;
                    private String rush_price;
                    private String sharing_price;
                    private String cost_price;
                    /**
                     * Stock count held as a string; parse it before comparing it with a number.
                     */
                    private String stock_num;

                    public String getGoods_price() {
                        return goods_price;
                    }

                    public String getRush_price() {
                        return rush_price;
                    }

                    public String getSharing_price() {
                        return sharing_price;
                    }

                    public String getCost_price() {
                        return cost_price;
                    }

                    public String getStock_num() {
                        return stock_num;
                    }
                }
            }
        }
    }
}
