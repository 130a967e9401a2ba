/*
 * Parses the JSON reply of the getChongCate request into a CateBean for the view; when the request
 * fails, it shows a network toast, logs the failure and calls view.error().
 */
package com.callemex.dxt.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.CateBean

internal class CPresenterGetChongCate1(private val view: BaseView<CateBean>) : JsonHttpResponse() {

    override fun onSuccess(s: String?) {
        Logger.e("HttpClient", "getChongCate  onSuccess== " + s)
        // There is no try here, so a null body or malformed JSON escapes onSuccess rather than
        // being reported through view.error().
        view.result(Gson().fromJson(s!!, CateBean::class.java))
    }

    override fun onFailure(s: String?) {
        ToastUtils.toast("网络不稳定")
        Logger.e("HttpClient", "getChongCate  onFailure" + s)
        view.error()
    }
}
