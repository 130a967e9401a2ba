/*
 * Shows a recharge center by reusing the all-goods layout with a new title, blue tab bars, white
 * text and a different back icon. The ensure view is relabeled as a recharge-record button that
 * opens RecyActivity with 7. The screen body is a Chong2Fragment added to R.id.content.
 */
package com.callemex.dxt.activity

import android.graphics.Color
import android.os.Bundle
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.home.Chong2Fragment
import kotlinx.android.synthetic.main.activity_all_goods.*

//充值中心
class ChongActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_goods)
        top_title.text = "充值中心"
        ensure.text = "充值记录"
        ensure.setTextColor(Color.parseColor("#ffffff"))
        ensure.setOnClickListener { RecyActivity.openMain(this@ChongActivity, 7) }
        tabAll.setBackgroundColor(Color.parseColor("#05B9FD"))
        tabColor.setBackgroundColor(Color.parseColor("#05B9FD"))
        top_title.setTextColor(Color.parseColor("#ffffff"))
        backIv.setImageResource(R.mipmap.back2x)
        val beginTransaction = supportFragmentManager.beginTransaction()
        // The fragment is added on every onCreate, without looking for one already in
        // R.id.content.
        beginTransaction.add(R.id.content, Chong2Fragment())
        beginTransaction.commit()
        back.setOnClickListener { finish() }
    }
}
