/*
 * Holds a list of flat shop entries; every field is nullable and starts as null, except shopId.
 */
package com.callemex.dxt.bean

/**
 * 企业下全部门店
 */
class ShopAllListM {

    var result: List<ResultBean>? = null

    class ResultBean {
        var shopId = 0
        /**
         * Nullable here, so a missing value stays null rather than becoming 0.
         */
        var companyType: Int? = null
        var shopName: String? = null
        var shopAddress: String? = null
        var distanceStr: String? = null
        var contactMobile: String? = null
        var companyLogo: String? = null
        var doorImageStr: String? = null
        var spuNo: String? = null
    }
}
