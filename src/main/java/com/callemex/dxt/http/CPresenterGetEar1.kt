/*
 * Decodes the reply into a plain Bean and hands it to the view; when the request fails, it shows a
 * network toast, logs the failure and reports an error to the view.
 */
package com.callemex.dxt.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.Bean

internal class CPresenterGetEar1(private val view: BaseView<Bean>) : JsonHttpResponse() {

    override fun onSuccess(s: String?) {
        Logger.e("HttpClient", "sendCode  onSuccess== " + s)
        // This call is unguarded, so a null body or unparsable JSON throws out of onSuccess
        // instead of calling view.error().
        view.result(Gson().fromJson(s!!, Bean::class.java))
    }

    override fun onFailure(s: String?) {
        ToastUtils.toast("网络不稳定")
        Logger.e("HttpClient", "sendCode  onFailure" + s)
        view.error()
    }
}
