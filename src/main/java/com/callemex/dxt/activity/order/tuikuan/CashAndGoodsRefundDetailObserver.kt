/*
 * Handles the refund detail reply. On success it parses the JSON into RefundGoodsAndMoneyBean,
 * fills the activity's UI and then starts the goods request for the same order, so the goods list
 * loads only after the refund details arrive.
 */
package com.callemex.dxt.activity.order.tuikuan

import com.callemex.dxt.bean.RefundGoodsAndMoneyBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import okhttp3.ResponseBody
import rx.Observer

class CashAndGoodsRefundDetailObserver(private val activity: RefundGoodsAndMoneyDetailActivity) :
        Observer<ResponseBody> {
    /**
     * Called on normal completion, while onError covers failure, so the progress dialog is
     * dismissed either way.
     */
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
                    val refundGoodsAndMoneyBean = JsonUtils.parse(
                        string,
                        RefundGoodsAndMoneyBean::class.java
                    )
                    val refundData = refundGoodsAndMoneyBean.result
                    activity.initUi(refundData)
                    // getStringExtra returns null if the launching intent carried no "orderId".
                    val orderId = activity.intent.getStringExtra("orderId")
                    activity.getGoodsData(orderId)
                }
            })
    }

}
