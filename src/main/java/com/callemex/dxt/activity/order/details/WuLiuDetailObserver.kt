/*
 * Handles the WuLiu detail response. Errors and completion both dismiss the activity's progress
 * dialog. Each body is read as text and checked by CommonTools.parsingReturnData; on success it is
 * parsed into WuLiuDetailM, whose result is shown in a WuliuDetailDialog.
 */
package com.callemex.dxt.activity.order.details

import com.callemex.dxt.bean.WuLiuDetailM
import com.callemex.dxt.dialog.WuliuDetailDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import okhttp3.ResponseBody
import rx.Observer

class WuLiuDetailObserver(private val activity: PeiSongOrderDetailActivity) : Observer<ResponseBody>{
    override fun onError(e: Throwable) {
        e.printStackTrace()
        activity.cancelProgressDialog()
    }

    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    override fun onNext(data: ResponseBody) {
        // The body is read once here because string() consumes it. The captured text is parsed
        // again inside the success callback.
        val s = data.string()
        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                val m = JsonUtils.parse(s, WuLiuDetailM::class.java)
                WuliuDetailDialog(activity, m.result).show()
            }
        })
    }
}
