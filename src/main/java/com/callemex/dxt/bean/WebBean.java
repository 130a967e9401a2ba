/*
 * Read-only holder for a message sent from a web page: a type string that selects the action, plus
 * the ids, title and url that action uses. Callers must compare type as text.
 */
package com.callemex.dxt.bean;


/** 网页通过 JS 发来的消息: type "1" 商品, "2" 企业首页, "3" 分类, "callback" 关闭 */
public class WebBean {

    private String type;
    private String goods_id;
    private String enterprise_id;
    private String title;
    private String url;

    public String getType() {
        return type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

