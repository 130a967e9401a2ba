/*
 * Holds a reply shared by several calls: an int code, a msg, a DataBean and six payment fields at
 * top level (appid, partnerid, prepayid, timestamp, noncestr, sign). DataBean holds user info,
 * order counts, a customer-service list, order ids, a price, a payment string, its own code and a
 * Pay_info wechat object with the same six fields. So the same payment values can appear in two
 * places, and each getter reads only its own level. No member assigns a field; any part absent
 * from a reply stays null or 0.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 用户信息, 下单与支付的通用返回 */
public class MyBean {

    /**
     * Top-level code is an int, separate from the String DataBean.code; the two are not linked.
     */
    private int code;
    private String msg;
    private DataBean data;
    /**
     * These six top-level fields share names and types with Pay_info but are separate copies;
     * getWechat() never reads them.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String timestamp;
    private String noncestr;
    private String sign;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getSign() {
        return sign;
    }

    /**
     * DataBean mixes profile parts and order or payment parts; a reply may fill only some of them,
     * leaving the rest null.
     */
    public static class DataBean {

        private UserInfoBean userInfo;
        private OrderCountBean orderCount;
        private List<Customerservice> customer_service;
        private String telephone;
        private String order_id;
        /**
         * order_ids is one String, not a list, so any split into ids is left to the caller.
         */
        private String order_ids;
        /**
         * pay_price is text; parse before arithmetic.
         */
        private String pay_price;
        /** 支付宝或银联支付串 */
        private String payment;
        /**
         * DataBean.code is a String, unlike the int code on MyBean.
         */
        private String code;
        private Pay_info wechat;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public OrderCountBean getOrderCount() {
            return orderCount;
        }

        public List<Customerservice> getCustomer_service() {
            return customer_service;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_ids() {
            return order_ids;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getPayment() {
            return payment;
        }

        public String getCode() {
            return code;
        }

        public Pay_info getWechat() {
            return wechat;
        }

        /**
         * UserInfoBean holds profile strings plus two nested objects: alipay with one account
         * number and address_default with a region.
         */
        public static class UserInfoBean {

            private String user_id;
            private String nickName;
            private String avatarUrl;
            private String mobile;
            private String invitation;
            private String balance;
            private String payPass;
            private String wx_unionid;
            private String type;
            private String realname;
            private String identity_card;
            /** "1" 男, "0" 女 */
            private String gender;
            private String province;
            private String city;
            /**
             * alipay and address_default are null when absent from the reply, so check them before
             * reading nested fields.
             */
            private AlipayBean alipay;
            private AddressDefaultBean address_default;

            public String getUser_id() {
                return user_id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getMobile() {
                return mobile;
            }

            public String getInvitation() {
                return invitation;
            }

            public String getBalance() {
                return balance;
            }

            public String getPayPass() {
                return payPass;
            }

            public String getWx_unionid() {
                return wx_unionid;
            }

            public String getType() {
                return type;
            }

            public String getRealname() {
                return realname;
            }

            public String getIdentity_card() {
                return identity_card;
            }

            public String getGender() {
                return gender;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public AlipayBean getAlipay() {
                return alipay;
            }

            public AddressDefaultBean getAddress_default() {
                return address_default;
            }

            public static class AlipayBean {

                private String account_number;

                public String getAccount_number() {
                    return account_number;
                }
            }

            public static class AddressDefaultBean {

                private String address_id;
                private String name;
                private String phone;
                private String detail;
                /**
                 * RegionBean keeps province, city and region apart from detail, so a full address
                 * text has to be joined by the caller.
                 */
                private RegionBean region;

                public String getAddress_id() {
                    return address_id;
                }

                public String getName() {
                    return name;
                }

                public String getPhone() {
                    return phone;
                }

                public String getDetail() {
                    return detail;
                }

                public RegionBean getRegion() {
                    return region;
                }

                public static class RegionBean {

                    private String province;
                    private String city;
                    private String region;

                    public String getProvince() {
                        return province;
                    }

                    public String getCity() {
                        return city;
                    }

                    public String getRegion() {
                        return region;
                    }
                }
            }
        }

        /**
         * OrderCountBean holds four counts as strings, one per field; parse them before comparing
         * to zero.
         */
        public static class OrderCountBean {

            /**
             * This payment shares its name with DataBean.payment but is a different field in a
             * different object.
             */
            private String payment;
            private String delivery;
            private String received;
            private String comment;

            public String getPayment() {
                return payment;
            }

            public String getDelivery() {
                return delivery;
            }

            public String getReceived() {
                return received;
            }

            public String getComment() {
                return comment;
            }
        }

        /**
         * Each Customerservice entry pairs a user_id with a name; the customer_service list is
         * null when absent.
         */
        public static class Customerservice {

            private String user_id;
            private String name;

            public String getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }
        }
    }

    /** 微信支付参数 */
    public static class Pay_info {

        /**
         * Pay_info is declared on MyBean but reached through DataBean.getWechat(); MyBean keeps
         * its own separate copy of the same six fields.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String timestamp;
        private String noncestr;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getSign() {
            return sign;
        }
    }
}

