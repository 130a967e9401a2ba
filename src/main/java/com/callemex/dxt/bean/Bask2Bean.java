/*
 * Models a bask post's comment thread in three levels, where the nesting stops. data is a list
 * whose entries hold top-level comments (ChildrenBeanX), each comment holds replies
 * (ChildrenBean), and each reply holds further replies (ChildrenBeanXX). Every level carries the
 * post id, content, creation time and an author. Only the two reply levels have setters, so code
 * can build or edit a reply without parsing but cannot change a top-level comment.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The comments of a bask post, with replies (children) and replies to replies.
 */
public class Bask2Bean {

    /**
     * An absent code reads as 0, the same as a reply that sends 0.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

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
     * DataBean is not Serializable, although every type below it is, so the comments it holds can
     * be passed on but a DataBean cannot.
     */
    public static class DataBean {

        /**
         * A key the reply leaves out leaves this list null, so a loop over it needs a check first.
         */
        private List<ChildrenBeanX> children;

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public static class ChildrenBeanX implements Serializable {

            /**
             * Each level repeats drying_list_id, so a reply found deep in the tree still tells
             * which post it belongs to.
             */
            private String drying_list_id;
            private String user_id;
            private String content;
            /**
             * The creation time is text as sent, so sorting or formatting needs parsing first.
             */
            private String create_time;
            /**
             * This author type has only a nickname and an avatar. The comment keeps its user_id on
             * itself, while reply authors carry their own user_id.
             */
            private UserBeanX user;
            /**
             * Replies to this comment; null when the key is absent.
             */
            private List<ChildrenBean> children;

            public String getDrying_list_id() {
                return drying_list_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public UserBeanX getUser() {
                return user;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class UserBeanX implements Serializable {

                private String nickName;
                private String avatarUrl;

                public String getNickName() {
                    return nickName;
                }

                public String getAvatarUrl() {
                    return avatarUrl;
                }
            }

            /**
             * A reply to a top-level comment. Besides its own author it carries hf_name and a
             * further children list.
             */
            public static class ChildrenBean implements Serializable {

                private String drying_list_id;
                private String user_id;
                private String content;
                private String create_time;
                private String hf_name;
                private UserBeanXX user;
                /**
                 * Replies to this reply, the last level; null when the key is absent.
                 */
                private List<ChildrenBeanXX> children;

                public String getDrying_list_id() {
                    return drying_list_id;
                }

                /**
                 * Setters start here. Unlike at the top level, a reply's fields can be filled by
                 * hand on a new instance.
                 */
                public void setDrying_list_id(String drying_list_id) {
                    this.drying_list_id = drying_list_id;
                }

                public String getUser_id() {
                    return user_id;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public String getHf_name() {
                    return hf_name;
                }

                public void setHf_name(String hf_name) {
                    this.hf_name = hf_name;
                }

                public UserBeanXX getUser() {
                    return user;
                }

                public void setUser(UserBeanXX user) {
                    this.user = user;
                }

                public List<ChildrenBeanXX> getChildren() {
                    return children;
                }

                public void setChildren(List<ChildrenBeanXX> children) {
                    this.children = children;
                }

                /**
                 * This UserBeanXX and the one nested in ChildrenBeanXX share a simple name and the
                 * same fields but are different types. An author therefore cannot be moved from
                 * one level to the other without copying each field.
                 */
                public static class UserBeanXX implements Serializable {

                    private String user_id;
                    private String nickName;
                    private String avatarUrl;

                    public String getUser_id() {
                        return user_id;
                    }

                    public void setUser_id(String user_id) {
                        this.user_id = user_id;
                    }

                    public String getNickName() {
                        return nickName;
                    }

                    public void setNickName(String nickName) {
                        this.nickName = nickName;
                    }

                    public String getAvatarUrl() {
                        return avatarUrl;
                    }

                    public void setAvatarUrl(String avatarUrl) {
                        this.avatarUrl = avatarUrl;
                    }
                }

                /**
                 * The deepest level: it has no children list, no user_id and no hf_name of its
                 * own.
                 */
                public static class ChildrenBeanXX implements Serializable {

                    private String drying_list_id;
                    private String content;
                    private String create_time;
                    /**
                     * Inside this class, the simple name UserBeanXX means the class declared just
                     * below, which shadows ChildrenBean.UserBeanXX.
                     */
                    private UserBeanXX user;

                    public String getDrying_list_id() {
                        return drying_list_id;
                    }

                    public void setDrying_list_id(String drying_list_id) {
                        this.drying_list_id = drying_list_id;
                    }

                    public String getContent() {
                        return content;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public String getCreate_time() {
                        return create_time;
                    }

                    public void setCreate_time(String create_time) {
                        this.create_time = create_time;
                    }

                    public UserBeanXX getUser() {
                        return user;
                    }

                    public void setUser(UserBeanXX user) {
                        this.user = user;
                    }

                    /**
                     * Same three fields and setters as the outer UserBeanXX. From outside, the
                     * qualified name ChildrenBeanXX.UserBeanXX tells it apart from
                     * ChildrenBean.UserBeanXX.
                     */
                    public static class UserBeanXX implements Serializable {

                        private String user_id;
                        private String nickName;
                        private String avatarUrl;

                        public String getUser_id() {
                            return user_id;
                        }

                        public void setUser_id(String user_id) {
                            this.user_id = user_id;
                        }

                        public String getNickName() {
                            return nickName;
                        }

                        public void setNickName(String nickName) {
                            this.nickName = nickName;
                        }

                        public String getAvatarUrl() {
                            return avatarUrl;
                        }

                        public void setAvatarUrl(String avatarUrl) {
                            this.avatarUrl = avatarUrl;
                        }
                    }
                }
            }
        }
    }
}
