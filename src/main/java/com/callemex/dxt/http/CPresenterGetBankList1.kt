package com.callemex.dxt.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.CateBean

internal class CPresenterGetBankList1(private val view: BaseView<CateBean>) : JsonHttpResponse() {

    override fun onSuccess(s: String?) {
        Logger.e("HttpClient", "getBankList  onSuccess== " + s)
        try {
            // A null body or bad JSON lands in the catch, which logs it and reports an
            // error to the view.
            view.result(Gson().fromJson(s!!, CateBean::class.java))
        } catch (e: Exception) {
            Logger.e("HttpClient", "getBankList  Exception== $e")
            view.error()
        }

    }

    override fun onFailure(s: String?) {
        ToastUtils.toast("网络不稳定")
        Logger.e("HttpClient", "getBankList  onFailure" + s)
        view.error()
    }
}
