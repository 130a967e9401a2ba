/*
 * Converts the JSON reply into a CateBean and passes it to the view; when the request fails, it
 * shows a network-instability toast, logs the failure and signals the view's error path.
 */
package com.callemex.dxt.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.CateBean

internal class CPresenterGetIntCate1(private val view: BaseView<CateBean>) : JsonHttpResponse() {

    override fun onSuccess(s: String?) {
        Logger.e("HttpClient", "sendCode  onSuccess== " + s)
        // This parse is unguarded: a null body or malformed JSON throws out of onSuccess instead
        // of reaching view.error().
        view.result(Gson().fromJson(s!!, CateBean::class.java))
    }

    override fun onFailure(s: String?) {
        ToastUtils.toast("网络不稳定")
        Logger.e("HttpClient", "sendCode  onFailure" + s)
        view.error()
    }
}
