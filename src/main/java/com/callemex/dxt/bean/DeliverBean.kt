package com.callemex.dxt.bean

import java.io.Serializable

/**
 * 退货物流: the reply of the return parcel's logistics query; its result is handed on to
 * ExpressDetailActivity as the "detailBean" extra.
 */
class DeliverBean {

    var result: ResultBean? = null

    class ResultBean : Serializable {
        var shipperName: String? = null
        var shipperCode: String? = null
        var logisticCode: String? = null
    }
}
