/*
 * Holds a status code, a message and a list of DataBean entries, where each entry carries the
 * fields of every kind of list, so any one list fills only some of them. The list is either filled
 * from outside through the private fields or built by the banner constructor, which copies ten
 * banner fields into new entries and marks the reply as code 200. Entries are Serializable. They
 * have setters only for the few values callers change after reading: name, type, price, money,
 * productID, productName and the sel flag.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A code, a message and a list of entries. One shape serves many lists (categories, banners,
 * bank cards, staff, gifts, pay types, member grades, feedback).
 */
public class CateBean {

    /**
     * The banner constructor sets this to 200; the no-argument constructor leaves it 0 until
     * something writes the field directly.
     */
    private int code;
    private String msg;
    /**
     * Stays null after the no-argument constructor unless filled from outside; the banner
     * constructor always makes it a non-null list, which is empty when banners is empty.
     */
    private List<DataBean> data;

    /**
     * Leaves every field at its default (code 0, msg and data null), so callers reading getData
     * must allow for null.
     */
    public CateBean() {
    }

    /**
     * Wraps banner entries read from a plain JSON array as a successful reply. position is the
     * banner slot they were requested for.
     */
    public CateBean(List<BannerBean> banners, int position) {
        // The reply is marked as succeeded outright, because the array it was read from has no
        // status of its own; msg stays null.
        code = 200;
        // A new list on each call, so entries are never shared with an earlier reply; a null
        // banners argument throws NullPointerException at the loop below.
        data = new ArrayList<>();
        for (BannerBean banner : banners) {
            // Only the ten banner fields below are copied; every other entry field keeps its
            // default (null strings, if_fenqi 0, sel false).
            DataBean item = new DataBean();
            item.id = banner.getId();
            item.name = banner.getName();
            item.thumb = banner.getThumb();
            item.image = banner.getImage();
            item.type = banner.getType();
            item.path_url = banner.getPath_url();
            item.card_title = banner.getCard_title();
            item.price = banner.getPrice();
            item.weigh = banner.getWeigh();
            item.ability_content = banner.getAbility_content();
            data.add(item);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry of any of the lists; being Serializable, entries can go through Java object
     * serialization as long as every field value can too.
     */
    public static class DataBean implements Serializable {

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
        private String shop_id;
        private String chatId;
        private String url;
        private String pic;
        private String value;
        private String title;
        private String bank_code;
        private String bank_name;
        private String account_number;
        private String status;
        private String replytime;
        private String replyText;
        private String create_time;
        private String userNick;
        private String message;
        private String type_name;
        /**
         * The only list-valued field of an entry, so readers must allow for null when it was not
         * filled.
         */
        private List<String> images_id;
        private String real_name;
        private String num;
        private String job_number;
        private String money;
        private String store_user_id;
        /**
         * An int flag, so it reads 0 when not filled and 0 cannot be told apart from an absent
         * value.
         */
        private int if_fenqi;
        /**
         * Three separate fields whose names differ only in letter case, each with its own getter;
         * setting productID changes neither productid nor productId, so a reader must use the one
         * its list fills.
         */
        private String productID;
        private String productName;
        private String productid;
        private String productId;
        /**
         * Selection flag kept on the entry itself; it starts false and the banner copy never sets
         * it.
         */
        private boolean sel;

            /**
             * Reads the same sel field as isSel below, so either getter gives the same value.
             */
            public boolean getSel() {
                return sel;
            }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Setters exist for only a few fields, so only those can be changed on an entry after it
         * is read.
         */
        public void setName(String name) {
            this.name = name;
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

        public void setType(String type) {
            this.type = type;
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

        public void setPrice(String price) {
            this.price = price;
        }

        public int getWeigh() {
            return weigh;
        }

        public String getAbility_content() {
            return ability_content;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getChatId() {
            return chatId;
        }

        public String getUrl() {
            return url;
        }

        public String getPic() {
            return pic;
        }

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }

        public String getBank_code() {
            return bank_code;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getAccount_number() {
            return account_number;
        }

        public String getStatus() {
            return status;
        }

        public String getReplytime() {
            return replytime;
        }

        public String getReplyText() {
            return replyText;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getMessage() {
            return message;
        }

        public String getType_name() {
            return type_name;
        }

        public List<String> getImages_id() {
            return images_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getNum() {
            return num;
        }

        public String getJob_number() {
            return job_number;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getStore_user_id() {
            return store_user_id;
        }

        public int getIf_fenqi() {
            return if_fenqi;
        }

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductid() {
            return productid;
        }

        public String getProductId() {
            return productId;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }

        /**
         * Serializable triple of id, name and image with getters only, so its values come only
         * from code that writes the private fields directly.
         */
        public static class ChildBean implements Serializable {

            private String id;
            private String name;
            private String image;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
