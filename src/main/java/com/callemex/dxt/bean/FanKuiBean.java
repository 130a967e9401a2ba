/*
 * Holds the feedback kinds as a list of id and name entries. Each entry also has a checked flag
 * that starts false and is the only value with a setter, so the selection is kept on the entries
 * themselves.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * The kinds of feedback a user can choose from.
 */
public class FanKuiBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String name;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
