/*
 * Holds a nullable list of viewed or saved products, each with name, subtitle, shop, price text,
 * carousel image strings and view time, all starting null.
 */
package com.callemex.dxt.bean

/**
 * 我的收藏商品与浏览足迹
 */
class MyShouCangListM {

    var result: List<ResultBean>? = null

    class ResultBean {
        var spuNo: String? = null
        var productName: String? = null
        var productSubTitle: String? = null
        var shopName: String? = null
        var priceStr: String? = null
        var carouselImageArr: List<String>? = null
        /** 浏览时间 */
        var viewTime: String? = null
    }
}
