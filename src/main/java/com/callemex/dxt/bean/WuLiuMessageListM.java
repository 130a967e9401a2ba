/*
 * Holds a list of shipping messages, nested several levels deep: a code, then data, then list,
 * then the message entries. Each entry has an order id, title, content and creation time, plus an
 * order master whose goods each carry an image with a file path. Every class offers getters only,
 * with no setters or value-taking constructors, so nothing here fills the fields.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 物流消息列表 */
public class WuLiuMessageListM {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * Wraps the list object; getData on the outer class returns this wrapper, not the entries.
     */
    public static class DataBeanX {

        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            /**
             * The message entries themselves, reached as getData().getList().getData(); any level
             * is null if its field was never set.
             */
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private String order_id;
                private String title;
                private String content;
                private String create_time;
                /**
                 * Order data of the message; only its goods and their images are kept.
                 */
                private OrderMasterBean order_master;

                public String getOrder_id() {
                    return order_id;
                }

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public OrderMasterBean getOrder_master() {
                    return order_master;
                }

                public static class OrderMasterBean {

                    private List<GoodsBean> goods;

                    public List<GoodsBean> getGoods() {
                        return goods;
                    }

                    public static class GoodsBean {

                        private ImageBean image;

                        public ImageBean getImage() {
                            return image;
                        }

                        public static class ImageBean {

                            /**
                             * Path of the goods image, kept as text.
                             */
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
}

