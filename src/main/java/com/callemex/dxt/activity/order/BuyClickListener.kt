/*
 * Shared singleton click handler that takes no action when clicked.
 */
package com.callemex.dxt.activity.order

import android.view.View

internal object BuyClickListener : View.OnClickListener {

    override fun onClick(view: View) {

    }
}
