package com.callemex.dxt.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.CateBean

internal class CPresenterGetGradeInfo1(private val view: BaseView<CateBean>) : JsonHttpResponse() {

    override fun onSuccess(s: String?) {
        Logger.e("HttpClient", "getGradeInfo  onSuccess== " + s)
        try {
            // The !! sits inside the try, so a null body is caught and logged like bad JSON;
            // view.error() is then called.
            view.result(Gson().fromJson(s!!, CateBean::class.java))
        } catch (e: Exception) {
            Logger.e("HttpClientdd", "getGradeInfo Exception =$e")
            view.error()
        }

    }

    override fun onFailure(s: String?) {
        ToastUtils.toast("网络不稳定")
        Logger.e("HttpClient", "getGradeInfo  onFailure" + s)
        view.error()
    }
}
