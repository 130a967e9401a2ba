/*
 * Lets the user pick man or woman, with only one selected at a time, and then moves on to the
 * success screen. Both gender rows and the commit button share a single onClick that switches on
 * the view id.
 */
package com.callemex.dxt.activity.vip

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import kotlinx.android.synthetic.main.activity_vip_luru.*

/**
 * 录入会员
 */
class VipLuruActivity : BaseActivity(), View.OnClickListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_luru)
        app_title_bar.back.setOnClickListener { finish() }
        ll_man.setOnClickListener(this)
        ll_women.setOnClickListener(this)
        tvCommit.setOnClickListener(this)
        // Simulates a tap so that man is selected by default when the screen opens.
        ll_man.performClick()
    }

    override fun onClick(v: View?) {
        // Repeated taps are dropped whenever fastClick() reports a click that came too fast.
        if (fastClick()) return
        // The !! throws if onClick is ever called with a null view.
        when (v!!.id) {
            R.id.ll_man -> {
                //男
                ll_man.isSelected = true
                ll_women.isSelected = false
            }
            R.id.ll_women -> {
                //女
                ll_man.isSelected = false
                ll_women.isSelected = true
            }
            R.id.tvCommit -> {
                //完成
                goToActivity(Intent(this, VipSaveSuccessActivity::class.java), false)
            }
        }
    }
}
