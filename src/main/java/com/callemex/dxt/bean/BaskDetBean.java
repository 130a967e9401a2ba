/*
 * Models the detail of one bask post. data.detail holds the text, creation time, counts, a like
 * value, the author, the images, and two goods entries of one type, goods and sharing_goods. Each
 * goods entry has an id, a name, an enterprise id, a status with an int value and text, sku prices
 * and images. The post and its goods share ImageBean.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * The detail of one bask post with the goods it shows.
 */
public class BaskDetBean {

    /**
     * An absent code reads as 0, the same as a reply that sends 0.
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

    public static class DataBeanX {

        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean {

            private String content;
            private String create_time;
            /**
             * views and like_num are text, unlike like, which is an int.
             */
            private String views;
            private String like_num;
            /**
             * like stays 0 when the key is absent, so a missing value and a 0 look alike.
             */
            private int like;
            private UserBean user;
            private List<ImageBean> image;
            /**
             * goods and sharing_goods share GoodsBean, so the same reading code serves both.
             * Either may be null when the reply leaves it out.
             */
            private GoodsBean goods;
            private GoodsBean sharing_goods;

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getViews() {
                return views;
            }

            public String getLike_num() {
                return like_num;
            }

            public int getLike() {
                return like;
            }

            public UserBean getUser() {
                return user;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public GoodsBean getGoods() {
                return goods;
            }

            public GoodsBean getSharing_goods() {
                return sharing_goods;
            }

            public static class UserBean {

                private String nickName;
                private String avatarUrl;

                public String getNickName() {
                    return nickName;
                }

                public String getAvatarUrl() {
                    return avatarUrl;
                }
            }

            public static class ImageBean {

                private String file_path;

                public String getFile_path() {
                    return file_path;
                }
            }

            public static class GoodsBean {

                private String goods_id;
                private String goods_name;
                private String enterprise_id;
                /**
                 * Pairs an int value, 0 when absent, with its display text.
                 */
                private GoodsStatusBean goods_status;
                /**
                 * Each sku entry holds only goods_price, as text. The list is null when absent, so
                 * reading its first price needs a null check and a size check.
                 */
                private List<SkuBean> sku;
                /**
                 * GoodsBean declares no ImageBean of its own, so this name resolves to
                 * DetailBean.ImageBean, the type the post images use.
                 */
                private List<ImageBean> image;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getEnterprise_id() {
                    return enterprise_id;
                }

                public GoodsStatusBean getGoods_status() {
                    return goods_status;
                }

                public List<SkuBean> getSku() {
                    return sku;
                }

                public List<ImageBean> getImage() {
                    return image;
                }

                public static class GoodsStatusBean {

                    private int value;
                    private String text;

                    public int getValue() {
                        return value;
                    }

                    public String getText() {
                        return text;
                    }
                }

                public static class SkuBean {

                    private String goods_price;

                    public String getGoods_price() {
                        return goods_price;
                    }
                }
            }
        }
    }
}
