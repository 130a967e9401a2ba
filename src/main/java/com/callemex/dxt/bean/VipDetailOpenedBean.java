/*
 * Describes the card grades of an opened member card. The outer classes hold no fields; only the
 * nested grade entry and its privilege entries carry data, and both implement Serializable, so a
 * grade can be serialized together with its privileges. Each grade has an id, a sort rank, a
 * current-level flag, name, notice, acquisition type, cost, count, validity type with begin and
 * end times, and a privilege list.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 已开通会员卡的等级说明; the grade entries reach the screen through an Intent */
public class VipDetailOpenedBean {


    public static class ResultBean {


        public static class CardlevelResVoBean implements Serializable {

            private String levelId;
            /** 排序, compared with the current card */
            private int sort;
            /** 1 当前等级 */
            private int buy;
            private String gradeName;
            private String noticeForUse;
            /** "1" 付费领取 */
            private String cardGetType;
            private String levelCost;
            private String levelCount;
            /** "1" 长期有效 */
            private String cardValidType;
            private String beginTime;
            private String endTime;
            /**
             * Declared as ArrayList rather than List, so the field's own type is Serializable, and
             * its element type is Serializable too.
             */
            private ArrayList<CardlevelTeQuanBean> equityResVos;

            public String getLevelId() {
                return levelId;
            }

            public int getSort() {
                return sort;
            }

            /**
             * An int code, so an unset value reads 0, which is not the documented current-level
             * value.
             */
            public int getBuy() {
                return buy;
            }

            public String getGradeName() {
                return gradeName;
            }

            public String getNoticeForUse() {
                return noticeForUse;
            }

            public String getCardGetType() {
                return cardGetType;
            }

            public String getLevelCost() {
                return levelCost;
            }

            public String getLevelCount() {
                return levelCount;
            }

            /**
             * Text here, while ShopNoBuyVipDetailM keeps the same field as an int, so compare it
             * as a string, for example with "1".equals(...).
             */
            public String getCardValidType() {
                return cardValidType;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public ArrayList<CardlevelTeQuanBean> getEquityResVos() {
                return equityResVos;
            }

            /** 会员特权 */
            public static class CardlevelTeQuanBean implements Serializable {

                private String name;
                private String image;

                public String getName() {
                    return name;
                }

                public String getImage() {
                    return image;
                }
            }
        }
    }
}

