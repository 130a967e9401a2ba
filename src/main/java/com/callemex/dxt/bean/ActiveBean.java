/*
 * Holds a parsed group-buy response: a status code and message, then data with four parts. detail
 * has the group's progress, members and end time. goods has the ids, SKU prices and guarantee
 * groups. specData has the spec groups and their price entries. goodsList has the other group
 * goods. Fields are read-only apart from the two isSel flags, which the screen sets;
 * SpecClickListener, for one, clears isSel on every spec value in its adapter, then sets it on the
 * tapped value.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * The detail of one group buy: the group, its goods, specs, services and the other group goods.
 */
public class ActiveBean {

    /**
     * code and msg are the response status and its message text.
     */
    private int code;
    private String msg;
    private DataBeanXXX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanXXX getData() {
        return data;
    }

    /**
     * Nested data of the response, split into the four parts returned by the getters below.
     */
    public static class DataBeanXXX {

        private DetailBean detail;
        private GoodsBeanX goods;
        private SpecDataBean specData;
        private GoodsListBean goodsList;

        public DetailBean getDetail() {
            return detail;
        }

        public GoodsBeanX getGoods() {
            return goods;
        }

        public SpecDataBean getSpecData() {
            return specData;
        }

        public GoodsListBean getGoodsList() {
            return goodsList;
        }

        public static class DetailBean {

            /**
             * The group's id and the number of people in it; both are Strings, so arithmetic on
             * actual_people needs a parse first.
             */
            private String active_id;
            private String actual_people;
            /**
             * This goods object carries only a name, unlike the fuller GoodsBeanX under data.
             */
            private GoodsBean goods;
            private EndTimeBean end_time;
            private List<UsersBean> users;

            public String getActive_id() {
                return active_id;
            }

            public String getActual_people() {
                return actual_people;
            }

            public GoodsBean getGoods() {
                return goods;
            }

            public EndTimeBean getEnd_time() {
                return end_time;
            }

            public List<UsersBean> getUsers() {
                return users;
            }

            /** End of the group buy, value in seconds. */
            public static class EndTimeBean {

                /**
                 * Being seconds, it needs multiplying by 1000 for millisecond APIs; 90 becomes
                 * 90000.
                 */
                private long value;

                public long getValue() {
                    return value;
                }
            }

            public static class GoodsBean {

                private String goods_name;

                public String getGoods_name() {
                    return goods_name;
                }
            }

            /** A member who joined the group. */
            public static class UsersBean {

                /**
                 * One avatar URL for each member in the users list.
                 */
                private String avatarUrl;

                public String getAvatarUrl() {
                    return avatarUrl;
                }
            }
        }

        /**
         * The goods itself: goods_id and enterprise_id identify it, sku lists its price variants
         * and guarantee_con its optional guarantees.
         */
        public static class GoodsBeanX {

            private String goods_id;
            private String enterprise_id;
            private List<SkuBean> sku;
            private List<GuaranteeConBeanX> guarantee_con;

            public String getGoods_id() {
                return goods_id;
            }

            public String getEnterprise_id() {
                return enterprise_id;
            }

            public List<SkuBean> getSku() {
                return sku;
            }

            public List<GuaranteeConBeanX> getGuarantee_con() {
                return guarantee_con;
            }

            /**
             * One price variant. spec_sku_id is a field of both this and SpecListBean, and both
             * carry sharing_price, line_price and stock_num. This one keeps its picture as an
             * ImageBean object, while FormBean keeps a plain image_path string.
             */
            public static class SkuBean {

                private String spec_sku_id;
                /**
                 * Prices and stock are Strings, so sums and comparisons need a parse first.
                 */
                private String sharing_price;
                private String line_price;
                private String stock_num;
                private ImageBean image;

                public String getSpec_sku_id() {
                    return spec_sku_id;
                }

                public String getSharing_price() {
                    return sharing_price;
                }

                public String getLine_price() {
                    return line_price;
                }

                public String getStock_num() {
                    return stock_num;
                }

                public ImageBean getImage() {
                    return image;
                }

                /**
                 * A separate type from GoodsListBean's ImageBean, though both hold only file_path,
                 * so values of one cannot be used as the other.
                 */
                public static class ImageBean {

                    private String file_path;

                    public String getFile_path() {
                        return file_path;
                    }
                }
            }

            /**
             * Guarantees grouped under a class name, each group with its own data list.
             */
            public static class GuaranteeConBeanX {

                private String classname;
                private List<DataBean> data;

                public String getClassname() {
                    return classname;
                }

                public List<DataBean> getData() {
                    return data;
                }

                public static class DataBean {

                    private String guarantee_name;
                    private String guarantee_money;
                    /**
                     * The only writable field of this class, so a screen can mark a chosen
                     * guarantee. Nothing here limits how many in a group are marked.
                     */
                    private boolean isSel;

                    public String getGuarantee_name() {
                        return guarantee_name;
                    }

                    public String getGuarantee_money() {
                        return guarantee_money;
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

        public static class SpecDataBean {

            /**
             * spec_attr gives the groups of spec values, such as a group name with its items;
             * spec_list gives the price entry for each spec_sku_id.
             */
            private List<SpecAttrBean> spec_attr;
            private List<SpecListBean> spec_list;

            public List<SpecAttrBean> getSpec_attr() {
                return spec_attr;
            }

            public List<SpecListBean> getSpec_list() {
                return spec_list;
            }

            public static class SpecAttrBean {

                private String group_name;
                /**
                 * The values of one group. SpecClickListener treats the items in its adapter as
                 * single-choice and passes the chosen item_id to its listener.
                 */
                private List<SpecItemsBean> spec_items;

                public String getGroup_name() {
                    return group_name;
                }

                public List<SpecItemsBean> getSpec_items() {
                    return spec_items;
                }

                public static class SpecItemsBean {

                    private String item_id;
                    private String spec_value;
                    /**
                     * Set by SpecClickListener when a value is tapped; only the tapped value stays
                     * true in that adapter.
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

            public static class SpecListBean {

                private String spec_sku_id;
                private FormBean form;

                public String getSpec_sku_id() {
                    return spec_sku_id;
                }

                public FormBean getForm() {
                    return form;
                }

                public static class FormBean {

                    private String sharing_price;
                    private String line_price;
                    private String stock_num;
                    /**
                     * A plain path string, unlike SkuBean's ImageBean object.
                     */
                    private String image_path;

                    public String getSharing_price() {
                        return sharing_price;
                    }

                    public String getLine_price() {
                        return line_price;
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

        public static class GoodsListBean {

            /**
             * The other group goods, each shown with its own pictures, sales count, people and
             * prices.
             */
            private List<DataBeanXX> data;

            public List<DataBeanXX> getData() {
                return data;
            }

            public static class DataBeanXX {

                private String goods_id;
                private String goods_name;
                private String enterprise_id;
                private String selling_point;
                /**
                 * goods_sales and people are Strings, so counting or comparing them needs a parse
                 * first.
                 */
                private String goods_sales;
                private String people;
                /**
                 * All the goods pictures, each an ImageBean with a file_path; the list may be
                 * empty, and a caller taking the first one must check that.
                 */
                private List<ImageBean> image;
                private List<SkuBean> sku;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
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

                /**
                 * Only sharing_price is kept for each SKU in this list, unlike the fuller SkuBean
                 * of GoodsBeanX.
                 */
                public static class SkuBean {

                    private String sharing_price;

                    public String getSharing_price() {
                        return sharing_price;
                    }
                }
            }
        }
    }
}
