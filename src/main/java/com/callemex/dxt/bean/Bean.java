/*
 * Gives many small replies one shape: an int code, a message and one data object. DataBean
 * collects the fields these replies use as a flat set of optional fields, so any one reply fills
 * only some of them and leaves the rest null. Grouped parts sit in CardInfoBean, DailyBean and
 * SettingBean, and list reuses Cate2Bean.DataBean.ListBean. DataBean and each type nested in it
 * are Serializable, while Bean itself is not.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A code, a message and one data object; many small replies share this shape.
 */
public class Bean {

    /**
     * An absent code reads as 0, the same as a reply that sends 0.
     */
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

    /**
     * Every field here is optional, and reading one the current reply does not send yields null,
     * so callers check before use.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String url;
        private String phone;
        private String price;
        /**
         * phone and mobile are separate keys, and a reply may fill either, so code reading a
         * number must pick the one its reply sends.
         */
        private String mobile;
        private String nickName;
        private String avatarUrl;
        private String enterprise_id;
        private String file_id;
        private String file_path;
        private String drying_list_id;
        private String state;
        /**
         * This text code is a separate key from Bean's int code, so getCode() and
         * getData().getCode() read different levels and types.
         */
        private String code;
        private String status;
        private String refuse;
        private String info;
        /**
         * card_number comes as flat text, while card_info is a nested object with its own int
         * weigh.
         */
        private String card_number;
        private CardInfoBean card_info;
        /**
         * Money values such as balance, all_balance and the ones below are text, so they are
         * parsed before any arithmetic.
         */
        private String balance;
        private String all_balance;
        /**
         * iscash is text, not a boolean, so a caller compares its string value.
         */
        private String iscash;
        private String unsettle;
        private String cashing;
        /**
         * yesterdayDaily and monthDaily share DailyBean, so one piece of reading code serves both.
         * Either may be null.
         */
        private DailyBean yesterdayDaily;
        private DailyBean monthDaily;
        private String service_charge;
        private String payment_date;
        private String big_cash_explain;
        private String payUrl;
        private String pay_price;
        private String bankcode;
        private String cardType;
        private String bankName;
        private String banklogo;
        private String score;
        /**
         * days and txt are the only plain text lists. Each is null when absent, so a size check
         * needs a null check first.
         */
        private List<String> days;
        private String rule;
        private String if_shangmao;
        private List<String> txt;
        /**
         * Entries are of type Cate2Bean.DataBean.ListBean, so code written for that reply's list
         * can take this one too.
         */
        private List<Cate2Bean.DataBean.ListBean> list;
        /**
         * The rule detail sits three levels down, at
         * getData().getSetting().getBasic().getRule_detail(). setting or basic may be null when
         * absent.
         */
        private SettingBean setting;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getPhone() {
            return phone;
        }

        public String getPrice() {
            return price;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getEnterprise_id() {
            return enterprise_id;
        }

        public String getFile_id() {
            return file_id;
        }

        public String getFile_path() {
            return file_path;
        }

        public String getDrying_list_id() {
            return drying_list_id;
        }

        public String getState() {
            return state;
        }

        public String getCode() {
            return code;
        }

        public String getStatus() {
            return status;
        }

        public String getRefuse() {
            return refuse;
        }

        public String getInfo() {
            return info;
        }

        public String getCard_number() {
            return card_number;
        }

        public CardInfoBean getCard_info() {
            return card_info;
        }

        public String getBalance() {
            return balance;
        }

        public String getAll_balance() {
            return all_balance;
        }

        public String getIscash() {
            return iscash;
        }

        public String getUnsettle() {
            return unsettle;
        }

        public String getCashing() {
            return cashing;
        }

        public DailyBean getYesterdayDaily() {
            return yesterdayDaily;
        }

        public DailyBean getMonthDaily() {
            return monthDaily;
        }

        public String getService_charge() {
            return service_charge;
        }

        public String getPayment_date() {
            return payment_date;
        }

        public String getBig_cash_explain() {
            return big_cash_explain;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getBankcode() {
            return bankcode;
        }

        public String getCardType() {
            return cardType;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBanklogo() {
            return banklogo;
        }

        public String getScore() {
            return score;
        }

        public List<String> getDays() {
            return days;
        }

        public String getRule() {
            return rule;
        }

        public String getIf_shangmao() {
            return if_shangmao;
        }

        public List<String> getTxt() {
            return txt;
        }

        public List<Cate2Bean.DataBean.ListBean> getList() {
            return list;
        }

        public SettingBean getSetting() {
            return setting;
        }

        public static class CardInfoBean implements Serializable {

            /**
             * weigh is an int and stays 0 when absent, while price is text.
             */
            private int weigh;
            private String price;
            private String ability_content;
            private String customer_name;

            public int getWeigh() {
                return weigh;
            }

            public String getPrice() {
                return price;
            }

            public String getAbility_content() {
                return ability_content;
            }

            public String getCustomer_name() {
                return customer_name;
            }
        }

        public static class DailyBean implements Serializable {

            /**
             * All five values are text, including exFansNum and plainFansNum, so they are parsed
             * before any arithmetic.
             */
            private String estIncome;
            private String estPlainCommission;
            private String preCommission;
            private String exFansNum;
            private String plainFansNum;

            public String getEstIncome() {
                return estIncome;
            }

            public String getEstPlainCommission() {
                return estPlainCommission;
            }

            public String getPreCommission() {
                return preCommission;
            }

            public String getExFansNum() {
                return exFansNum;
            }

            public String getPlainFansNum() {
                return plainFansNum;
            }
        }

        public static class SettingBean implements Serializable {

            private BasicBean basic;

            public BasicBean getBasic() {
                return basic;
            }

            public static class BasicBean implements Serializable {

                private String rule_detail;

                public String getRule_detail() {
                    return rule_detail;
                }
            }
        }
    }
}
