/*
 * Mutable holder for a response code, message and list of shops, each with its own list of product
 * entries; it has no logic, so every field keeps its Kotlin default until assigned.
 */
package com.callemex.dxt.bean

/**
 * 购物车列表
 */
class GouWuCheListM {

    var code: String? = null
    var msg: String? = null
    var result: List<ResultBean>? = null

    class ResultBean {
        var shopId = 0
        var shopName: String? = null
        var companyLogo: String? = null
        var startMoneyStr: String? = null
        var maxMoneyStr: String? = null
        var productArr: List<ProductArrBean>? = null

        class ProductArrBean {

            var productName: String? = null
            var image: String? = null
            var productSubTitle: String? = null
            var coverImage: String? = null
            var shopSpuNo: String? = null
            var shopSkuNo: String? = null
            var attrStr: String? = null
            var stock: String? = null
            var price = 0
            var cartId = 0
            var type = 0
            var count = 0
            var markPrice = 0
            var markPriceStr: String? = null
            var priceStr: String? = null
            var errorMsg: String? = null
            /**
             * isCheck starts false, while hasStock and allowBuy start true, so an unassigned entry
             * reads as unselected but available and buyable.
             */
            var isCheck = false
            var hasStock = true // 商品是否有货(商品是否下架)
            var allowBuy : Boolean =true  //是否允许购买

        }
    }
}
