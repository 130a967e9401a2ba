/*
 * Holds the shipping company matched for a tracking number, with a success flag and the shipper's
 * code and name.
 */
package com.callemex.dxt.bean

/**
 * 按单号识别的物流公司
 */
class WuLiuInfoM {

    var result: ResultBean? = null

    class ResultBean {
        /** 是否识别成功 */
        var isResult = false
        var shipperCode: String? = null
        var shipperName: String? = null
    }
}
