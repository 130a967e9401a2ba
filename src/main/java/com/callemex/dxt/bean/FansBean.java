/*
 * Holds a status code, a message and a data part that carries three things at once: head figures
 * (a fan count and a name), a list of fans with their contact details and rebate, and a nested
 * list whose entries hold only an article title. Two different types are both named DataBean, one
 * directly under DataBeanX and one inside ListBean, so code must name the right one. Every field
 * is getter-only.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * The fans of the user (head figures and one page of fans), also read for the headline news.
 */
public class FansBean {

    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * head, data and list are separate parts and any of them stays null unless filled, so
         * readers check the part they use before reading it.
         */
        private HeadBean head;
        private List<DataBean> data;
        private ListBean list;

        public HeadBean getHead() {
            return head;
        }

        public List<DataBean> getData() {
            return data;
        }

        public ListBean getList() {
            return list;
        }

        public static class HeadBean {

            /**
             * The fan count is a string, so any arithmetic on it needs a parse.
             */
            private String fansNum;
            private String pName;

            public String getFansNum() {
                return fansNum;
            }

            public String getPName() {
                return pName;
            }
        }

        public static class DataBean {

            private String nickName;
            private String avatarUrl;
            private String mobile;
            private String rebate_money;
            private String create_time;

            public String getNickName() {
                return nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getMobile() {
                return mobile;
            }

            public String getRebate_money() {
                return rebate_money;
            }

            public String getCreate_time() {
                return create_time;
            }
        }

        public static class ListBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private String article_title;

                public String getArticle_title() {
                    return article_title;
                }
            }
        }
    }
}
