package com.callemex.dxt.bean

import java.io.Serializable

/**
 * 未开通会员卡的等级说明. Only the grade entries are read; they reach the screen through an Intent.
 */
class ShopNoBuyVipDetailM {

    class ResultBean {

        class CardlevelResVoBean : Serializable {
            var gradeName: String? = null
            var noticeForUse: String? = null
            /** "1" 付费领取 */
            var cardGetType: String? = null
            var levelCost: String? = null
            var levelCount: String? = null
            /** 1 长期有效, 2 时间段 */
            var cardValidType = 0
            var beginTime: String? = null
            var endTime: String? = null
            var equityResVos: ArrayList<CardlevelTeQuanBean>? = null

            /** 会员特权 */
            class CardlevelTeQuanBean : Serializable {
                var name: String? = null
                var image: String? = null
                var type: String? = null
            }
        }
    }
}
