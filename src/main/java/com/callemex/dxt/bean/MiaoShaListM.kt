/*
 * Mutable holder for a code, a message and a list of items whose prices and begin and end times
 * are kept only as strings.
 */
package com.callemex.dxt.bean

/**
 * 秒杀列表
 */
class MiaoShaListM {

    var code: String? = null
    var msg: String? = null
    var result: List<ResultBean>? = null

    class ResultBean {

        var seckillStatus = 0
        var spuNo: String? = null
        var productName: String? = null
        var productSubTitle: String? = null
        var productCoverImage: String? = null
        var seckillPriceStr: String? = null
        var markPriceStr: String? = null
        var seckillBeginTime: String? = null
        var seckillEndTime: String? = null
    }
}
