/*
 * Withdrawal screen with a title bar and two option rows, llTypeWeiXin and llTypeZhiFuBao, that
 * act as a single choice. onCreate sends clicks on both rows and on tvCommit to the shared
 * onClick. onClick sets isSelected so that exactly one of the two rows is selected.
 */
package com.callemex.dxt.activity.user

import android.os.Bundle
import android.view.View
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.view.clickDelay
import kotlinx.android.synthetic.main.activity_ti_xian.*

class TiXianActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ti_xian)

        iv_back_title.clickDelay {
            finish()
        }

        tv_title_title.text = "提现"

        llTypeWeiXin.setOnClickListener(this)
        llTypeZhiFuBao.setOnClickListener(this)

        tvCommit.setOnClickListener(this)

        // Goes through onClick, and so through the fastClick() check, so the screen opens with
        // llTypeWeiXin selected.
        llTypeWeiXin.performClick()

    }

    override fun onClick(v: View?) {
        if (fastClick()) return
        when (v!!.id) {
            R.id.llTypeWeiXin -> {
                llTypeWeiXin.isSelected = true
                llTypeZhiFuBao.isSelected = false
            }
            R.id.llTypeZhiFuBao -> {
                llTypeWeiXin.isSelected = false
                llTypeZhiFuBao.isSelected = true
            }

        }
    }
}
