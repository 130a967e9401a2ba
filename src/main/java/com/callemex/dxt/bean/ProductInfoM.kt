/*
 * A mutable Kotlin holder for one product's display data. spuNo, the names, the image, the price
 * texts and the shop name are nullable strings, while type and productType start at 0.
 */
package com.callemex.dxt.bean

/**
 * 参团页的商品信息
 */
class ProductInfoM {

    var result: ResultBean? = null

    class ResultBean {
        var spuNo: String? = null
        /** 规格类型 */
        var type = 0
        var productType = 0
        var productName: String? = null
        var productSubTitle: String? = null
        var carouselImage: String? = null
        var groupPriceStr: String? = null
        var priceStr: String? = null
        var shopName: String? = null
    }
}
