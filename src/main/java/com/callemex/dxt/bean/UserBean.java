/*
 * Read-only wrapper around a code, a message and one user data object with token, id, nickname,
 * mobile, avatar and invitation code. Every reference field may be null, and code reads 0 when
 * nothing sets it.
 */
package com.callemex.dxt.bean;


/** 验证码、注册与邀请人查询的返回 */
public class UserBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Plain text with no expiry or format rule in this class.
         */
        private String token;
        private String user_id;
        private String nickName;
        private String mobile;
        private String avatarUrl;
        /** 邀请码 */
        private String invitation;

        public String getToken() {
            return token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getInvitation() {
            return invitation;
        }
    }
}

