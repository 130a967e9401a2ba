/*
 * Shows one of several list screens, picked by an integer option passed in the intent under the
 * POSITION key: coupon choice for a cart or an order, bank cards, browsing history, goods awaiting
 * a review, or staff. The two openMain overloads start it. One is for a result with request code
 * 303. The other starts a new task and puts an order bean under POSITION + 1. onCreate reads the
 * option once, then sets the title, adapter and buttons for that branch, and some branches load
 * their data through CPresenter callbacks. onResume checks the global App.share flag to reload or
 * update the current list, and a pick goes back to the caller through setResult with code 66, 68
 * or 43.
 */
package com.callemex.dxt.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.user.BindActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Cart2Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.chatui.base.GoodsZuGao
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

import java.io.Serializable

class CouponActivity : BaseActivity() {
    /**
     * Created in onCreate before the option branches run, because the bank and staff branches and
     * onResume all reach it through getCPresenter()!!.
     */
    private var cPresenter: CPresenter? = null
    fun setCPresenter(presenter: CPresenter?) {
        cPresenter = presenter
    }
    fun getCPresenter() = cPresenter
    companion object {
        /**
         * Value doubles as the intent key prefix: POSITION holds the option, and POSITION + 1
         * holds the serialized bean that a branch reads.
         */
        val POSITION = "CouponActivity"
        /**
         *
         * @param position Int
         * 0 选择优惠券
         * 1 选择优惠券（订单）
         * 2 银行卡管理
         * 4 浏览记录
         */
        fun openMain(context: Activity, position: Int) {
            // Request code 303 lets the calling activity match the result codes 66, 68 or 43 set
            // by the coupon and bank branches.
            val intent = Intent(context, CouponActivity::class.java)
            intent.putExtra(POSITION, position)
            context.startActivityForResult(intent, 303)
        }
        /**
         * 6 评价
         *
         * 20商家添加员工
         * @param position Int
         * @param order GoodsOrderList.DataBeanX.ListBean.DataBean
         */
        fun openMain(context: Context, position: Int, order: GoodsOrderList.DataBeanX.ListBean.DataBean) {
            val intent = Intent(context, CouponActivity::class.java)
            intent.putExtra(POSITION, position)
            // FLAG_ACTIVITY_NEW_TASK lets this overload start the screen from a Context that is
            // not an Activity, but no result can come back this way.
            intent.putExtra(POSITION + 1, order as Serializable)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Read once in onCreate and checked again inside the bank click listener, so options 2 and 21
     * share a layout but behave differently on tap.
     */
    var option: Int = 0
    var bankAdapter: BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>? = null
    var staffAdapter: BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>? = null
    var homePopup: PopupWindow? = null
    var buyBean: MyCouponBean.DataBean? = null
    var orderBean: Cart2Bean.DataBeanX.OrderListBean? = null
    var order: GoodsOrderList.DataBeanX.ListBean.DataBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        // A missing extra gives 0, which opens the cart coupon picker.
        option = intent.getIntExtra(POSITION, 0)
        this.findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish()
        }
        // Must come before the when block, since branches 2, 21 and 20 call the presenter straight
        // away.
        setCPresenter(CPresenter(this@CouponActivity))
        Logger.e("fffffff", "option == $option")
        when (option) {
            0 -> {
                val review = findViewById<RecyclerView>(R.id.review)
                review.layoutManager = LinearLayoutManager(this@CouponActivity)
                val topTitle = findViewById<CTextView>(R.id.top_title)
                topTitle.text = "选择优惠券"
                val ensure = findViewById<CTextView>(R.id.ensure)
                ensure.text = "不实用优惠券"
                // Declining returns a new default ListBean under the same result code 66 as a real
                // pick, so the caller tells the two apart by the bean's contents.
                ensure.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("coupon", MyCouponBean.DataBean.ListBean() as Serializable)
                    setResult(66, intent)
                    finish()
                }
                // Without the extra (the for-result overload sends none) buyBean is null and the
                // list stays empty.
                buyBean = intent.getSerializableExtra(POSITION + 1) as MyCouponBean.DataBean?
                Logger.e("fffffff", "buyBean == ${Gson().toJson(buyBean?.couponList)}")
                // Tapping a coupon sends that ListBean back with code 66 and closes the screen.
                val adapter = AdapterUtli.getUseCoupon2(object : AdapterUtli.Coupon2Listener {
                    override fun onClickItem(item: MyCouponBean.DataBean.ListBean) {
                        val intent = Intent()
                        intent.putExtra("coupon", item as Serializable)
                        setResult(66, intent)
                        finish()
                    }
                })
                adapter.setNewData(buyBean?.couponList)
                review.adapter = adapter
                Logger.e("fffffff", "adapter == ${adapter.itemCount}")
            }
            1 -> {
                val review = findViewById<RecyclerView>(R.id.review)
                review.layoutManager = LinearLayoutManager(this@CouponActivity)
                val topTitle = findViewById<CTextView>(R.id.top_title)
                topTitle.text = "选择优惠券"
                val ensure = findViewById<CTextView>(R.id.ensure)
                ensure.text = "不实用优惠券"
                // Same as option 0, but the code is 68 and orderBean is attached so the caller
                // knows which order the coupon belongs to; orderBean goes out as null if the extra
                // was absent.
                ensure.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("coupon", MyCouponBean.DataBean.ListBean() as Serializable)
                    intent.putExtra("orderBean", orderBean as Serializable?)
                    setResult(68, intent)
                    finish()
                }
                orderBean = intent.getSerializableExtra(POSITION + 1) as Cart2Bean.DataBeanX.OrderListBean?
                Logger.e("fffffff", "buyBean == ${Gson().toJson(orderBean?.coupon_list)}")
                // Lists the order's coupon_list; a null list leaves the adapter empty.
                val adapter = AdapterUtli.getUseCoupon2(object : AdapterUtli.Coupon2Listener {
                    override fun onClickItem(item: MyCouponBean.DataBean.ListBean) {
                        val intent = Intent()
                        intent.putExtra("coupon", item as Serializable)
                        intent.putExtra("orderBean", orderBean as Serializable?)
                        setResult(68, intent)
                        finish()
                    }
                })
                adapter.setNewData(orderBean?.coupon_list)
                review.adapter = adapter
                Logger.e("fffffff", "adapter == ${adapter.itemCount}")
            }
            // Option 2 picks a card for the caller, while 21 only views and manages cards.
            2, 21 -> {
                val review = findViewById<RecyclerView>(R.id.review)
                review.layoutManager = LinearLayoutManager(this@CouponActivity)
                this.findViewById<RelativeLayout>(R.id.all).setBackgroundColor(Color.parseColor("#303031"))
                val topTitle = findViewById<CTextView>(R.id.top_title)
                topTitle.text = "银行卡"
                val layout = findViewById<LinearLayout>(R.id.bm)
                layout.visibility = View.VISIBLE
                bankAdapter = AdapterUtli.getBankList(object : AdapterUtli.BankListener {
                    override fun onItem(item: CateBean.DataBean) {
                        Logger.e("fffffff", "sssssss")
                        // In option 21 a tap only logs; only option 2 returns the card under
                        // "BANK" with code 43.
                        if (option == 2) {
                            val intent = Intent()
                            intent.putExtra("BANK", item as Serializable)
                            setResult(43, intent)
                            finish()
                        }

                    }
                })
                review.adapter = bankAdapter
                // The bottom bar adds a card: with an empty stored real name the user first sees a
                // toast and BindActivity opens with 0, otherwise it opens with 2.
                findViewById<LinearLayout>(R.id.bm).setOnClickListener {
                    if (MainToken.realName.equals("")) {
                        ToastUtils.toast("绑定银行卡，请先实名认证")
                        BindActivity.openMain(this@CouponActivity, 0)
                    } else {
                        BindActivity.openMain(this@CouponActivity, 2)
                    }
                }
                // Initial load; a non-200 code or error() leaves the list empty.
                getCPresenter()!!.getBankList(object : BaseView<CateBean> {
                    override fun result(bean: CateBean) {
                        if (bean.code == 200) {
                            bankAdapter!!.setNewData(bean.data)
                            Logger.e("fffffff", "bean.data == ${bean.data.size}")
                            Logger.e("fffffff", "bankAdapter == ${bankAdapter!!.itemCount}")
                        }
                    }

                    override fun error() {

                    }
                })
            }
            // Browsing history comes from GoodsZuGao.queryAll, with no network call.
            4 -> {
                val review = findViewById<RecyclerView>(R.id.review)
                review.layoutManager = LinearLayoutManager(this@CouponActivity)
                this.findViewById<RelativeLayout>(R.id.all).setBackgroundColor(resources.getColor(R.color.bg_recy))
                val topTitle = findViewById<CTextView>(R.id.top_title)
                topTitle.text = "浏览记录"
                val ensure = findViewById<CTextView>(R.id.ensure)
                ensure.text = "清空"
                val adapter = AdapterUtli.getRecyZU()
                adapter.setNewData(GoodsZuGao.queryAll())
                review.adapter = adapter
                ensure.setOnClickListener {
                    // Stored records are deleted before the adapter is emptied, so the screen and
                    // the stored data match.
                    GoodsZuGao.delete()
                    adapter.setNull()
                }
            }
            6 -> {
                // This branch needs the order extra, because order!!.goods fills the list.
                order = intent.getSerializableExtra(POSITION + 1) as GoodsOrderList.DataBeanX.ListBean.DataBean?
                val review = findViewById<RecyclerView>(R.id.review)
                review.layoutManager = LinearLayoutManager(this@CouponActivity)
                this.findViewById<RelativeLayout>(R.id.all).setBackgroundColor(resources.getColor(R.color.bg_recy))
                val topTitle = findViewById<CTextView>(R.id.top_title)
                topTitle.text = "评价晒单"
                // The adapter kept here is the one that onResume case 31 updates after a review is
                // posted.
                orderAdapter = AdapterUtli.getSOrder(this@CouponActivity)
                orderAdapter!!.setNewData(order!!.goods)
                review.adapter = orderAdapter
            }
            20 -> {
                val topTitle = findViewById<CTextView>(R.id.top_title)
                topTitle.text = "员工管理"
                order = intent.getSerializableExtra(POSITION + 1) as GoodsOrderList.DataBeanX.ListBean.DataBean?
                val review = findViewById<RecyclerView>(R.id.review)
                review.layoutManager = LinearLayoutManager(this@CouponActivity)
                val ensure = findViewById<CTextView>(R.id.ensure)
                ensure.text = "添加员工"
                ensure.setOnClickListener {
                    // Adding a staff member happens in EndActivity; the list reloads in onResume
                    // when App.share is 21.
                    EndActivity.openMain(this@CouponActivity, 22)
                }
                staffAdapter = AdapterUtli2.getStaff(this@CouponActivity)
                review.adapter = staffAdapter
                // Needs MainToken.store_user_id to be set, because !! throws on null.
                getCPresenter()!!.getStaffList(MainToken.store_user_id!!, object : BaseView<CateBean> {
                    override fun result(bean: CateBean) {
                        if (bean.code == 200) {
                            staffAdapter!!.setNewData(bean.data)
                        }
                    }

                    override fun error() {

                    }
                })
            }
        }
    }

    /**
     * Assigned only by option 6; it stays null in every other branch, which makes case 31 in
     * onResume do nothing.
     */
    var orderAdapter: BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder>? = null
    override fun onResume() {
        super.onResume()
        // Skips every refresh when no presenter has been set.
        if (getCPresenter() == null) return
        // App.share acts as a one-shot message between screens; each handled case resets it to 0
        // so a refresh runs once per signal.
        when (App.share) {
            43 -> {
                App.share = 0
                // Reloads cards after a bind and updates bankAdapter, which only branches 2 and 21
                // create.
                getCPresenter()!!.getBankList(object : BaseView<CateBean> {
                    override fun result(bean: CateBean) {
                        if (bean.code == 200) {
                            bankAdapter!!.setNewData(bean.data)
                        }
                    }

                    override fun error() {

                    }
                })
            }
            31 -> {
                if (orderAdapter != null) {
                    App.share = 0
                    // With one goods item left, posting its review ends the screen; App.share is
                    // left at 32 instead of 0 as it closes.
                    if (orderAdapter!!.itemCount == 1) {
                        App.share = 32
                        finish()
                    } else {
                        // MainToken.POSITION must index the reviewed item: with 3 goods and
                        // POSITION 1, the second item gets is_comment "1" and the list redraws.
                        orderAdapter!!.data[MainToken.POSITION].is_comment = "1"
                        orderAdapter!!.notifyDataSetChanged()
                    }
                }
            }
            21 -> {
                App.share = 0
                // Reloads staff into staffAdapter, which only option 20 creates.
                getCPresenter()!!.getStaffList(MainToken.store_user_id!!, object : BaseView<CateBean> {
                    override fun result(bean: CateBean) {
                        if (bean.code == 200) {
                            staffAdapter!!.setNewData(bean.data)
                        }
                    }

                    override fun error() {

                    }
                })
            }
        }
    }
}
