/*
 * Click handler that shows the bill popup at the bottom centre of the activity's window.
 */
package com.callemex.dxt.activity.order

import android.view.Gravity
import android.view.View
import com.callemex.dxt.popup.BillPopupwindow
import kotlin.jvm.internal.Ref

class SelfOrder2ActivityInitStoreAdapter1Convert3 internal constructor(private val outer: SelfOrder2ActivityInitStoreAdapter1, private val billPopupwindow: Ref.ObjectRef<out BillPopupwindow>) : View.OnClickListener {

    override fun onClick(v: View) {
        // The popup is read from the shared ObjectRef when the click happens, so it must be
        // assigned before any tap. Offsets of 0 keep it flush with the bottom edge.
        billPopupwindow.element.showAtLocation(outer.activity.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }
}
