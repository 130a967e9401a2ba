/*
 * Shows the service popup for the product's enterprise and loads its data only once. The two Ref
 * boxes are shared with FwResultCallback, which fills fwData on the first successful load, so
 * later clicks skip the request and build a popup from the cached data.
 */
package com.callemex.dxt.fragment.goods

import android.view.Gravity
import android.view.View

import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.popup.FWPopupwindow

import kotlin.jvm.internal.Ref

class FwClickListener(
    val fragment: GoodsFragment,
    val fwData: Ref.ObjectRef<GoodsDexBean.DataBean>,
    val fwPopupwindow: Ref.ObjectRef<FWPopupwindow>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // While fwData is still empty, each click sends the request again, so a failed load is
        // retried on the next tap.
        if (fwData.element == null) {
            fragment.cPresenter!!.getFW(fragment.goodsDet!!.detail.enterprise_id, FwResultCallback(this))
        } else {
            try {
                fwPopupwindow.element = FWPopupwindow(
                    fragment.activity!!, fwData.element!!
                )
                fwPopupwindow.element!!.showAtLocation(
                    fragment.activity!!.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
                )
            } catch (e: Exception) {
                // A failure while building or showing the popup is only logged, so the click has
                // no visible effect.
                Logger.e("ffffffff", "Exception == $e");
            }


        }


    }

}
