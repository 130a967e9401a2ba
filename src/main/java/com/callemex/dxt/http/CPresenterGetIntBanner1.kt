/*
 * Hands the banner request's JSON reply to the view as a CateBean; when the request fails, it
 * shows a network toast, logs the message and calls view.error().
 */
package com.callemex.dxt.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.CateBean

internal class CPresenterGetIntBanner1(private val view: BaseView<CateBean>) : JsonHttpResponse() {

    override fun onSuccess(s: String?) {
        Logger.e("HttpClient", "getImage  onSuccess== " + s)

        // Without a try, a null body or bad JSON throws out of onSuccess rather than being turned
        // into view.error().
        view.result(Gson().fromJson(s!!, CateBean::class.java))

    }

    override fun onFailure(s: String?) {
        ToastUtils.toast("网络不稳定")
        Logger.e("HttpClient", "sendCode  onFailure" + s)
        view.error()
    }
}
