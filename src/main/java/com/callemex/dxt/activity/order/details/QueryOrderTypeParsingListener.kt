/*
 * Reads the order type from a successful reply. Only for type "4" does it ask the activity for the
 * group-order details of the same order id.
 */
package com.callemex.dxt.activity.order.details

import com.callemex.dxt.bean.BaseHaveResultM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils

internal class QueryOrderTypeParsingListener(
        val observer: QueryOrderTypeObserver,
        private val str: String) :
        CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        val bean = JsonUtils.parse(str, BaseHaveResultM::class.java)

        /**
         * 4 拼团订单
         */
        val orderType = bean.result


        // Any other value, including a null result, falls into the empty else branch, and no
        // further request is made.
        when (orderType) {
            "4" -> observer.activity.queryPinTuanOrderInfo(observer.orderId)
            else -> {
            }
        }

    }
}
