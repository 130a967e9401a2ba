/*
 * Parses the reply into an AreaInfoBean for the view; parse errors and request failures both end
 * in view.error(), and a failure also shows a network toast.
 */
package com.callemex.dxt.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.AreaInfoBean

internal class CPresenterGetGaoDe1(private val view: BaseView<AreaInfoBean>) : JsonHttpResponse() {

    override fun onSuccess(s: String?) {
        Logger.e("HttpClient", "getGaoDe  onSuccess== " + s)
        try {
            // s is passed without !!, so a null body makes Gson return null, and that null goes to
            // view.result; only a parse exception reaches the catch.
            view.result(Gson().fromJson(s, AreaInfoBean::class.java))
        } catch (e: Exception) {


            Logger.e("HttpClientdd", " getGaoDe Exception =$e")
            view.error()
        }

    }

    override fun onFailure(s: String?) {
        ToastUtils.toast("网络不稳定")
        Logger.e("HttpClient", "getGaoDe  onFailure" + s)
        view.error()
    }
}
