/*
 * Watches the reply to the DaoDianTuiKuan request on RefundGoodsAndMoneyDetailActivity. When
 * CommonTools reports a successful parse, the activity finishes after 500 ms.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.os.Handler
import com.callemex.dxt.util.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class DaoDianTuiKuanObserver(private val activity: RefundGoodsAndMoneyDetailActivity) :
        Observer<ResponseBody> {
    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        activity.cancelProgressDialog()
    }

    override fun onNext(responseBody: ResponseBody) {
        val string = responseBody.string()
        CommonTools.parsingReturnData(
            string,
            object : CommonTools.Companion.OnParsingReturnListener {
                override fun onParsingSuccess() {
                    // The delay is posted on a new Handler bound to the current thread's looper,
                    // so finish runs later rather than inside the parsing callback.
                    Handler().postDelayed({ activity.finish() }, 500)
                }
            })
    }
}
