/*
 * Holds one banner or grade entry, built either empty or from the JSON text of one entry. The JSON
 * constructor parses a second instance with Gson and copies its fields over one by one.
 */
package com.callemex.dxt.bean;

import com.google.gson.Gson;

/**
 * One banner or grade entry of a plain JSON array; CateBean(List, int) turns a list of them into
 * CateBean entries.
 */
public class BannerBean {

    private String id;
    private String name;
    private String thumb;
    private String image;
    private String type;
    private String path_url;
    private String card_title;
    private String price;
    private int weigh;
    private String ability_content;

    /**
     * Leaves every text field null and weigh at 0.
     */
    public BannerBean() {
    }

    /** Reads one entry from its JSON text. */
    public BannerBean(String json) {
        // A constructor cannot replace its own instance, hence the copy. A field added to the
        // class but not to the copy list below stays at its default. Text that parses to null
        // makes b.id throw a NullPointerException.
        BannerBean b = new Gson().fromJson(json, BannerBean.class);
        id = b.id;
        name = b.name;
        thumb = b.thumb;
        image = b.image;
        type = b.type;
        path_url = b.path_url;
        card_title = b.card_title;
        price = b.price;
        weigh = b.weigh;
        ability_content = b.ability_content;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getPath_url() {
        return path_url;
    }

    public String getCard_title() {
        return card_title;
    }

    public String getPrice() {
        return price;
    }

    public int getWeigh() {
        return weigh;
    }

    public String getAbility_content() {
        return ability_content;
    }
}
