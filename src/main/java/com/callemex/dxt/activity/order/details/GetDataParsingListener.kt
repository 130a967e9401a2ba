/*
 * On a successful order-details reply, parses the saved text as PeiSongBean. It copies the order
 * status, type, refund flag and model onto the activity, then requests the goods list and
 * refreshes the screen.
 */
package com.callemex.dxt.activity.order.details

import com.callemex.dxt.bean.PeiSongBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils

internal class GetDataParsingListener(val observer: GetDataObserver, private val str: String) :
        CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        val bean = JsonUtils.parse(str, PeiSongBean::class.java)
        val result = bean.result


        observer.activity.apply {
            // These fields are set before getGoodsData runs, so goods-row actions such as
            // ApplyRefundAction read this order's values and not earlier ones.
            order_status = result.orderStatus
            order_type_refund = result.orderType
            isRefund = result.isRefund
            orderModel = result.orderModel
            getGoodsData(orderId)

            updateUi(result)
        }

    }
}
