/*
 * Parses the order-receipt reply into a CBean for the view; when the request fails, it shows a
 * network-instability toast, logs the message and reports an error to the view.
 */
package com.callemex.dxt.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.CBean

internal class CPresenterGetOrderReceipt1(private val view: BaseView<CBean>) : JsonHttpResponse() {

    override fun onSuccess(s: String?) {
        Logger.e("HttpClient", "getOrderCancel  onSuccess== " + s)
        // This call is unguarded, so a null body or bad JSON escapes onSuccess rather than going
        // to view.error().
        view.result(Gson().fromJson(s!!, CBean::class.java))
    }

    override fun onFailure(s: String?) {
        ToastUtils.toast("网络不稳定")
        Logger.e("HttpClient", "getOrderCancel  onFailure" + s)
        view.error()
    }
}
