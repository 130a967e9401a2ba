/*
 * Maps the JSON reply onto an ExDetailBean and gives it to the view; when the request fails, it
 * shows a network-instability toast, logs the message and calls view.error().
 */
package com.callemex.dxt.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.ExDetailBean

internal class CPresenterGetExdetail1(private val view: BaseView<ExDetailBean>) : JsonHttpResponse() {

    override fun onSuccess(s: String?) {
        Logger.e("HttpClient", "sendCode  onSuccess== " + s)
        // Because there is no try, a null body or JSON that does not fit ExDetailBean throws out
        // of onSuccess rather than reaching view.error().
        view.result(Gson().fromJson(s!!, ExDetailBean::class.java))
    }

    override fun onFailure(s: String?) {
        ToastUtils.toast("网络不稳定")
        Logger.e("HttpClient", "sendCode  onFailure" + s)
        view.error()
    }
}
