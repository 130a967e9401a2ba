/*
 * Text watcher that copies each edit of a store row's remark field into the matching order on the
 * activity.
 */
package com.callemex.dxt.activity.order

import android.text.Editable
import android.text.TextWatcher

class SelfOrder2ActivityInitStoreAdapter1Convert6 internal constructor(private val outer: SelfOrder2ActivityInitStoreAdapter1, private val position: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // position is fixed when the watcher is created and must still index the same entry in
        // orders. s is assumed non-null.
        outer.activity.orders[this.position].setRemark(s!!.toString())
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
