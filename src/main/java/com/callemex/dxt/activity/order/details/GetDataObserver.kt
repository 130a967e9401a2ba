/*
 * Observer for the order-details request. onNext reads the body once and passes the text both to
 * CommonTools.parsingReturnData and to the listener that later deserializes it. The progress
 * dialog closes on either onCompleted or onError.
 */
package com.callemex.dxt.activity.order.details

import com.callemex.dxt.util.CommonTools

import okhttp3.ResponseBody

import rx.Observer

internal class GetDataObserver(val activity: PeiSongOrderDetailActivity) : Observer<ResponseBody> {

    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        activity.cancelProgressDialog()
    }

    override fun onNext(responseBody: ResponseBody) {
        val responseStr = responseBody.string()

        val parsingListener = GetDataParsingListener(this, responseStr)

        CommonTools.parsingReturnData(responseStr, parsingListener)
    }
}
