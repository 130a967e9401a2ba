package com.callemex.dxt.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.MyCouponBean

internal class CPresenterGetMyCouponList1(private val view: BaseView<MyCouponBean>) : JsonHttpResponse() {

    override fun onSuccess(s: String?) {
        Logger.e("HttpClient", "getMyCouponList  onSuccess== " + s)
        try {
            // Gson maps a null body to null, which is passed on to the view; only a parse
            // exception is caught, logged and reported to the view as an error.
            view.result(Gson().fromJson(s, MyCouponBean::class.java))
        } catch (e: Exception) {


            Logger.e("HttpClientdd", " getMyCouponList Exception =$e")
            view.error()
        }

    }

    override fun onFailure(s: String?) {
        ToastUtils.toast("网络不稳定")
        Logger.e("HttpClient", "getMyCouponList  onFailure" + s)
        view.error()
    }
}
