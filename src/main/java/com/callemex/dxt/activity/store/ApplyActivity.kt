/*
 * Shows the activity_apply layout on an IMBaseActivity with no further behaviour of its own.
 */
package com.callemex.dxt.activity.store

import android.os.Bundle

import com.callemex.dxt.R
import com.callemex.dxt.base.IMBaseActivity

class ApplyActivity : IMBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply)
    }
}
