/*
 * Layout manager for a nested list inside a store row, with vertical scrolling turned off so the
 * enclosing list handles scrolling.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class SelfOrder2ActivityInitStoreAdapter1Convert1 internal constructor(private val outer: SelfOrder2ActivityInitStoreAdapter1, context: Context) : LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean {
        //禁止滑动
        return false
    }
}
