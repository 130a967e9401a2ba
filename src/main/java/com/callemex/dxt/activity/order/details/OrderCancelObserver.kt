/*
 * Observer for the order-cancel request. onNext reads the body once and hands it to
 * CommonTools.parsingReturnData with a listener that closes the screen. The progress dialog closes
 * on completion or error.
 */
package com.callemex.dxt.activity.order.details

import com.callemex.dxt.util.CommonTools

import okhttp3.ResponseBody

import rx.Observer

internal class OrderCancelObserver(val activity: PeiSongOrderDetailActivity) : Observer<ResponseBody> {

    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        activity.cancelProgressDialog()
    }

    override fun onNext(responseBody: ResponseBody) {
        val responseStr = responseBody.string()

        val parsingListener = OrderCancelParsingListener(this)

        CommonTools.parsingReturnData(responseStr, parsingListener)
    }
}
