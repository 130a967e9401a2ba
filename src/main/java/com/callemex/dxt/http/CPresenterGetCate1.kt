/*
 * Turns the category request's JSON reply into a CateBean for the view; when the request fails, it
 * shows a network-instability toast and signals an error to the view.
 */
package com.callemex.dxt.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.CateBean

internal class CPresenterGetCate1(private val view: BaseView<CateBean>) : JsonHttpResponse() {

    override fun onSuccess(s: String?) {
        Logger.e("HttpClient", "getCate  onSuccess== " + s)
        // This call has no try, so a null body or bad JSON throws out of onSuccess instead of
        // reaching view.error().
        view.result(Gson().fromJson(s!!, CateBean::class.java))
    }

    override fun onFailure(s: String?) {
        ToastUtils.toast("网络不稳定")
        Logger.e("HttpClient", "getCate  onFailure" + s)
        view.error()
    }
}
