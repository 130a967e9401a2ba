/*
 * Mutable, Java-serializable holder for a response code, message, success flag and one result
 * describing a shop, its product lines and amount fields. Every nested type also implements
 * Serializable, because serializing the outer object writes the whole reachable object graph and
 * fails on any member that is not serializable. No serialVersionUID is declared, so the JVM
 * derives one from each class's shape, and adding or removing fields makes previously serialized
 * forms unreadable.
 */
package com.callemex.dxt.bean

import java.io.Serializable

class IntentOrderConfirmBean : Serializable {
    var code: String? = null
    var msg: String? = null
    var result: ResultBean? = null
    var isSuccess = false

    class ResultBean : Serializable {
        var targetId: String? = null
        var type = 0
        var shopInfo: ShopInfoBean? = null
        var freight = 0
        var totalCouponAmountStr: String? = null
        var totalProductAmountStr: String? = null
        var totalProductAmount = 0
        var totalProductDidou = 0
        var basicsMoney: String? = null
        var maxMoney: String? = null
        var redAmount = 0
        /**
         * The list instance assigned here must itself be serializable at runtime, since the
         * declared List type does not guarantee it.
         */
        var productArr: List<ProductArrBean>? = null
        /**
         * productModel is nullable yet starts empty, while couponId, isLeader and groupNo are
         * non-null with defaults, so assigning null to those three from Kotlin does not compile.
         */
        var productModel: String? = ""
        var couponId: String = ""//抵用券ID
        var isLeader: String = "0"//是否团长
        var groupNo: String = ""// 拼团编号，团长团员都有的
        var count = 0

        class ShopInfoBean : Serializable {
            var createTimeStr: String? = null
            var createTime: String? = null
            var companyId = 0
            var shopId = 0
            var regionName: String? = null
            var shopName: String? = null
            var companyLogo: String? = null
            var license: String? = null
            var provinceName: String? = null
            var cityName: String? = null
            var address: String? = null
            var lng: String? = null
            var lat: String? = null
            var goodRatio = 0
            var deliveryType = 0
            var forkNum = 0
            var isHasFork = false
        }

        class ProductArrBean : Serializable {
            var count = 0
            var hasGift: Boolean? = false
            var shopId = 0
            var shopSpuNo: String? = null
            var shopSkuNo: String? = null
            var spuAttr: String? = null
            var skuAttr: String? = null
            var didouRatio = 0.0
            var maxNumber = 0
            var optimalNumber = 0
            var coverImage: String? = null
            var image: String? = null
            var attrStr: String? = null
            var productName: String? = null
            var productSubTitle: String? = null
            var priceStr: String? = null
            var price = 0
            var totalPriceStr: String? = null
            var totalPrice = 0
            var type = 0
        }
    }
}
