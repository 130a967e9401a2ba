/*
 * Holds a status code, a message and the detail of one goods item in five parts: the goods itself,
 * its store, its spec data, the member cards sold with it, and the open group buys. A price is
 * chosen through the spec data: each spec group lists items with a sel flag, and each spec_list
 * entry pairs a spec_sku_id with the prices, stock and image of that combination. Every nested
 * type is Serializable. Setters exist only for selection flags, so selection is the only state
 * callers change.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of one goods item: the goods, its store, specs, services, member cards and open
 * group buys.
 */
public class GoodsDexBean {

    private int code;
    private String msg;
    /**
     * Null unless filled; each getter below it walks one level further down, so readers check
     * every level.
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
     * Serializable along with every type nested in it, so the whole data part can go through Java
     * serialization; the outer wrapper holding code and msg is not Serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * detail holds the goods; store, specData, cardData and activeList are siblings of it, not
         * parts of it.
         */
        private DetailBean detail;
        private Store store;
        private SpecDataBean specData;
        /**
         * List of Info entries; each carries its own sel flag, read through getSel and changed
         * through setSel.
         */
        private List<Info> cardData;
        private List<ActiveList> activeList;

        public DetailBean getDetail() {
            return detail;
        }

        public Store getStore() {
            return store;
        }

        public SpecDataBean getSpecData() {
            return specData;
        }

        public List<Info> getCardData() {
            return cardData;
        }

        public List<ActiveList> getActiveList() {
            return activeList;
        }

        /**
         * Most values here are strings, including counts, prices, the rush flag and its end time;
         * only isCollect and comment_data_count are ints, and they read 0 when not filled.
         */
        public static class DetailBean implements Serializable {

            private String goods_id;
            private String goods_name;
            private String category_id;
            private String enterprise_id;
            private String selling_point;
            private String goods_sales;
            private String people;
            /**
             * if_rush is a string, not a boolean, so readers compare its text; rush_end_time is
             * text too and is not parsed here.
             */
            private String if_rush;
            private String rush_end_time;
            /**
             * The freight payer and the postage are strings; combining them into a price is left
             * to the caller.
             */
            private String freight_payer;
            private String post_fee;
            /**
             * An int flag that reads 0 when not filled.
             */
            private int isCollect;
            /**
             * content and the two content fields after it are three separate text blocks; nothing
             * here joins them.
             */
            private String content;
            private String content_specifications;
            private String content_packing;
            /**
             * Each image is an object holding only file_path, the same type that SkuBean uses for
             * its single image.
             */
            private List<ImageBean> image;
            /**
             * sku holds per-combination prices and stock that the spec_list forms also hold; both
             * key their entries by spec_sku_id, and nothing here keeps the two consistent.
             */
            private List<SkuBean> sku;
            private List<GoodsAttrBean> goods_attr;
            /**
             * comment_data_count is an int held apart from comment_data; nothing here ties it to
             * the size of that list.
             */
            private int comment_data_count;
            private List<CommentBean> comment_data;
            /**
             * Guarantee groups, each with a class name and a list of options that carry their own
             * sel flag, so a chosen option is marked on the option itself.
             */
            private List<GuaranteeConBean> guarantee_con;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getEnterprise_id() {
                return enterprise_id;
            }

            public String getSelling_point() {
                return selling_point;
            }

            public String getGoods_sales() {
                return goods_sales;
            }

            public String getPeople() {
                return people;
            }

            public String getIf_rush() {
                return if_rush;
            }

            public String getRush_end_time() {
                return rush_end_time;
            }

            public String getFreight_payer() {
                return freight_payer;
            }

            public String getPost_fee() {
                return post_fee;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public String getContent() {
                return content;
            }

            public String getContent_specifications() {
                return content_specifications;
            }

            public String getContent_packing() {
                return content_packing;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public List<SkuBean> getSku() {
                return sku;
            }

            public List<GoodsAttrBean> getGoods_attr() {
                return goods_attr;
            }

            public int getComment_data_count() {
                return comment_data_count;
            }

            public List<CommentBean> getComment_data() {
                return comment_data;
            }

            public List<GuaranteeConBean> getGuarantee_con() {
                return guarantee_con;
            }

            public static class ImageBean implements Serializable {

                private String file_path;

                public String getFile_path() {
                    return file_path;
                }
            }

            /**
             * One purchasable combination: its spec_sku_id, four price strings (goods, line, rush
             * and sharing), stock and an image. All values are text, so comparing stock or prices
             * needs a parse.
             */
            public static class SkuBean implements Serializable {

                private String spec_sku_id;
                private String goods_price;
                private String line_price;
                private String rush_price;
                private String sharing_price;
                private String stock_num;
                /**
                 * A single image object, unlike the image list in DetailBean.
                 */
                private ImageBean image;

                public String getSpec_sku_id() {
                    return spec_sku_id;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public String getLine_price() {
                    return line_price;
                }

                public String getRush_price() {
                    return rush_price;
                }

                public String getSharing_price() {
                    return sharing_price;
                }

                public String getStock_num() {
                    return stock_num;
                }

                public ImageBean getImage() {
                    return image;
                }
            }

            /**
             * An attribute of the goods: a val string and an attr object holding a title and an
             * image.
             */
            public static class GoodsAttrBean implements Serializable {

                private AttrBean attr;
                private String val;

                public AttrBean getAttr() {
                    return attr;
                }

                public String getVal() {
                    return val;
                }

                public static class AttrBean implements Serializable {

                    private String title;
                    private String img;

                    public String getTitle() {
                        return title;
                    }

                    public String getImg() {
                        return img;
                    }
                }
            }

            /**
             * A review shown with the goods; it has the same fields as a review in
             * GoodsCommentBean's list but no images, and its own Serializable user type.
             */
            public static class CommentBean implements Serializable {

                private UserBean user;
                private String content;
                private String create_time;
                private String score;

                public UserBean getUser() {
                    return user;
                }

                public String getContent() {
                    return content;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getScore() {
                    return score;
                }

                public static class UserBean implements Serializable {

                    private String nickName;
                    private String avatarUrl;

                    public String getNickName() {
                        return nickName;
                    }

                    public String getAvatarUrl() {
                        return avatarUrl;
                    }
                }
            }

            public static class GuaranteeConBean implements Serializable {

                private String classname;
                private List<DataBeanX> data;

                public String getClassname() {
                    return classname;
                }

                public List<DataBeanX> getData() {
                    return data;
                }

                /**
                 * One guarantee option. The sel flag starts false and only setSel changes it;
                 * nothing here stops several options in one group from being set at once.
                 */
                public static class DataBeanX implements Serializable {

                    private String id;
                    private String guarantee_name;
                    private String guarantee_money;
                    /**
                     * guarantee_money and the min and max values are independent strings; nothing
                     * here checks that the money lies within the range.
                     */
                    private String guarantee_money_min;
                    private String guarantee_money_max;
                    private String guarantee_des;
                    private boolean isSel;

                    public String getId() {
                        return id;
                    }

                    public String getGuarantee_name() {
                        return guarantee_name;
                    }

                    public String getGuarantee_money() {
                        return guarantee_money;
                    }

                    public String getGuarantee_money_min() {
                        return guarantee_money_min;
                    }

                    public String getGuarantee_money_max() {
                        return guarantee_money_max;
                    }

                    public String getGuarantee_des() {
                        return guarantee_des;
                    }

                    public boolean isSel() {
                        return isSel;
                    }

                    public void setSel(boolean isSel) {
                        this.isSel = isSel;
                    }
                }
            }
        }

        /**
         * The store of the goods: its id, name, customer number, three rates, goods counts and
         * fans, all as strings, plus a logo held as a FileBean path.
         */
        public static class Store implements Serializable {

            private String id;
            private String store_name;
            private String customer_number;
            /**
             * Rates are text; showing or comparing them needs a parse.
             */
            private String service_rate;
            private String logistics_rate;
            private String goods_rate;
            private String new_goods_count;
            private String goods_count;
            private String fans;
            /**
             * FileBean wraps one file_path; it has the same shape as ImageBean but is a separate
             * type.
             */
            private FileBean file;

            public String getId() {
                return id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getCustomer_number() {
                return customer_number;
            }

            public String getService_rate() {
                return service_rate;
            }

            public String getLogistics_rate() {
                return logistics_rate;
            }

            public String getGoods_rate() {
                return goods_rate;
            }

            public String getNew_goods_count() {
                return new_goods_count;
            }

            public String getGoods_count() {
                return goods_count;
            }

            public String getFans() {
                return fans;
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
         * Pairs two lists: spec_attr gives the groups to pick from, and spec_list gives one form
         * per combination, keyed by spec_sku_id. Matching a picked set of items to a spec_list
         * entry happens outside this class; nothing here builds that key from item_id values.
         */
        public static class SpecDataBean implements Serializable {

            private List<SpecAttrBean> spec_attr;
            private List<SpecListBean> spec_list;

            public List<SpecAttrBean> getSpec_attr() {
                return spec_attr;
            }

            public List<SpecListBean> getSpec_list() {
                return spec_list;
            }

            public static class SpecAttrBean implements Serializable {

                private String group_name;
                private List<SpecItemsBean> spec_items;

                public String getGroup_name() {
                    return group_name;
                }

                public List<SpecItemsBean> getSpec_items() {
                    return spec_items;
                }

                public static class SpecItemsBean implements Serializable {

                    private String item_id;
                    private String spec_value;
                    /**
                     * Starts false; nothing here clears the other items of the group when one is
                     * set, so keeping one choice per group is up to the caller.
                     */
                    private boolean isSel;

                    public String getItem_id() {
                        return item_id;
                    }

                    public String getSpec_value() {
                        return spec_value;
                    }

                    public boolean isSel() {
                        return isSel;
                    }

                    public void setSel(boolean isSel) {
                        this.isSel = isSel;
                    }
                }
            }

            public static class SpecListBean implements Serializable {

                private String spec_sku_id;
                /**
                 * form holds the prices, stock and image path of that combination, all as strings.
                 */
                private FormBean form;

                public String getSpec_sku_id() {
                    return spec_sku_id;
                }

                public FormBean getForm() {
                    return form;
                }

                public static class FormBean implements Serializable {

                    private String goods_price;
                    private String line_price;
                    private String rush_price;
                    private String sharing_price;
                    private String stock_num;
                    /**
                     * image_path is a plain string here, whereas SkuBean holds its image as an
                     * ImageBean.
                     */
                    private String image_path;

                    public String getGoods_price() {
                        return goods_price;
                    }

                    public String getLine_price() {
                        return line_price;
                    }

                    public String getRush_price() {
                        return rush_price;
                    }

                    public String getSharing_price() {
                        return sharing_price;
                    }

                    public String getStock_num() {
                        return stock_num;
                    }

                    public String getImage_path() {
                        return image_path;
                    }
                }
            }
        }

        /**
         * A member card that can be bought with the goods.
         */
        public static class Info implements Serializable {

            private String id;
            private String card_title;
            /**
             * The card price is text, so adding it to a goods price needs a parse.
             */
            private String price;
            private String selling_point;
            /**
             * Selection flag with getSel and setSel rather than isSel; it starts false, and
             * nothing here clears the other cards when one is chosen.
             */
            private boolean sel;

            public String getId() {
                return id;
            }

            public String getCard_title() {
                return card_title;
            }

            public String getPrice() {
                return price;
            }

            public String getSelling_point() {
                return selling_point;
            }

            public boolean getSel() {
                return sel;
            }

            public void setSel(boolean sel) {
                this.sel = sel;
            }
        }

        /**
         * An open group buy of the goods.
         */
        public static class ActiveList implements Serializable {

            private String active_id;
            /**
             * The number of people is held as a string, so comparing it needs a parse.
             */
            private String actual_people;
            /**
             * end_time is an object wrapping one long, so readers call getEnd_time().getValue();
             * if end_time was not filled, the first call returns null.
             */
            private EndTimeBean end_time;
            private UserBean user;

            public String getActive_id() {
                return active_id;
            }

            public String getActual_people() {
                return actual_people;
            }

            public EndTimeBean getEnd_time() {
                return end_time;
            }

            public UserBean getUser() {
                return user;
            }

            public static class EndTimeBean implements Serializable {

                /**
                 * A long that defaults to 0 when not filled, which readers cannot tell apart from
                 * a real 0.
                 */
                private long value;

                public long getValue() {
                    return value;
                }
            }

            /**
             * Nickname and avatar of the group buy's user; a separate type from the review
             * UserBean, with the same fields.
             */
            public static class UserBean implements Serializable {

                private String nickName;
                private String avatarUrl;

                public String getNickName() {
                    return nickName;
                }

                public String getAvatarUrl() {
                    return avatarUrl;
                }
            }
        }
    }
}
