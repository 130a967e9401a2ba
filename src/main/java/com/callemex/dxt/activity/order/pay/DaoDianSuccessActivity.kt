/*
 * Shows a success layout with three exits. The title bar's back arrow just closes it. The two
 * buttons open either the order list or the main screen and then close this one.
 */
package com.callemex.dxt.activity.order.pay

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.OrderListActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.view.clickDelay
import com.callemex.dxt.widget.AppTitleBar

class DaoDianSuccessActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dao_dian_success)
        val appTitleBar = findViewById<AppTitleBar>(R.id.app_title_bar)
        appTitleBar.back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        val tvLookOrder = findViewById<TextView>(R.id.tvLookOrder)
        tvLookOrder.clickDelay {
            // The 0 argument is passed unchanged to OrderListActivity.openMain. Finishing
            // afterwards keeps this screen out of the back stack, so pressing back from the order
            // list skips it.
            OrderListActivity.openMain(this@DaoDianSuccessActivity, 0)
            finish()
        }
        val tvGoMain = findViewById<TextView>(R.id.tvGoMain)
        tvGoMain.clickDelay {
            // Inside the clickDelay lambda, this is still the activity, the same receiver the
            // order list button names with this@DaoDianSuccessActivity.
            MainActivity.openMain(this)
            finish()
        }
    }
}
