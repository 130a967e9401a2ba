/*
 * Balance screen whose only logic is navigation. The back icon closes it, the right title text
 * opens XiaoFeiDetailActivity and tvCommit opens TiXianActivity. Each goes through clickDelay and
 * BaseActivity.goToActivity with false as the second argument.
 */
package com.callemex.dxt.activity.user

import android.content.Intent
import android.os.Bundle
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.view.clickDelay
import kotlinx.android.synthetic.main.activity_yu_e.*

class YuEActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yu_e)

        iv_back_title.clickDelay {
            finish()
        }

        tv_title_title.text = "余额"

        tv_right_title.text = "账户明细"
        tv_right_title.clickDelay {
            goToActivity(Intent(this,XiaoFeiDetailActivity::class.java),false)
        }

        tvCommit.clickDelay {
            goToActivity(Intent(this,TiXianActivity::class.java),false)
        }
    }
}
