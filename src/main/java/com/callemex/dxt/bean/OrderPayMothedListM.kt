/*
 * Holds one order's payment methods as pairs of name and amount text, one entry per method.
 */
package com.callemex.dxt.bean

/**
 * 订单支付方式明细
 */
class OrderPayMothedListM {

    var result: List<ResultBean>? = null

    class ResultBean {
        var name: String? = null
        var amountStr: String? = null
    }
}
