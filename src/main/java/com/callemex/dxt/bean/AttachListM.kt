package com.callemex.dxt.bean

/**
 * The accessories that come with a goods item.
 */
class AttachListM {
    var result: List<ResultBean>? = null

    class ResultBean {
        var productImage: String? = null
        var attachName: String? = null
        var attachPriceStr: String? = null
    }
}
