/*
 * Holds the goods of one order awaiting review, and each item also collects the review the user
 * writes. Server fields are only read; score, content and the image list are filled on the device,
 * the list being edited through the reference that getImageList() returns. DataBean and every
 * class inside it implement Serializable, while the outer wrapper with code and msg does not.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.io.File;
import java.util.List;

/** 待评价订单的商品 */
public class OrderCommnetBean {

    /**
     * Status and message of the response; code reads 0 when absent.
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

    public static class DataBean implements Serializable {

        /**
         * Null when the payload has no goodsList; no empty list is put in its place.
         */
        private List<GoodsListBean> goodsList;

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public static class GoodsListBean implements Serializable {

            private String goods_id;
            private String order_goods_id;
            private String goods_name;
            private String total_pay_price;
            private ImageBean image;
            /** 评价, set on the comment screen */
            private String score;
            /**
             * Review text, filled through setContent; null until then.
             */
            private String content;
            /**
             * Starts as an empty ArrayList, so a new item has no pictures and getImageList()
             * returns a list, not null, unless null is put in from outside.
             */
            private List<ImageList> imageList = new ArrayList<>();

            public String getGoods_id() {
                return goods_id;
            }

            public String getOrder_goods_id() {
                return order_goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getTotal_pay_price() {
                return total_pay_price;
            }

            public ImageBean getImage() {
                return image;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Returns the field itself, not a copy, so adding or removing entries changes this
             * item's pictures; no setter exists.
             */
            public List<ImageList> getImageList() {
                return imageList;
            }

            public static class ImageBean implements Serializable {

                private String file_path;

                public String getFile_path() {
                    return file_path;
                }
            }

            /** 评价图片; type "1" is the add tile, "0" a picked file */
            public static class ImageList implements Serializable {

                private String type;
                /**
                 * A java.io.File on the device, kept as a File rather than a path string.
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

