/*
 * Holds one user's profile inside a result object. Avatar, name, sex and birthday have setters, so
 * the parsed object can be changed in place after an edit. Id, mobile, the region names and the
 * invite code stay read-only.
 */
package com.callemex.dxt.bean;


/** 用户资料 */
public class UserInfoBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String userId;
        private String avatar;
        private String name;
        /** 1 男, 2 女 */
        private int sex;
        private String birthday;
        private String mobile;
        /**
         * Held next to mobile with no link between them; this class derives neither one from the
         * other.
         */
        private String mobileEncrypt;
        private String provinceName;
        private String cityName;
        private String regionName;
        /** 邀请码 */
        private String inviteCode;

        public String getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSex() {
            return sex;
        }

        /**
         * Accepts any int; no check limits it to the documented codes, and an unset value reads 0,
         * which matches neither of them.
         */
        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        /**
         * Free text; no date format is checked.
         */
        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobileEncrypt() {
            return mobileEncrypt;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getInviteCode() {
            return inviteCode;
        }
    }
}

