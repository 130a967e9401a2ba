/*
 * Mutable holder for a code, a message and a list of shop records, with no logic of its own.
 */
package com.callemex.dxt.bean

/**
 * 关注商家列表
 */
class GuanZhuListM {
    var code: String? = null
    var msg: String? = null
    var result: List<ResultBean>? = null

    class ResultBean {
        var shopId: String? = null
        var shopName: String? = null
        var companyLogo: String? = null
        var contactMobile: String? = null
        var doorImage: String? = null
        /**
         * Typed Any?, so readers must check its runtime type before using it.
         */
        var goodRatio: Any? = null
        var companyType = 0
        var shopAddress: String? = null
        var isHasfork = false
        var doorImgeArr: List<String>? = null

    }
}
