/*
 * Holds a two-level category tree: a list of top-level entries, each with an id, a name, a child
 * list and a selection flag. The flags are plain mutable fields with setters, so selection state
 * is kept inside the parsed objects. The name and children of a top-level entry can be replaced,
 * while its id has only a getter.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 店铺商品分类(两级) */
public class ShopCategoryBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int id;
        private String name;
        /**
         * Null when absent; the setter replaces the whole list reference, and the shown code does
         * not copy the list.
         */
        private List<ChildrenBean> children;
        /** 左侧列表选中项 */
        private boolean isSelect;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        /**
         * Second-level entry; unlike its parent, every field here has a setter.
         */
        public static class ChildrenBean {

            private int id;
            private String name;
            /**
             * Plain int with no range rule in this class; it starts at 0 when nothing sets it.
             */
            private int level;
            /** written by AbsRecycleAdapter through setChecked */
            private boolean checked;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}

