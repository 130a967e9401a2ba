/*
 * Builds a new ZhiDa popup on every tap and shows it top-center over ll_all. The popup is held in
 * a Ref.ObjectRef created first, so MsgCenterClickListener can be built before the popup exists.
 * That listener can still dismiss the popup later through the same shared reference.
 */
package com.callemex.dxt.fragment.shop

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.callemex.dxt.R
import com.callemex.dxt.dialog.ZhiDaPopWindow

import kotlin.jvm.internal.Ref

//智打弹框
class ZhiDaPopClickListener(fragment: ShopGoodsNewFragment) : View.OnClickListener
{
    val fragment = fragment

    override fun onClick(v: View?)
    {
        val zhiDaPopWindow = Ref.ObjectRef<ZhiDaPopWindow>()
        zhiDaPopWindow.element = null//智答弹窗
        val activity = (fragment.context as Activity?)!!
        val openMainClickListener = OpenMainClickListener(this)
        val msgCenterClickListener = MsgCenterClickListener(this, zhiDaPopWindow)
        zhiDaPopWindow.element = ZhiDaPopWindow(activity, openMainClickListener, msgCenterClickListener)
        zhiDaPopWindow.element!!.showAtLocation(fragment.view!!.findViewById<LinearLayout>(R.id.ll_all), Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
    }
}
