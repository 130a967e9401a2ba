/*
 * Holds the coupons offered to new users, each with an id, name, rule, kind, amount or discount,
 * and validity.
 */
package com.callemex.dxt.bean

/**
 * 新人优惠券列表
 */
class XinRenYouHuiListM {

    var result: List<ResultBean>? = null

    class ResultBean {
        var couponId: String? = null
        var name: String? = null
        var rule: String? = null
        /** 1 满减, 其他折扣 */
        var type = 0
        var waiverMoneyStr: String? = null
        /** 折扣 ×10, 85 is 8.5折 */
        var discount = 0
        /** 领取后几天有效 */
        var timeHour: String? = null
    }
}
