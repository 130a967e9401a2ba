/*
 * A read-only list of reason entries, each an int id with a name, where the id reads 0 when
 * absent.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 退款原因列表 */
public class RefundReasonBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

