/*
 * Holds a list of system notice entries, each with a title, content, creation time and image, all
 * as text.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/** 系统通知与新店开业消息 */
public class XiTongMsgBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Serializable, so a single entry can be written out whole through Java serialization without
     * its list.
     */
    public static class ResultBean implements Serializable {

        private String title;
        private String content;
        private String createTime;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImage() {
            return image;
        }
    }
}

