/*
 * Holds a status code, a message and a data part with two halves. total holds the count of all
 * reviews and of the praise, review and negative buckets, all as strings; list holds one page of
 * reviews. Each review carries its text, time, score, the reviewer's nickname and avatar, and a
 * list of images reached through their file paths. The type alias CommentBean names this same
 * class, so both names reach this shape.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * The reviews of a goods item: counts by rating and one page of reviews.
 */
public class GoodsCommentBean {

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
         * Counts are strings, so adding or comparing them needs a parse; they are held apart from
         * the page and nothing here ties them to its length.
         */
        private TotalBean total;
        private ListBean list;

        public TotalBean getTotal() {
            return total;
        }

        public ListBean getList() {
            return list;
        }

        public static class TotalBean {

            private String all;
            private String praise;
            private String review;
            private String negative;

            public String getAll() {
                return all;
            }

            public String getPraise() {
                return praise;
            }

            public String getReview() {
                return review;
            }

            public String getNegative() {
                return negative;
            }
        }

        public static class ListBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private String content;
                private String create_time;
                private String score;
                private UserBean user;
                /**
                 * Each image is wrapped in its own object holding only file_path, so getting the
                 * addresses means mapping the list; it stays null unless filled.
                 */
                private List<ImageBean> image;

                public String getContent() {
                    return content;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getScore() {
                    return score;
                }

                public UserBean getUser() {
                    return user;
                }

                public List<ImageBean> getImage() {
                    return image;
                }

                public static class UserBean {

                    private String nickName;
                    private String avatarUrl;

                    public String getNickName() {
                        return nickName;
                    }

                    public String getAvatarUrl() {
                        return avatarUrl;
                    }
                }

                public static class ImageBean {

                    private String file_path;

                    public String getFile_path() {
                        return file_path;
                    }
                }
            }
        }
    }
}
