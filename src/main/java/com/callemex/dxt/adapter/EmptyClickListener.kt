/*
 * A shared View.OnClickListener whose click handler does nothing.
 */
package com.callemex.dxt.adapter

import android.view.View

object EmptyClickListener : View.OnClickListener {


    override fun onClick(v: View?) {
    }
}
