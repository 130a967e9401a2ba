/*
 * Handles a click by calling RefundActivity.openMain with the held activity, 0 and an empty
 * string.
 */
package com.callemex.dxt.activity.order

import android.view.View

class RefundBackClickListener(private val activity: RefundActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        RefundActivity.openMain(activity, 0, "")
    }
}
