/*
 * Observes the user-info request: the response body is read once as a string and handed to
 * CommonTools.parsingReturnData, whose success callback fills in the activity's phone field.
 */
package com.callemex.dxt.activity.order

import com.callemex.dxt.util.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class GetUserInfoObserver(val activity: CommitOrderDaoDianAndPeiSongActivity) : Observer<ResponseBody> {

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        // Errors are only printed, so the phone field keeps whatever it already held.
        e.printStackTrace()
    }

    override fun onNext(body: ResponseBody) {
        val str = body.string()
        CommonTools.parsingReturnData(str, GetUserInfoOnNextListener(this, str))
    }
}
