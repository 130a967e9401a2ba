/*
 * Holds a message nested as params, then param, then shopId, an int type and a pruduct object.
 * type is an int, so an absent value reads 0, while shopId stays a string.
 */
package com.callemex.dxt.bean.JsBean;


/** 网页发来的店铺消息: 联系店主、商家详情、购物车 */
public class ToShopBeans {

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

            private String shopId;
            private int type;
            private PruductBean pruduct;

            public String getShopId() {
                return shopId;
            }

            public int getType() {
                return type;
            }

            public PruductBean getPruduct() {
                return pruduct;
            }
        }
    }
}

