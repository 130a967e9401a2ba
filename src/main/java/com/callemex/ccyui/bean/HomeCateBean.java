package com.callemex.ccyui.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A list answer of the server (categories, shops, banners, notices), whose entries also serve as
 * the app's own menu tiles and picked-image tiles.
 */
public class HomeCateBean {
    private int code;
    private String msg;
    private List<ResultBean> result = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
            this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
            this.msg = msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
            this.result = result;
    }

    public static class ResultBean {
        private String category_id;
        private String category_name;
        private String category_pic;
        private int img;
        private int myId;
        private String action;
        private String type;
        private String num;
        private File file;
        private String title;
        private String adv_image;
        private String shop_name;
        private String shop_description;
        private String shop_avatar;
        private String pict_url;

        public ResultBean() {
        }

        /**
         * A picked image: type "0" with its file, or the add tile: type "1" with no file.
         */
        public ResultBean(String type, File file) {
            this.type = type;
            this.file = file;
        }

        /**
         * A figure tile: its label (type), its value (num) and the screen it opens.
         */
        public ResultBean(String type, String num, String action) {
            this.type = type;
            this.num = num;
            this.action = action;
        }

        /**
         * A menu tile: name, picture URL, icon resource and the id the click handler switches on.
         */
        public ResultBean(String category_name, String category_pic, int img, int myId) {
            this.category_name = category_name;
            this.category_pic = category_pic;
            this.img = img;
            this.myId = myId;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCategory_pic() {
            return category_pic;
        }

        public void setCategory_pic(String category_pic) {
            this.category_pic = category_pic;
        }

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public int getMyId() {
            return myId;
        }

        public void setMyId(int myId) {
            this.myId = myId;
        }

        public String getAction() {
            return action;
        }

        public ResultBean setAction(String action) {
            this.action = action;
            return this;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdv_image() {
            return adv_image;
        }

        public void setAdv_image(String adv_image) {
            this.adv_image = adv_image;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_description() {
            return shop_description;
        }

        public void setShop_description(String shop_description) {
            this.shop_description = shop_description;
        }

        public String getShop_avatar() {
            return shop_avatar;
        }

        public void setShop_avatar(String shop_avatar) {
            this.shop_avatar = shop_avatar;
        }

        public String getPict_url() {
            return pict_url;
        }

        public void setPict_url(String pict_url) {
            this.pict_url = pict_url;
        }
    }
}
