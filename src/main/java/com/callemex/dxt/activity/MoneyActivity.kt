/*
 * Wallet screen. onCreate stores a CPresenter, sets the title and requests money data, passing
 * moneyView as the callback. A result with code 200 fills the balance and cashing text views. The
 * kit row opens KitActivity when MainToken.isPayPass() is true, and otherwise calls
 * ForgetActivity.openMain with 5.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class MoneyActivity : BaseActivity() {
    private var cPresenter: CPresenter? = null
    fun setCPresenter(presenter: CPresenter?) {
        cPresenter = presenter
    }
    fun getCPresenter() = cPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_money)
        setCPresenter(CPresenter(this))
        findViewById<FrameLayout>(R.id.back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
                }
                      })
        findViewById<CTextView>(R.id.top_title).setText("我的钱包")
        // The presenter was set on the line above, so !! finds it. moneyView is a property
        // initializer that runs at construction, so it is already non-null here.
        getCPresenter()!!.getMoney(moneyView)

        findViewById<LinearLayout>(R.id.kit).setOnClickListener(object :View.OnClickListener{

            override fun onClick(v: View?) {
                if (MainToken.isPayPass()){
                    startActivity(Intent(this@MoneyActivity,KitActivity::class.java))
                }else{
                    ForgetActivity.openMain(this@MoneyActivity,5)
                }
            }
        })
    }

    /**
     * The findViewById calls inside need the activity_money layout, which is in place because the
     * request starts only after setContentView.
     */
    var moneyView: BaseView<Bean> =object :BaseView<Bean>{
        override fun result(bean: Bean) {
            // Results with any other code are dropped and the views keep their layout text.
            // Cashing gets ¥ prepended, so 12.50 shows as ¥12.50, while balance is shown as
            // returned.
            if (bean.code==200){
                findViewById<TextView>(R.id.balance).setText(bean.data.balance)
                findViewById<TextView>(R.id.cashing).setText("¥"+bean.data.cashing)
            }
        }

        // Empty, so a failed request leaves the screen unchanged.
        override fun error() {
        }
    }

}
