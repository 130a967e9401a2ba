/*
 * Observes the submit-order request: the body is read once as a string and checked by
 * CommonTools.parsingReturnData, and SubmitOrderOnNextListener handles success.
 */
package com.callemex.dxt.activity.order

import com.callemex.dxt.util.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class SubmitOrderObserver(val activity: CommitOrderDaoDianAndPeiSongActivity) : Observer<ResponseBody> {

    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // The progress dialog is closed here and in onCompleted, so it is dismissed however the
        // stream ends.
        activity.cancelProgressDialog()
    }

    override fun onNext(body: ResponseBody) {
        val str = body.string()
        CommonTools.parsingReturnData(str, SubmitOrderOnNextListener(this, str))
    }
}
