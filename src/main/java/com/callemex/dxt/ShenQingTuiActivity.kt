/*
 * Lets the user request an in-store return for one order. A caller starts it through openMain with
 * the order attached as a Serializable extra. onCreate reads that order back, fills the goods list
 * and shows the paid amount. The commit button builds a fixed refund request that applyRefund
 * sends through CPresenter, and the screen closes itself only when the reply carries code 200.
 */
package com.callemex.dxt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

import java.io.Serializable
import java.util.HashMap

class ShenQingTuiActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    var orderBean : OrderDetBean.DataBean.OrderBean? = null



    companion object {
        fun openMain(context: Context, order:OrderDetBean.DataBean.OrderBean) {
            val intent = Intent(context, ShenQingTuiActivity::class.java)
            intent.putExtra("OrderBean", order as Serializable)
            // FLAG_ACTIVITY_NEW_TASK lets openMain be called with a Context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shen_qing_tui)
        cPresenter = CPresenter(this)
        (findViewById(R.id.back) as FrameLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        val tv_topTitle = findViewById(R.id.top_title) as CTextView
        tv_topTitle.setText("到店退货")
        // The screen expects the order extra to be present with a non-null goods list, otherwise
        // the non-null assertions that follow throw during onCreate.
        orderBean = intent.getSerializableExtra("OrderBean") as OrderDetBean.DataBean.OrderBean?
        initGoods(orderBean!!.goods!!)
        val tvMoney = findViewById(R.id.tvMoney) as TextView
        tvMoney.setText(orderBean!!.pay_price)
        val tvCommit = findViewById(R.id.tvCommit) as TextView
        tvCommit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val parame = HashMap<String,String>()
                parame.put("order_goods_id",orderBean!!.order_id!!)
                // Type and reason text are constants, so every request from this screen looks the
                // same apart from the order id and token; MainToken.token must already be set or
                // the assertion throws on click.
                parame.put("type","10")
                parame.put("content","七天无理由退货")
                parame.put("token",MainToken.token!!)
                applyRefund(parame)

            }

        })
    }

    private fun initGoods(goods: List<OrderDetBean.DataBean.OrderBean.GoodsBeanX>) {

        // The adapter is configured with the order's refund-allowed flag, which must be non-null
        // here.
        val adapter = AdapterUtli.getOrderGoods(orderBean!!.isIsAllowRefund!!,0)
        val effectiveListView = findViewById(R.id.recyclerGoods) as RecyclerView
        effectiveListView.isFocusable = false
        // The list sits inside a scrolling page, so it does not scroll on its own
        val linearLayoutManager = object : LinearLayoutManager(this@ShenQingTuiActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        effectiveListView.layoutManager = linearLayoutManager
        effectiveListView.adapter = adapter

        adapter!!.setNewData(goods)

    }
    fun applyRefund(parame: HashMap<String, String>) {

        // error() is empty, so a failed request leaves the screen open with no message shown.
        cPresenter!!.applyRefund(0, parame, object : BaseView<CBean> {
            override fun error() {

            }

            override fun result(entity: CBean) {
                // Every reply shows its msg as a toast, while any code other than 200 keeps the
                // screen open so the user can submit again.
                ToastUtils.toast(entity.msg)
                if (entity.code==200){
                    finish()
                }

            }

        })

    }
}
