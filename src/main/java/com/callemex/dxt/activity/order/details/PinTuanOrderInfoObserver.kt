/*
 * Handles the response of the PinTuan order info request. Both errors and completion dismiss the
 * activity's progress dialog. Each body is read as text and passed to
 * CommonTools.parsingReturnData, with a PinTuanParsingListener built from that same text.
 */
package com.callemex.dxt.activity.order.details

import com.callemex.dxt.util.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class PinTuanOrderInfoObserver(private val activity: PeiSongOrderDetailActivity) : Observer<ResponseBody> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        activity.cancelProgressDialog()
    }

    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    override fun onNext(data: ResponseBody) {
        // string() consumes the body, so it is read once, and the same text goes to both the
        // parser and the listener.
        val s = data.string()
        CommonTools.parsingReturnData(s, object : PinTuanParsingListener(s) {

        })
    }
}
