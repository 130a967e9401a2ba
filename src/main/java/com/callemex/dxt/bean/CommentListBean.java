/*
 * Wraps one page of goods reviews as a list of results; each result holds the reviewer's name and
 * avatar, the text, the time, the SKU attributes and one image, all as strings.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * One page of the reviews of a goods item.
 */
public class CommentListBean {

    /**
     * Null until filled, so callers must tell a missing list apart from an empty page.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String userName;
        private String userAvatar;
        private String content;
        private String commentTime;
        private String skuAttr;
        private String image;

        public String getUserName() {
            return userName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getContent() {
            return content;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getSkuAttr() {
            return skuAttr;
        }

        public String getImage() {
            return image;
        }
    }
}
