/*
 * Holds the details of one membership card: its name and logo, whether the user owns it, the
 * current level, the holder, how the card is claimed and how long it lasts, plus its levels and
 * privileges. Each level carries a check flag for selection.
 */
package com.callemex.dxt.bean.vip

/**
 * 会员卡详情
 */
class VipCardDetailM {

    var result: ResultBean? = null

    class ResultBean {
        var name: String? = null
        var logo: String? = null
        /** 是否已拥有此卡 */
        var hasOwn = false
        /**
         * Level id defaults to 0 when absent, unlike the nullable claimType and dueType codes.
         */
        var levelId = 0
        var levelName: String? = null
        var customerName: String? = null
        var customerAvatar: String? = null
        var bindNum: String? = null
        /** 领取条件: 1 免费领取, 其他付费购买 */
        var claimType: Int? = null
        /** 有效期: 1 长期有效 */
        var dueType: Int? = null
        var dueTime: String? = null
        var dueDayNumber: String? = null
        /** 1 年, 2 月 */
        var dueDayType: Int? = null
        var remark: String? = null
        var cardLevelArr: List<CardLevelArrBean>? = null
        var rightsArr: List<RightsArrBean>? = null

        /** 卡等级 */
        class CardLevelArrBean {
            /**
             * Level id, 0 if never set.
             */
            var id = 0
            var name: String? = null
            var logo: String? = null
            var priceStr: String? = null
            /** 升级弹窗里选中的等级 */
            var check = false

            /** ShengJiVipDialog (Java) reads the flag as isCheck(). */
            fun isCheck() = check
        }

        /** 会员特权 */
        class RightsArrBean {
            var name: String? = null
            var icon: String? = null
        }
    }
}
