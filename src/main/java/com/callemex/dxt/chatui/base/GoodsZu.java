/*
 * Holds one viewed goods record: a Long id, goods and store ids, name, price, image, selling point
 * and a time text, with a getter and setter for each. The full constructor sets every field in
 * argument order, and the empty one leaves all fields null. No setter checks its input.
 */
package com.callemex.dxt.chatui.base;

/**
 * One browsed goods in the history ("footprints"), stored through GoodsZuDao and GoodsZuGao.
 */
public class GoodsZu {

    /**
     * Boxed Long so a record can exist without an id; it stays null until one is assigned.
     */
    private Long id;
    private String goods_id;
    private String store_id;
    private String goods_name;
    /**
     * Price is kept as text, so sorting or summing needs parsing first.
     */
    private String goods_price;
    private String goods_image;
    private String selling_point;
    /** When it was viewed, in milliseconds, as text. */
    private String time;

    /**
     * Arguments follow field order; goods_id and store_id are adjacent strings, so swapping them
     * still compiles and stores each in the wrong field.
     */
    public GoodsZu(Long id, String goods_id, String store_id, String goods_name, String goods_price,
                   String goods_image, String selling_point, String time) {
        this.id = id;
        this.goods_id = goods_id;
        this.store_id = store_id;
        this.goods_name = goods_name;
        this.goods_price = goods_price;
        this.goods_image = goods_image;
        this.selling_point = selling_point;
        this.time = time;
    }

    /**
     * No-argument constructor; every field stays null until a setter runs.
     */
    public GoodsZu() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getSelling_point() {
        return selling_point;
    }

    public void setSelling_point(String selling_point) {
        this.selling_point = selling_point;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
