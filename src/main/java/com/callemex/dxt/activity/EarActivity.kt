/*
 * Shows an earnings screen whose figures reload each time it comes to the foreground. onCreate
 * sets the layout, creates a CPresenter bound to this activity and wires the back, header-action
 * and goKit clicks. onResume then hands earView to the presenter's getEar, and earView's result
 * callback writes the returned balances and the yesterday and month figures into text views.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

@Deprecated("收益报表")
class EarActivity:BaseActivity() {
    /**
     * Stays null until onCreate; the safe call in onResume skips the fetch while it is null.
     */
    var cPresenter: CPresenter? = null


    var earView: BaseView<Bean> = object : BaseView<Bean> {
        override fun result(bean: Bean) {
            // Only code 200 fills the views; any other code shows bean.msg as a toast and leaves
            // the earlier text in place.
            if (bean.code == 200) {
                // The layout may already be gone when the response arrives
                findViewById<TextView>(R.id.balance) ?:return
                findViewById<TextView>(R.id.balance).text = bean.data.balance
                findViewById<TextView>(R.id.all_balance).text = bean.data.all_balance
                findViewById<TextView>(R.id.iscash).text = bean.data.iscash
                findViewById<TextView>(R.id.unsettle).text = bean.data.unsettle

                // Views ending in _y take yesterdayDaily and views ending in _m take monthDaily,
                // with the same five fields each.
                findViewById<TextView>(R.id.estIncome_y).text = bean.data.yesterdayDaily.estIncome
                findViewById<TextView>(R.id.estPlainCommission_y).text = bean.data.yesterdayDaily.estPlainCommission
                findViewById<TextView>(R.id.preCommission_y).text = bean.data.yesterdayDaily.preCommission
                findViewById<TextView>(R.id.exFansNum_y).text = bean.data.yesterdayDaily.exFansNum
                findViewById<TextView>(R.id.plainFansNum_y).text = bean.data.yesterdayDaily.plainFansNum

                findViewById<TextView>(R.id.estIncome_m).text = bean.data.monthDaily.estIncome
                findViewById<TextView>(R.id.estPlainCommission_m).text = bean.data.monthDaily.estPlainCommission
                findViewById<TextView>(R.id.preCommission_m).text = bean.data.monthDaily.preCommission
                findViewById<TextView>(R.id.exFansNum_m).text = bean.data.monthDaily.exFansNum
                findViewById<TextView>(R.id.plainFansNum_m).text = bean.data.monthDaily.plainFansNum
            }else{
                ToastUtils.toast(bean.msg)
            }
        }

        // Failures are ignored, so the views keep whatever text they last showed.
        override fun error() {

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ear)
        // Android calls onCreate before onResume, so the presenter exists before the first getEar
        // call.
        cPresenter = CPresenter(this)
        findViewById<CTextView>(R.id.top_title).text = "收益记录"
        findViewById<CTextView>(R.id.ensure).text = "提现明细"
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<CTextView>(R.id.ensure).setOnClickListener {
            RecyActivity.openMain(this,6)
        }
        findViewById<TextView>(R.id.goKit).setOnClickListener {
            // KitActivity opens only when MainToken.isPayPass() is true; otherwise ForgetActivity
            // opens with 5.
            if (MainToken.isPayPass()){
                startActivity(Intent(this, KitActivity::class.java))
            }else {
                ForgetActivity.openMain(this,5)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the figures refresh after returning from KitActivity,
        // ForgetActivity or RecyActivity.
        cPresenter?.getEar(earView)
    }


}
