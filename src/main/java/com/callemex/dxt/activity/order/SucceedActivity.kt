/*
 * Shows the activity_succeed layout; it holds no state and makes no requests.
 */
package com.callemex.dxt.activity.order

import android.os.Bundle
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity

class SucceedActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_succeed)

    }


}
