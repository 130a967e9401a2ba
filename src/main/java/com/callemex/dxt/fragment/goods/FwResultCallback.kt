/*
 * Receives the service data requested by FwClickListener, stores it in the shared fwData box and
 * shows a freshly built popup at the bottom of the window. A non-200 code only toasts the server
 * message and leaves fwData empty.
 */
package com.callemex.dxt.fragment.goods

import android.view.Gravity

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.popup.FWPopupwindow

class FwResultCallback(private val owner: FwClickListener) : BaseView<GoodsDexBean> {

    override fun result(bean: GoodsDexBean) {
        if (bean.code == 200) {
            // The data is stored before the popup is built, so the cache is kept even if building
            // or showing throws, which is only logged.
            owner.fwData.element = bean.data
            try {
                owner.fwPopupwindow.element = FWPopupwindow(
                    owner.fragment.activity!!,
                    owner.fwData.element!!
                )
                owner.fwPopupwindow.element!!.showAtLocation(
                    owner.fragment.activity!!.window.decorView,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                    0,
                    0
                )
            } catch (e: Exception) {
                Logger.e("ffffffff", "Exception == $e");
            }

        } else
            ToastUtils.toast(bean.msg)
    }

    /**
     * An error leaves fwData empty, so the next click on the service row requests again.
     */
    override fun error() {

    }

}
