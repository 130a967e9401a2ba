/*
 * Kotlin model of a product list; result and every ResultBean property start null, so display code
 * needs null checks on each field.
 */
package com.callemex.dxt.bean

/**
 * 首页推荐商品列表
 */
class HomeTuiJianM {

    var result: List<ResultBean>? = null

    class ResultBean {
        var spuNo: String? = null
        var productName: String? = null
        var carouselImageStr: String? = null
        var markPriceStr: String? = null
        var provinceName: String? = null
        var cityName: String? = null
        var didouRatio: String? = null
        var shopName: String? = null
    }
}
