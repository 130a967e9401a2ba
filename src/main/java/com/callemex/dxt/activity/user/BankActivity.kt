/*
 * Shows the bank screen by inflating the activity_bank layout, with no listeners or data wired up.
 */
package com.callemex.dxt.activity.user

import android.os.Bundle
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity

class BankActivity: BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank)
    }
}
