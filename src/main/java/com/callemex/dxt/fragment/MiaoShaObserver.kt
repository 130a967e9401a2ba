/*
 * Hands the text of a home-fragment response to the shared parser with a listener, and dismisses
 * the progress dialog once the stream completes or fails.
 */
package com.callemex.dxt.fragment

import com.callemex.dxt.util.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class MiaoShaObserver(val fragment: ShouYeFragment) : Observer<ResponseBody> {
    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        fragment.cancelProgressDialog()
    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        CommonTools.parsingReturnData(str, MiaoShaParsingListener(this, str))
    }
}
