/*
 * getParams() may return null, so getParams().getKey() needs a null check before the key picks an
 * action.
 */
package com.callemex.dxt.bean.JsBean;


/** 网页通过 JsBridge 发来的消息: code 与 params.key 决定动作 */
public class JsBean {

    private String code;
    private ParamsBean params;

    public String getCode() {
        return code;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {

        private String key;

        public String getKey() {
            return key;
        }
    }
}

