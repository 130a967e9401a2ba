/*
 * Shows a store payment screen for one order passed in through the intent. The screen lists the
 * order's goods. When the order's verify status is 10, it also loads store payment types and lets
 * staff enter amounts per type. openMain packs an option code and the order into the intent, and
 * onCreate reads both back. The option code picks which views are filled. The pay button copies
 * every payment type that has a money value into payInfo and hands the order and that list to
 * CommitEActivity. The shared flag App.share is reset to 0 on create, and onResume closes the
 * screen once that flag reads 111.
 */
package com.callemex.dxt.activity.store

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.IMBaseActivity
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.bean.PayInfo
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

// 门店支付
class StorePayActivity : IMBaseActivity() {

    /**
     * Adapter for the order's goods, built in initGoods and shown in the recy list.
     */
    var adapter: BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX, BaseViewHolder>? = null

    var giftAdapter: BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.ExtractBean, BaseViewHolder>? = null

    /**
     * Created in onCreate before initGoods and initBuyView run, which both dereference it with !!.
     */
    var cPresenter: CPresenter? = null

    /**
     * Holds the store payment types once getStorePayType answers with code 200; the pay button
     * reads its data.
     */
    var payAdapter: BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>? = null

    /**
     * Option code from the intent (default 0): 0 and 3 show full customer details, and 2 shows
     * goods and payment only.
     */
    var option = 0

    /**
     * Set in onCreate to "order" for options 0 and 3, or "sharing_order" for option 2.
     */
    var type: String = "order"

    var orderBean : OrderDetBean.DataBean.OrderBean = OrderDetBean.DataBean.OrderBean()

    var store_type: String = "0"

    /**
     * Rebuilt from scratch on every pay button tap, so earlier taps leave no entries behind.
     */
    var payInfo = ArrayList<PayInfo>()

    companion object {

        // Intent key for the option code; the order itself travels under this key with "1"
        // appended.
        val POSITION:String = "StorePayActivity"

        // FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity.
        fun openMain(context: Context, order : OrderDetBean.DataBean.OrderBean, option: Int) {
            val intent = Intent(context, StorePayActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.putExtra(POSITION + "1", order)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_pay)

        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        val topView: TextView = findViewById(R.id.top_title)
        topView.text = "门店支付"

        cPresenter = CPresenter(this)

        // The same LayoutTransition instance animates child changes in both the info and cate_area
        // layouts; the field is initialised at construction, so it exists here.
        findViewById<LinearLayout>(R.id.info).layoutTransition = transition

        findViewById<LinearLayout>(R.id.cate_area).layoutTransition = transition

        option = intent.getIntExtra(POSITION, 0)

        cPresenter = CPresenter(this)

        // Cleared on every create so that onResume does not close the screen unless the flag
        // becomes 111 afterwards.
        App.share = 0

        when (option) {
            0,3 -> {
                type = "order"
                orderBean = intent.getSerializableExtra(POSITION + "1") as OrderDetBean.DataBean.OrderBean

                val goods = orderBean.goods
                initGoods(goods)
                initBuyView(orderBean)
                findViewById<TextView>(R.id.order_pay).text = "¥" + orderBean.pay_price

                findViewById<TextView>(R.id.user_name).text = orderBean.user.nickName
                findViewById<TextView>(R.id.user_tel).text = orderBean.mobile
                // Falls back to the user account's mobile when the order carries an empty one.
                if (orderBean.mobile == "") {
                    findViewById<TextView>(R.id.user_tel).text = orderBean.user.mobile
                }
                AdapterUtli.setImgB(findViewById<SimpleDraweeView>(R.id.face), orderBean.user.avatarUrl)

                orderBean.goods[0].enterprise_id.equals(MainToken.DXP_ID)
            }
            2 -> {
                type = "sharing_order"
                orderBean = intent.getSerializableExtra(POSITION + "1") as OrderDetBean.DataBean.OrderBean

                val goods = orderBean.goods
                initGoods(goods)
                initBuyView(orderBean)

                orderBean.goods[0].enterprise_id.equals(MainToken.DXP_ID)
            }
            else -> {
                orderBean.goods[0].enterprise_id.equals(MainToken.DXP_ID)
            }
        }

    }

    private fun initGoods(goods: List<OrderDetBean.DataBean.OrderBean.GoodsBeanX>) {
        adapter = AdapterUtli2.getOrderGoods(cPresenter!!, object : AdapterUtli2.EOpenQRListener {
            override fun openQR(position: Int) {

            }
        })
        findViewById<RecyclerView>(R.id.recy).isFocusable = false
        // Turns off the list's own vertical scrolling.
        findViewById<RecyclerView>(R.id.recy).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recy).adapter = adapter
        adapter!!.setNewData(goods)
    }

    val transition: LayoutTransition = LayoutTransition()

    private fun initBuyView(order : OrderDetBean.DataBean.OrderBean) {
        val status = order.verify_status

        // Only orders whose verify status value is 10 get the payment type list and the pay button
        // handler.
        if (status.value == 10) {
            payAdapter = AdapterUtli2.getPayType(cPresenter!!)
            // Answers asynchronously; the list stays empty unless the reply code is 200, and
            // error() does nothing.
            cPresenter!!.getStorePayType("", object : BaseView<CateBean>{
                override fun result(bean: CateBean) {
                    if (bean.code == 200) {
                        payAdapter!!.setNewData(bean.data)
                    }
                }

                override fun error() {

                }
            })

            findViewById<RecyclerView>(R.id.cate_recy).layoutManager =
                    LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.cate_recy).adapter = payAdapter

            Logger.e("StorePayActivity","good!!  ==  111")

            // Example: types with money "100", "" and "50" give two PayInfo entries, because the
            // empty one is skipped.
            findViewById<TextView>(R.id.cateBtn).setOnClickListener {
                payInfo.clear()
                for (info in payAdapter!!.data){
                    Logger.e("payAdapter","  " + info.name + "        " + info.money)
                    if (info.money != "") {
                        val payInfo = PayInfo()
                        payInfo.id = info.id
                        payInfo.name = info.name
                        payInfo.if_fenqi = info.if_fenqi
                        payInfo.money = info.money
                        payInfo.productID = info.productID
                        payInfo.productName = info.productName
                        this.payInfo.add(payInfo)
                    }
                }

                // With no amount entered anywhere, a toast says the payment method cannot be empty
                // and no screen opens.
                if (payInfo.size == 0) {
                    ToastUtils.toast("支付方式不能为空")
                } else {
                    // Passes a fixed option 4 rather than this screen's own option code.
                    CommitEActivity.openMain(this, order,payInfo,option = 4)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Closes this screen when the shared flag reads 111 on return.
        if (App.share == 111) {
            finish()
        }
    }
}
