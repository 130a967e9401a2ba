/*
 * Shows a screen with a back button and two entries: btn1 starts BillHeadActivity, and btn2 opens
 * RecyActivity through openMain with the value 4.
 */
package com.callemex.dxt.activity.dxt

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.activity.RecyActivity
import com.callemex.dxt.base.BaseActivity

class BillManageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_manage)
        // The layout must contain a CTextView with id top_title, or setting its text fails at
        // runtime.
        val topText = findViewById<CTextView>(R.id.top_title)
        topText.text = "发票管理"
        // finish closes only this screen, returning to the one that started it.
        findViewById<FrameLayout>(R.id.back).setOnClickListener {  finish()  }
        findViewById<RelativeLayout>(R.id.btn2).setOnClickListener {
            RecyActivity.openMain(this, 4)
        }
        findViewById<RelativeLayout>(R.id.btn1).setOnClickListener {
            startActivity(Intent(this,BillHeadActivity::class.java))
        }
    }
}
