/*
 * Shows the finance management screen. Back closes it, kit_txt opens WebJsActivity on the
 * withdrawal-instructions page at HttpApi.WEB_URL plus "7", and kit only shows a "feature in
 * development" toast.
 */
package com.callemex.dxt.activity.store

import android.os.Bundle
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.activity.web.WebJsActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.http.HttpApi
import kotlinx.android.synthetic.main.activity_finance.*

class FinanceActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finance)
        back.setOnClickListener { finish() }
        top_title.setText("财务管理")
        kit_txt.setOnClickListener {
            WebJsActivity.openMain(this, "提现说明", HttpApi.WEB_URL+"7")
        }
        kit.setOnClickListener {
            ToastUtils.toast("功能开发中")
        }
    }
}
