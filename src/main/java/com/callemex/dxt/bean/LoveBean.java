/*
 * Holds a reply nested four levels: LoveBean, DataBeanXX, ListBean, then a list of DataBeanX
 * entries. Each DataBeanX can carry a goods part, a flie image part and a store part side by side,
 * with goods_min_price kept at entry level. Reading a goods image takes
 * getData().getList().getData().get(i).getGoods().getImage(), and every level can be null when
 * absent.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 我的收藏(商品、店铺) */
public class LoveBean {

    private int code;
    private DataBeanXX data;

    public int getCode() {
        return code;
    }

    public DataBeanXX getData() {
        return data;
    }

    public static class DataBeanXX {

        /**
         * list here is an object, not a collection; the collection sits one level deeper in
         * ListBean.data.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            private List<DataBeanX> data;

            public List<DataBeanX> getData() {
                return data;
            }

            public static class DataBeanX {

                private String id;
                /**
                 * goods_min_price sits on the entry, outside GoodsBean, and is a string.
                 */
                private String goods_min_price;
                private GoodsBean goods;
                /**
                 * flie holds a single file_path, separate from GoodsBean.image, which is a list of
                 * paths.
                 */
                private FlieBean flie;
                private StoreBean store;

                public String getId() {
                    return id;
                }

                public String getGoods_min_price() {
                    return goods_min_price;
                }

                public GoodsBean getGoods() {
                    return goods;
                }

                public FlieBean getFlie() {
                    return flie;
                }

                public StoreBean getStore() {
                    return store;
                }

                public static class GoodsBean {

                    private String goods_id;
                    private String goods_name;
                    private String goods_sales;
                    private String enterprise_id;
                    private String people;
                    /**
                     * image is a list, so taking a first image needs a non-null, non-empty check
                     * before element 0.
                     */
                    private List<ImageBean> image;

                    public String getGoods_id() {
                        return goods_id;
                    }

                    public String getGoods_name() {
                        return goods_name;
                    }

                    public String getGoods_sales() {
                        return goods_sales;
                    }

                    public String getEnterprise_id() {
                        return enterprise_id;
                    }

                    public String getPeople() {
                        return people;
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

                public static class FlieBean {

                    private String file_path;

                    public String getFile_path() {
                        return file_path;
                    }
                }

                public static class StoreBean {

                    private String store_name;
                    /**
                     * fans is a string count; parse it before numeric use.
                     */
                    private String fans;
                    private String address;

                    public String getStore_name() {
                        return store_name;
                    }

                    public String getFans() {
                        return fans;
                    }

                    public String getAddress() {
                        return address;
                    }
                }
            }
        }
    }
}

