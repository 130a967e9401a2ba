/*
 * Watches the reply to a request made for RefundGoodsAndMoneyDetailActivity. Once CommonTools
 * reports that the server reply parsed as a success, it closes that activity after a short delay.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.os.Handler
import com.callemex.dxt.util.CommonTools
import okhttp3.ResponseBody
import rx.Observer

class CancelRefundObserver(private val activity: RefundGoodsAndMoneyDetailActivity) : Observer<ResponseBody> {
    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        activity.cancelProgressDialog()
    }

    override fun onNext(responseBody: ResponseBody) {
        // string() consumes the body, so each response can be read only once.
        val string = responseBody.string()
        CommonTools.parsingReturnData(
            string,
            object : CommonTools.Companion.OnParsingReturnListener {
                override fun onParsingSuccess() {
                    //延迟1秒finish
                    Handler().postDelayed({ activity.finish() }, 1000)
                }
            })
    }

}
