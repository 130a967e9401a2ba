/*
 * A settings screen whose coupon entry opens CouponActivity with the argument 20. It also closes
 * itself on resume when the shared App.share flag equals 44.
 */
package com.callemex.dxt.activity.store

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.CouponActivity
import com.callemex.dxt.base.BaseActivity

class ServerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server)
        findViewById<CTextView>(R.id.top_title).text = "设置"
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.coupon).setOnClickListener {
            CouponActivity.openMain(this@ServerActivity, 20)
        }
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every return to the screen, so a screen that sets App.share to 44
        // makes this one close when the user comes back.
        if (App.share == 44) {
            finish()
        }
    }
}
