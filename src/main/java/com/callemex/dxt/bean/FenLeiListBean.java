/*
 * Holds the category tree two levels deep: each top entry has an int id and level, a name, a
 * select flag and a list of children with their own id, level, name and logo. Only the top entry's
 * select flag has a setter, so choosing a category marks a top entry, and children carry no
 * selection.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * The category tree: each category with its children.
 */
public class FenLeiListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int id;
        private int level;
        private String name;
        /**
         * Starts false; nothing here clears the other entries when one is set.
         */
        private boolean isSelect;
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {

            private int id;
            private int level;
            private String name;
            private String logo;

            public int getId() {
                return id;
            }

            public int getLevel() {
                return level;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
