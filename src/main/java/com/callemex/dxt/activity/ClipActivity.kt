/*
 * Shows a card-wallet screen with a coupon entry, a membership entry and a count of unused
 * coupons. The membership entry's label and target depend on MainToken.memberState. Navigation
 * reads memberState at click time, but the label is set only once in onCreate, so it does not
 * follow later changes while the screen stays open. The coupon count is fetched once through
 * CPresenter when the screen is created.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.RefundActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.grade.GradeListActivity
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import java.util.HashMap

/**
 * 我的卡包
 */

@Deprecated("我的卡包")
class ClipActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clip)
        cPresenter = CPresenter(this)
        findViewById<CTextView>(R.id.top_title).text = "我的卡包"
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.coupon).setOnClickListener {
            RefundActivity.openMain(this,3,"")

        }
        findViewById<LinearLayout>(R.id.member).setOnClickListener {
            // "0" or an empty state counts as not opened and leads to the grade list; any other
            // value opens MemberActivity.
            if (MainToken.memberState.equals("0") || MainToken.memberState.equals("")){
                startActivity(Intent(this,GradeListActivity::class.java))
            }else{
                startActivity(Intent(this,MemberActivity::class.java))
            }

        }

        if (MainToken.memberState.equals("0") || MainToken.memberState.equals("")){
            findViewById<TextView>(R.id.state).text = "未开通"
        }else{
            findViewById<TextView>(R.id.state).text = "已开通"
        }

        val map = HashMap<String,String>()
        // Requests only coupons of data_type not_use, so the number shown counts unused coupons.
        map["data_type"] = "not_use"
        cPresenter!!.getMyCouponList(map,object : BaseView<MyCouponBean> {
            override fun result(bean: MyCouponBean) {
                if (bean.code == 200){
                    // Shows the size of the returned list, so three coupons show "3"; data!!
                    // throws if a 200 response has no data.
                    findViewById<TextView>(R.id.coupon_num).text  = bean.data!!.list.size.toString()
                }else{
                    // Any other code shows 0 instead of keeping the layout's text.
                    findViewById<TextView>(R.id.coupon_num).text  = "0"
                }
            }

            override fun error() {
                TODO("not implemented")
            }

        })



    }
}
