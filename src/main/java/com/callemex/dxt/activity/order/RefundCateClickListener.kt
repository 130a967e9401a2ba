/*
 * A single shared click handler whose click does nothing.
 */
package com.callemex.dxt.activity.order

import android.view.View

object RefundCateClickListener : View.OnClickListener {

    override fun onClick(view: View?) {}
}
