/*
 * Observer for the group-order info request. onNext reads the body once and gives the text to both
 * CommonTools.parsingReturnData and the listener that updates the group UI. onCompleted and
 * onError each close the progress dialog.
 */
package com.callemex.dxt.activity.order.details

import com.callemex.dxt.util.CommonTools

import okhttp3.ResponseBody

import rx.Observer

internal class QueryPinTuanOrderInfoObserver(val activity: PeiSongOrderDetailActivity) : Observer<ResponseBody> {

    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        activity.cancelProgressDialog()
    }

    override fun onNext(responseBody: ResponseBody) {
        val responseStr = responseBody.string()

        val parsingListener = QueryPinTuanOrderInfoParsingListener(this, responseStr)

        CommonTools.parsingReturnData(responseStr, parsingListener)
    }
}
