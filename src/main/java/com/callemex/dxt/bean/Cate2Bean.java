/*
 * Models a category reply as data.list, a list of top categories. Each top category has an id, a
 * name, an isSel flag and a child list of ChildBean. ChildBean holds a child list of its own type,
 * so the tree can nest to any depth. Only the isSel flags have setters.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The goods category tree: top categories in data.list, each with its child categories.
 */
public class Cate2Bean {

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

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private String category_id;
            private String name;
            /**
             * False by default. Nothing here keeps a single category flagged, so callers that
             * switch the flag must clear the others themselves.
             */
            private boolean isSel;
            private List<ChildBean> child;

            public String getCategory_id() {
                return category_id;
            }

            public String getName() {
                return name;
            }

            public boolean isSel() {
                return isSel;
            }

            public void setSel(boolean isSel) {
                this.isSel = isSel;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public static class ChildBean implements Serializable {

                private String category_id;
                private String name;
                private String image_id;
                private boolean isSel;
                /**
                 * Recursive, so a walk down the tree must check child for null at every level,
                 * including at leaves.
                 */
                private List<ChildBean> child;

                public String getCategory_id() {
                    return category_id;
                }

                public String getName() {
                    return name;
                }

                public String getImage_id() {
                    return image_id;
                }

                public boolean isSel() {
                    return isSel;
                }

                public void setSel(boolean isSel) {
                    this.isSel = isSel;
                }

                public List<ChildBean> getChild() {
                    return child;
                }
            }
        }
    }
}
