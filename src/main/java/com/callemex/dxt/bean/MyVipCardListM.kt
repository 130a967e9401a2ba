/*
 * Holds a nullable card list; each card's logo starts as an empty string rather than null.
 */
package com.callemex.dxt.bean

/**
 * 我的会员卡列表
 */
class MyVipCardListM {

    var result: List<ResultBean>? = null

    class ResultBean {
        var id: Int? = null
        var name: String? = null
        var logo: String = ""
    }
}
