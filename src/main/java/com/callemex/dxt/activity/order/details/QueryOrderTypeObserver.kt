/*
 * Observer for the order-type query. It keeps the order id so its parsing listener can start the
 * group-order lookup for the same order. The progress dialog closes on completion or error.
 */
package com.callemex.dxt.activity.order.details

import com.callemex.dxt.util.CommonTools

import okhttp3.ResponseBody

import rx.Observer

internal class QueryOrderTypeObserver(
        val activity: PeiSongOrderDetailActivity,
        val orderId: String
) : Observer<ResponseBody> {

    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        activity.cancelProgressDialog()
    }

    override fun onNext(responseBody: ResponseBody) {
        val responseStr = responseBody.string()

        val parsingListener = QueryOrderTypeParsingListener(this, responseStr)

        CommonTools.parsingReturnData(responseStr, parsingListener)
    }
}
