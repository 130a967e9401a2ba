/*
 * Holds a list of shipment tracking entries, each with a time text and a context text.
 */
package com.callemex.dxt.bean

/**
 * 物流轨迹
 */
class WuLiuDetailM {

    var result: List<ResultBean>? = null

    class ResultBean {
        /** 时间 */
        var ftime: String? = null
        var context: String? = null
    }
}
