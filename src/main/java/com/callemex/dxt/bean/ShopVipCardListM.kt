/*
 * Holds a mutable list of card entries; unlike id and name, logo cannot be null.
 */
package com.callemex.dxt.bean

/**
 * 店铺会员卡列表
 */
class ShopVipCardListM {

    var result: MutableList<ResultBean>? = null

    class ResultBean {
        var id: Int? = null
        var name: String? = null
        var logo: String = ""
    }
}
