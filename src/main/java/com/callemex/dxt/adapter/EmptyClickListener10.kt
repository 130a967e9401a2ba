/*
 * Click handler whose onClick ignores the view and does nothing.
 */
package com.callemex.dxt.adapter

import android.view.View

object EmptyClickListener10 : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
