/*
 * Models a shop search response as a list of entries, each pairing one shop's details with a list
 * of its products and a count. Every reference field starts as null until something fills it.
 */
package com.callemex.dxt.bean

/**
 * 搜索门店结果
 */
class SearchShopListM {

    var result: List<ResultBean>? = null

    class ResultBean {
        var shopInfo: ShopInfoBean? = null
        /**
         * Starts at 0 and, unlike the nullable fields beside it, cannot be null, so readers need
         * no null check.
         */
        var nearShopSize = 0
        var productArr: List<ProductArrBean>? = null

        class ShopInfoBean {
            var shopId = 0
            var companyType = 0
            var shopName: String? = null
            var companyName: String? = null
            var companyLogo: String? = null
            var shopAddress: String? = null
            var distanceStr: String? = null
            var goodRatio: String? = null
        }

        class ProductArrBean {
            var productName: String? = null
            var productCoverImage: String? = null
            var markPriceStr: String? = null
        }
    }
}
