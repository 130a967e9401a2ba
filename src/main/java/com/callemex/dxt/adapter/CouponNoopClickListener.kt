package com.callemex.dxt.adapter

import android.view.View

/**
 * A single shared View.OnClickListener whose onClick ignores every click.
 */
object CouponNoopClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
