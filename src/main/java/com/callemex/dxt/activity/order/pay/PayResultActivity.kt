/*
 * Shows the payment result page with a plain back icon, a fixed title and two buttons. The buttons
 * lead to the order list or the main screen, and the activity closes after either one navigates.
 */
package com.callemex.dxt.activity.order.pay

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.OrderListActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.view.clickDelay

/**
 * 支付结果
 */
class PayResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)
        // Back and title are wired through separate iv_back_title and tv_title_title views instead
        // of an AppTitleBar.
        val onBack: ImageView = findViewById(R.id.iv_back_title)
        onBack.clickDelay {
            finish()
        }
        val tvTitle: TextView = findViewById(R.id.tv_title_title)
        tvTitle.setText("支付结果")
        val lookOrder = findViewById<TextView>(R.id.tvLookOrder)
        lookOrder.clickDelay {
            // Opens the order list with 0, then finishes so that pressing back from the list does
            // not return to the result page.
            OrderListActivity.openMain(this, 0)
            this@PayResultActivity.finish()
        }
        val goMain = findViewById<TextView>(R.id.tvGoMain)
        goMain.clickDelay {
            // Same order for the main screen: navigate first, then finish this page.
            MainActivity.openMain(this)
            finish()
        }
    }

}
