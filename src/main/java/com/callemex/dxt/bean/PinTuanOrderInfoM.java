/*
 * A read-only envelope for one group order. success and message wrap a ResultBean that holds the
 * group status, the two head counts, an end time, a shopSpuNo and the member list. The primitive
 * success reads false when absent.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 拼团订单信息 */
public class PinTuanOrderInfoM {

    private boolean success;
    private String message;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /** 1 拼团中, 2 拼团成功 */
        private int status;
        /** 成团人数与已参团人数 */
        private int actualNumber;
        /**
         * Both counts read 0 when absent, and neither is derived from the size of memberArr.
         */
        private int realNumber;
        private String groupEndTime;
        private String shopSpuNo;
        /**
         * Each entry holds an avatar and a leader flag. The list is null, not empty, when nothing
         * sets it.
         */
        private List<MemberArrBean> memberArr;

        public int getStatus() {
            return status;
        }

        public int getActualNumber() {
            return actualNumber;
        }

        public int getRealNumber() {
            return realNumber;
        }

        public String getGroupEndTime() {
            return groupEndTime;
        }

        public String getShopSpuNo() {
            return shopSpuNo;
        }

        public List<MemberArrBean> getMemberArr() {
            return memberArr;
        }

        public static class MemberArrBean {

            private String customerAvatar;
            /** 1 团长; read both as isLeader and isLeader() */
            private int isLeader;

            public String getCustomerAvatar() {
                return customerAvatar;
            }

            public int getIsLeader() {
                return isLeader;
            }

            /**
             * Returns the same int as getIsLeader(), so for a leader both give 1, and for any
             * other member both give the same other value, such as 0.
             */
            public int isLeader() {
                return isLeader;
            }
        }
    }
}

