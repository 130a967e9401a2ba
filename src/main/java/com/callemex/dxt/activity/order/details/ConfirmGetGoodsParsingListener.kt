/*
 * When the confirm-goods reply parses as a success, reloads the order by calling getData with the
 * order id the observer carries.
 */
package com.callemex.dxt.activity.order.details

import com.callemex.dxt.util.CommonTools

internal class ConfirmGetGoodsParsingListener(val observer: ConfirmGetGoodsObserver) : CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {

        observer.activity.getData(observer.orderId)
    }
}
