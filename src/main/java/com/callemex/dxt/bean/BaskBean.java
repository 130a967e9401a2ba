/*
 * Models one page of bask posts. The reply's data holds list, whose data holds the posts, so
 * reading them takes getData().getList().getData(), and any level stays null when its key is
 * absent. Each post carries its id, content, like and view counts as text, an author and its image
 * paths.
 */
package com.callemex.dxt.bean;

import java.util.List;

/**
 * One page of bask (buyers' show) posts: data.list.data holds the posts.
 */
public class BaskBean {

    /**
     * An absent code reads as 0, the same as a reply that sends 0.
     */
    private int code;
    private String msg;
    private DataBeanXX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanXX getData() {
        return data;
    }

    public static class DataBeanXX {

        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            private List<DataBeanX> data;

            public List<DataBeanX> getData() {
                return data;
            }

            public static class DataBeanX {

                private String drying_list_id;
                private String content;
                /**
                 * Counts are text, so a caller parses them before any arithmetic, such as adding
                 * one.
                 */
                private String like_num;
                private String views;
                /**
                 * isShow and isZan are the only fields with setters, so they are the only state
                 * code can change on a parsed post. The getters keep the is prefix, as in
                 * isShow(), while the setters drop it, as in setShow(). Both read false when
                 * absent.
                 */
                private boolean isShow;
                private boolean isZan;
                private UserBean user;
                /**
                 * Each image holds only a file path; the list is null when absent.
                 */
                private List<ImageBean> image;

                public String getDrying_list_id() {
                    return drying_list_id;
                }

                public String getContent() {
                    return content;
                }

                public String getLike_num() {
                    return like_num;
                }

                public String getViews() {
                    return views;
                }

                public boolean isShow() {
                    return isShow;
                }

                public void setShow(boolean isShow) {
                    this.isShow = isShow;
                }

                public boolean isZan() {
                    return isZan;
                }

                public void setZan(boolean isZan) {
                    this.isZan = isZan;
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
