/*
 * Closes the order detail screen when the attached view is clicked.
 */
package com.callemex.dxt.activity.order

import android.view.View

internal class BackClickListener(val activity: OrderDetActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
