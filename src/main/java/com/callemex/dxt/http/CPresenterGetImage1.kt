/*
 * Parses the reply into a CateBean for the view and, for two position values, also stores data in
 * MainToken. With 22 it stores the raw body in shantu. With 23 it takes the first item's thumb as
 * the logo. These side effects happen before the view is called.
 */
package com.callemex.dxt.http

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.utli.MainToken

/**
 * position is compared only with 22 and 23; any other value skips both MainToken updates.
 */
internal class CPresenterGetImage1(private val position: Int, private val view: BaseView<CateBean>) : JsonHttpResponse() {

    override fun onSuccess(s: String?) {
        Logger.e("HttpClient", "getImage  onSuccess== " + s)


        if (position == 22) {
            // This runs outside any try, so for position 22 a null body throws before the view is
            // told anything.
            MainToken.shantu = s!!
        }
        // position 23 keeps the first item's thumb as the logo
        if (position == 23) {
            // A bad body here is skipped; the guarded parse below reports it to the view.
            try {
                val bean = Gson().fromJson(s!!, CateBean::class.java)
                // The logo changes only when code is 200 and data has at least one item; otherwise
                // MainToken.logo keeps its earlier value.
                if (bean.code == 200) {
                    if (bean.data != null && bean.data!!.size > 0) {
                        MainToken.logo = bean.data!![0].thumb
                    }
                }
            } catch (e: Exception) {
            }
        }

        try {
            // The body is parsed again here, so position 23 decodes it twice; a failure calls
            // view.error() without logging.
            view.result(Gson().fromJson(s!!, CateBean::class.java))
        } catch (e: Exception) {
            view.error()
        }

    }

    override fun onFailure(s: String?) {
        ToastUtils.toast("网络不稳定")
        Logger.e("HttpClient", "sendCode  onFailure" + s)
        view.error()
    }
}
