/*
 * Shared singleton click handler whose onClick performs no action.
 */
package com.callemex.dxt.activity.order

import android.view.View

internal object IntClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
