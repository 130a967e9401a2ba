/*
 * Handles the confirm-goods response. onNext reads the body text once and hands it to
 * CommonTools.parsingReturnData with a listener that reloads the order. onCompleted and onError
 * both close the progress dialog, so it closes however the stream ends.
 */
package com.callemex.dxt.activity.order.details

import com.callemex.dxt.util.CommonTools

import okhttp3.ResponseBody

import rx.Observer

internal class ConfirmGetGoodsObserver(val activity: PeiSongOrderDetailActivity, val orderId: String) : Observer<ResponseBody> {

    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        activity.cancelProgressDialog()
    }

    override fun onNext(responseBody: ResponseBody) {
        val responseStr = responseBody.string()

        val parsingListener = ConfirmGetGoodsParsingListener(this)

        CommonTools.parsingReturnData(responseStr, parsingListener)
    }
}
