/*
 * A result page that shows only the success layout, and its back button closes it.
 */
package com.callemex.dxt.activity.vip

import android.os.Bundle

import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import kotlinx.android.synthetic.main.activity_ti_bao_success.*

/**
 * 提报成功的页面
 */
class VipSaveSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ti_bao_success)
        app_title_bar.back.setOnClickListener { finish() }
    }
}
