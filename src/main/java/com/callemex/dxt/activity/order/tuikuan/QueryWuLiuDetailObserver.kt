/*
 * Handles the WuLiu detail reply. After CommonTools reports success, the JSON is parsed into
 * WuLiuDetailM and its result is shown in a WuliuDetailDialog over
 * RefundGoodsAndMoneyDetailActivity.
 */
package com.callemex.dxt.activity.order.tuikuan

import com.callemex.dxt.bean.WuLiuDetailM
import com.callemex.dxt.dialog.WuliuDetailDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import okhttp3.ResponseBody
import rx.Observer

class QueryWuLiuDetailObserver(private val activity: RefundGoodsAndMoneyDetailActivity) : Observer<ResponseBody> {
    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    /**
     * Errors are only printed, but the progress dialog is still dismissed so the screen does not
     * stay blocked.
     */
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
                    val wuLiuDetailM = JsonUtils.parse(string, WuLiuDetailM::class.java)
                    WuliuDetailDialog(activity, wuLiuDetailM.result).show()
                }
            })
    }

}
