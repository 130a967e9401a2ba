package com.callemex.dxt.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/**
 * Lays out the service guarantees of a cart row one under another; the cart list scrolls them.
 */
class GuaranteeLayoutManager(adapter: Car2GoodsAdapter, context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically() = false
}
