/*
 * Shows the progress of a submitted application. On create it asks CPresenter.getStateInfo for the
 * current state. A 200 response goes to initData, which switches between two panels by the status
 * string; any other code shows the server message as a toast. In status "12" the text in
 * data.refuse is rendered as HTML, and the button replaces this screen with StoreApplyActivity.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.activity.store.StoreApplyActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.http.CPresenter

import kotlinx.android.synthetic.main.activity_store_state.*

class StoreStateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_state)
        back.setOnClickListener {
            finish()
        }
        top_title.text = "资料审核进度"
        val mPresenter = CPresenter(this)
        mPresenter.getStateInfo(object : BaseView<Bean> {
            override fun result(bean: Bean) {
                if (bean.code == 200) {
                    initData(bean.data)
                } else {
                    ToastUtils.toast(bean.msg)
                }
            }

            override fun error() {

            }
        })
    }

    // Only "11" and "12" are handled. Any other status changes no view, so both panels keep the
    // visibility the layout gives them.
    fun initData(data: Bean.DataBean) {
        when (data.status) {
            "11" -> {
                state1.visibility = View.VISIBLE
                state3.visibility = View.GONE
            }
            "12" -> {
                state1.visibility = View.GONE
                state3.visibility = View.VISIBLE
                // refuse is parsed as HTML, so markup sent by the server is shown as formatting
                // rather than as literal tags.
                info2.text = Html.fromHtml(data.refuse)
                btn.setOnClickListener {
                    startActivity(Intent(this, StoreApplyActivity::class.java))
                    // finish() removes this screen from the back stack, so leaving
                    // StoreApplyActivity does not return here.
                    finish()
                }
            }
        }

    }
}
