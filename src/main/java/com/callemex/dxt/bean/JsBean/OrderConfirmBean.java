/*
 * Holds a message nested three levels: params, then param, then the fields. Reading a value takes
 * getParams().getParam().getX(), and each step can be null when that level is absent. All fields
 * are strings except onlyArrival, a boolean that reads false when absent.
 */
package com.callemex.dxt.bean.JsBean;


/** 网页发来的购买(201/201)与参团(100/204)消息 */
public class OrderConfirmBean {

    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {

        private ParamBean param;

        public ParamBean getParam() {
            return param;
        }

        public static class ParamBean {

            private String type;
            private String targetId;
            /**
             * count stays a string and must be parsed before use as a quantity; type, isLeader and
             * groupNo are also compared as text.
             */
            private String count;
            private String productModel;
            private String isLeader;
            private String groupNo;
            private String targetNo;
            private boolean onlyArrival;

            public String getType() {
                return type;
            }

            public String getTargetId() {
                return targetId;
            }

            public String getCount() {
                return count;
            }

            public String getProductModel() {
                return productModel;
            }

            public String getIsLeader() {
                return isLeader;
            }

            public String getGroupNo() {
                return groupNo;
            }

            public String getTargetNo() {
                return targetNo;
            }

            public boolean isOnlyArrival() {
                return onlyArrival;
            }
        }
    }
}

