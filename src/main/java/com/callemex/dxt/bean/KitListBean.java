/*
 * Holds an int code and a list of DataBean rows, all string-valued except status, which is wrapped
 * in its own StatusBean. Reading a row's state takes getStatus().getStatus(), null when the
 * wrapper is absent.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 提现明细列表 */
public class KitListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String create_time;
        private String extract_type;
        /**
         * money and fee stay strings; nothing here does amount arithmetic, so a net figure needs
         * both parsed.
         */
        private String money;
        private String fee;
        private String refuse_text;
        private StatusBean status;

        public String getCreate_time() {
            return create_time;
        }

        public String getExtract_type() {
            return extract_type;
        }

        public String getMoney() {
            return money;
        }

        public String getFee() {
            return fee;
        }

        public String getRefuse_text() {
            return refuse_text;
        }

        public StatusBean getStatus() {
            return status;
        }

        public static class StatusBean {

            /** "0" 处理中, "1" 已拒绝, "2" 已到账 */
            private String status;

            public String getStatus() {
                return status;
            }
        }
    }
}

