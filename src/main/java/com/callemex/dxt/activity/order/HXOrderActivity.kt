/*
 * Shows one order being verified and lets staff submit that verification. onCreate reads an option
 * and a serialized OrderBean from the intent that openMain builds, then fills the goods list and
 * the price summary. For goods whose first item belongs to MainToken.DXP_ID, it asks CPresenter
 * for the store type and may reveal a store-type choice. When verify_status is 10, btn2 checks
 * each DXP item's card fields, packs them as JSON with the verify code, type and store type, and
 * posts them. A success shows MsgDialog and turns the button inert.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.IMBaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

import java.io.Serializable

class HXOrderActivity : IMBaseActivity() {
    /**
     * Intent option: 0 selects the "order" type and 2 selects "sharing_order".
     */
    var option: Int = 0
    /**
     * Sent as the "type" request parameter at submit time.
     */
    var type = "order"
    /**
     * Sent as "store_type" only for DXP orders; radio1 or radio2 overwrite it on each submit, and
     * if neither radio is checked it keeps its previous value.
     */
    var store_type = "0"  //上猫商品状态

    var msgDialog: MsgDialog? = null
    var cPresenter: CPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hxorder)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Keys match openMain: POSITION holds the option and POSITION plus "1" holds the bean, so
        // both sides must change together.
        option = intent.getIntExtra(POSITION, 0)
        cPresenter = CPresenter(this)
        findViewById<TextView>(R.id.top_title).text = "核销订单详情"
        // For any option other than 0 or 2, neither branch runs and orderBean keeps its default
        // empty instance.
        when (option) {
            0 -> {
                type = "order"
                orderBean = intent.getSerializableExtra(POSITION + "1") as OrderDetBean.DataBean.OrderBean
                initGoods(orderBean.goods)
                initBuyView(orderBean)
            }

            2 -> {
                type = "sharing_order"
                orderBean = intent.getSerializableExtra(POSITION + "1") as OrderDetBean.DataBean.OrderBean
                initGoods(orderBean.goods)
                initBuyView(orderBean)
            }
        }
        // Only the first goods item decides whether the store-type lookup runs; `store_id!!`
        // throws if the id is null.
        if (orderBean.goods[0].enterprise_id == MainToken.DXP_ID) {
            cPresenter!!.getStoreType(MainToken.store_id!!, object :BaseView<Bean>{
                override fun result(bean: Bean) {
                    if (bean.code == 200) {
                        // storeType is only made visible here; a non-200 code or an error callback
                        // leaves it as the layout set it.
                        if (bean.data.if_shangmao == "1") {
                            findViewById<LinearLayout>(R.id.storeType).visibility = View.VISIBLE
                        }
                    }
                }

                override fun error() {
                }

            })
        }
        findViewById<TextView>(R.id.user_name).text = orderBean.user.nickName
        findViewById<TextView>(R.id.user_tel).text = orderBean.user.mobile
        AdapterUtli.setImgB(findViewById<SimpleDraweeView>(R.id.face), orderBean.user.avatarUrl)
        // Both buttons finish the activity; dismiss also calls App.setShare(45) first.
        msgDialog = MsgDialog(this@HXOrderActivity, object : MsgDialog.OnClick {
            override fun dismiss() {
                App.setShare(45)
                finish()
            }

            override fun go() {
                finish()
            }

        })


    }

    /**
     * btn2's handler reads this adapter's data at click time, so each item's goods_card2 values
     * are taken as they stand then.
     */
    var adapter: BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX, BaseViewHolder>? = null

    private fun initGoods(goods: List<OrderDetBean.DataBean.OrderBean.GoodsBeanX>) {
        // The QR callback does nothing on this screen.
        adapter = AdapterUtli2.getOrderGoods(cPresenter!!, object : AdapterUtli2.EOpenQRListener {
            override fun openQR(position: Int) {
            }
        })
        findViewById<RecyclerView>(R.id.recy).isFocusable = false


        // Vertical scrolling is disabled, so the list does not scroll by itself.
        findViewById<RecyclerView>(R.id.recy).layoutManager = object : LinearLayoutManager(this@HXOrderActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recy).adapter = adapter
        adapter!!.setNewData(goods)
    }

    /**
     * Default empty bean that onCreate replaces from the intent extra.
     */
    var orderBean = OrderDetBean.DataBean.OrderBean()

    companion object {

        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
        fun openMain(context: Context, order: OrderDetBean.DataBean.OrderBean, option: Int) {
            val intent = Intent(context, HXOrderActivity::class.java)
            intent.putExtra(POSITION, option)
            // Adding the char '1' to the string gives the same key as onCreate's POSITION + "1",
            // for example "HXOrderActivity1".
            intent.putExtra(POSITION + '1', order as Serializable)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        val POSITION = "HXOrderActivity"
    }

    /**
     * Gson serializes a list of these into card_info, so the field names become the JSON keys of
     * the request.
     */
    class GoodsCard() {
        var order_goods_id = ""
        var name = ""
        var mobile = ""
        var phone_imei = ""
        var phone_modle = ""
        var productid = ""
        var memoList = ""

        constructor(name: String, goods_id: String, phone: String, phone_code: String, phone_modle: String) : this() {
            this.name = name
            this.order_goods_id = goods_id
            this.mobile = phone
            this.phone_imei = phone_code
            this.phone_modle = phone_modle
        }
    }


    var giftAdapter: BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.ExtractBean, BaseViewHolder>? = null
    private fun initBuyView(good: OrderDetBean.DataBean.OrderBean) {
        Logger.e("ggggggggg", "good!!.title == ")
        // Amounts are shown as raw strings with a ¥ prefix; the coupon is prefixed "- " and the
        // express fee "+ ".
        findViewById<CTextView>(R.id.goods_money).text = "¥" + good.total_price
        findViewById<CTextView>(R.id.you_money).text = "- ¥" + good.coupon_price
        findViewById<CTextView>(R.id.pay_money).text = "¥" + good.pay_price

        // For example, 3 goods give "共3件商品，合计：".
        findViewById<TextView>(R.id.txt).text = "共" + good.goods.size + "件商品，合计："
        findViewById<TextView>(R.id.order_sn).text = "订单号:" + good.order_no
        findViewById<TextView>(R.id.time).text = good.create_time
        findViewById<TextView>(R.id.money).text = "¥" + good.total_price
        findViewById<CTextView>(R.id.fee_money).text = "+ ¥" + good.express_price
        findViewById<LinearLayout>(R.id.bm).visibility = View.VISIBLE

        findViewById<TextView>(R.id.btn2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btn1).visibility = View.GONE

        giftAdapter = AdapterUtli2.getOrderCou()
        findViewById<RecyclerView>(R.id.couponRecy).adapter = giftAdapter
        findViewById<RecyclerView>(R.id.couponRecy).layoutManager = object : LinearLayoutManager(this@HXOrderActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        // With a null gift the coupon list stays empty.
        if (good.gift != null) {
            giftAdapter!!.setNewData(good.gift!!)
        }
        // Only a status of 10 gives btn2 a submitting handler; every other value shows the button
        // as already verified.
        if (good.verify_status.value == 10) {
            findViewById<TextView>(R.id.btn2).setOnClickListener {
                val cardList = mutableListOf<GoodsCard>()
                val paramMap = HashMap<String, String>()
                // Only DXP items are checked and sent. The first failing check (empty phone_code,
                // invalid phone, then empty goods_code) shows a toast and leaves the whole click,
                // so nothing is posted.
                adapter!!.data.forEach {
                    if (it.enterprise_id == MainToken.DXP_ID) {
                        if (it.goods_card2.phone_code == "") {
                            ToastUtils.toast("请填写手机串号")
                            return@setOnClickListener
                        }
                        if (!StringUtils.isMobile(it.goods_card2.phone)) {
                            ToastUtils.toast("手机号填写错误")
                            return@setOnClickListener
                        }
                        if (it.goods_card2.goods_code == "") {
                            ToastUtils.toast("请填写商品编号")
                            return@setOnClickListener
                        }

                        it.goods_card
                        // Copies the item's goods_card2 fields into a GoodsCard, plus
                        // order_goods_id and the item's remark as memoList.
                        val bean = GoodsCard()
                        bean.name = it.goods_card2.name
                        bean.order_goods_id = it.order_goods_id
                        bean.mobile = it.goods_card2.phone
                        bean.phone_imei = it.goods_card2.phone_code
                        bean.phone_modle = it.goods_card2.phone_model
                        bean.productid = it.goods_card2.goods_code
                        bean.memoList = it.remark
                        cardList.add(bean)
                    }
                }
                // store_type is included only when the first goods item is DXP, matching the check
                // in onCreate.
                if (good.goods[0].enterprise_id == MainToken.DXP_ID) {
                    if(findViewById<RadioButton>(R.id.radio1).isChecked) store_type = "0"
                    if(findViewById<RadioButton>(R.id.radio2).isChecked) store_type = "1"
                    paramMap["store_type"] = store_type
                }

                paramMap["verify_code"] = good.verify_code
                paramMap["type"] = type
                // card_info is omitted when no DXP items exist; two DXP items give a JSON array of
                // two objects.
                if (cardList.size != 0) {
                    val body = Gson().toJson(cardList)
                    paramMap["card_info"] = body
                }
                // A 200 code shows the success dialog; any other code toasts bean.msg; a network
                // error is ignored and the button stays usable.
                cPresenter!!.postHXOrderDet(paramMap, object : BaseView<CBean> {
                    override fun result(bean: CBean) {
                        if (bean.code == 200) {
                            msgDialog!!.show()
                            msgDialog!!.setTitle("核销成功")
                            msgDialog!!.setTxt("订单号：${good.order_no},核销成功")
                            msgDialog!!.setBtn1("返回首页")
                            msgDialog!!.setBtn2("继续扫码")

                            // Swapping in an empty listener stops repeat taps from posting the
                            // same verification again.
                            findViewById<TextView>(R.id.btn2).text = "该订单已核销"
                            findViewById<TextView>(R.id.btn2).setOnClickListener {

                            }
                        } else ToastUtils.toast(bean.msg)
                    }

                    override fun error() {

                    }

                })



            }
        } else {
            // An order that is already verified sends no request; a tap only reopens the success
            // dialog.
            findViewById<TextView>(R.id.btn2).text = "该订单已核销"
            findViewById<TextView>(R.id.btn2).setOnClickListener {
                msgDialog!!.show()
                msgDialog!!.setTitle("核销成功")
                msgDialog!!.setTxt("订单号：${good.order_no},核销成功")
                msgDialog!!.setBtn1("返回首页")
                msgDialog!!.setBtn2("继续扫码")



            }
        }


    }
}
