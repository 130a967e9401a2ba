/*
 * Shared click listener that ignores every click it receives.
 */
package com.callemex.dxt.activity.goods

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
