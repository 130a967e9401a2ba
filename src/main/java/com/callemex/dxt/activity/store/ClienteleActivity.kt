/*
 * Builds a form that sends one or more kinds of coupon for one goods item to a user found by an
 * 11-character code. Typing in the search field starts a lookup through CPresenter, and infoView
 * handles the result and sets user_id. Goods and gift picks are made in SearchDataActivity and
 * come back through App.share and MainToken, which onResume reads. The submit button checks the
 * chosen coupon kinds, fills a CouponInfo, turns it into URI-encoded JSON and sends it with the
 * goods, store, user and enterprise ids, then shows the reply in MsgDialog.
 */
package com.callemex.dxt.activity.store

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.IMBaseActivity
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.bean.ListBean
import com.callemex.dxt.bean.UserBean
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class ClienteleActivity : IMBaseActivity() {
    var msgDialog: MsgDialog? = null
    var adapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    var cPresenter: CPresenter? = null
    var price = 0.0
    /**
     * Empty means no user has been found yet; submitting is refused while it is empty.
     */
    var user_id = ""
    /**
     * Set only by initGoods; submitting is refused while it is empty.
     */
    var goods_id = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clientele)
        cPresenter = CPresenter(this)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.area).visibility = View.GONE

        findViewById<EditText>(R.id.serach).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val yqm = s!!.toString()
                // Only input of exactly 11 characters starts a lookup. Any other length clears the
                // current user and hides the user area, so editing a found code forces a new
                // lookup.
                if (yqm.length == 11)
                    cPresenter!!.getYqmInfo(yqm, infoView)
                else {
                    user_id = ""
                    findViewById<View>(R.id.area).visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })




        msgDialog = MsgDialog(this, object : MsgDialog.OnClick {
            override fun go() {
                msgDialog!!.dismiss()
            }

            // Choosing this dialog button sets App.share to 44 before the screen closes.
            override fun dismiss() {
                App.share = 44
                finish()
            }
        })
        // The operator-option buttons' click listeners and the submit handler both use this value.
        // It holds the raw text of the last option tapped and stays empty until one is tapped.
        var couponMoney = ""
        cPresenter!!.getSpecialCoupon(object : BaseView<ListBean> {
            override fun result(bean1: ListBean) {
                if (bean1.code == 200) {
                    // The group is rebuilt from the returned strings. Each label gets two leading
                    // spaces, but the value stored on click is the bare string.
                    findViewById<RadioGroup>(R.id.radio).removeAllViews()
                    for (i in bean1.data) {
                        val radio = RadioButton(this@ClienteleActivity)
                        radio.setButtonDrawable(R.drawable.car_sel)
                        radio.text = "  $i"
                        findViewById<RadioGroup>(R.id.radio).addView(radio)
                        // The layout params exist only after addView, so this cast must follow it.
                        val params: RadioGroup.LayoutParams = radio.getLayoutParams() as RadioGroup.LayoutParams
                        params.setMargins(5, 5, 5, 5);
                        radio.setOnClickListener { couponMoney = i }
                    }

                    // The group is 25dp tall per option, and the container gets an extra half row.
                    // For example, if dip2px gives 50 px, then 3 options make a 150 px group and a
                    // 175 px container.
                    findViewById<RadioGroup>(R.id.radio).layoutParams.height = StringUtils.dip2px(25f, this@ClienteleActivity) * bean1.data.size
                    findViewById<LinearLayout>(R.id.linear5).layoutParams.height = (StringUtils.dip2px(25f, this@ClienteleActivity) * (bean1.data.size + 0.5)).toInt()
                }
            }

            override fun error() {}
        })

        // The picked goods come back in onResume through App.share and MainToken.
        findViewById<View>(R.id.goods).setOnClickListener { SearchDataActivity.openMain(this,0) }
        findViewById<View>(R.id.money2).setOnClickListener {
            // Tapping this checks the gift box first. initGift unchecks it again if the returned
            // gift list is empty.
            findViewById<CheckBox>(R.id.check_coupon2).isChecked = true
            SearchDataActivity.openMain(this@ClienteleActivity,1)
        }
        findViewById<View>(R.id.btn).setOnClickListener {
            var couponInfo: CouponInfo? = null
            // At least one of these five boxes must be checked. coupon4 is never filled, so it is
            // sent with its defaults.
            if (findViewById<CheckBox>(R.id.check_coupon1).isChecked || findViewById<CheckBox>(R.id.check_coupon2).isChecked ||
                            findViewById<CheckBox>(R.id.check_coupon3).isChecked || findViewById<CheckBox>(R.id.check_coupon5).isChecked || findViewById<CheckBox>(R.id.check_coupon6).isChecked)
                couponInfo = CouponInfo()
            if (couponInfo == null) {
                toast("请选择优惠券类型")
                return@setOnClickListener
            }
            if (findViewById<CheckBox>(R.id.check_coupon1).isChecked) {
                val money = findViewById<EditText>(R.id.money1).text.toString()
                if (money == "") {
                    toast("请输入代金券金额")
                    return@setOnClickListener
                }
                // An unchecked voucher or trade-in kind sends an empty money field. Kinds 5 and 6
                // send "0" instead.
                couponInfo.coupon1.money = money
            } else
                couponInfo.coupon1.money = ""

            if (findViewById<CheckBox>(R.id.check_coupon2).isChecked) {
                // "a" is the marker for no gift chosen. initGift builds values like "a_7_9" and
                // "a,Cup,Pen", so the id becomes "7_9" and the name becomes "Cup,Pen".
                if (gift_id=="a"){
                    toast("请选择赠送的礼品")
                    return@setOnClickListener
                }
                couponInfo.coupon2.gift_id = gift_id.replace("a_","")
                couponInfo.coupon2.gift_name = gift_name.removePrefix("a,")
                Logger.e("edddddddd", " gift_name== " + couponInfo.coupon2.gift_name)
            }

            else
                couponInfo.coupon2.gift_id = ""
            if (findViewById<CheckBox>(R.id.check_coupon3).isChecked) {
                val money = findViewById<EditText>(R.id.money3).text.toString()
                if (money == "") {
                    toast("请输入以旧换新券数量")
                    return@setOnClickListener
                }
                couponInfo.coupon3.money = money
            } else
                couponInfo.coupon3.money = ""

            if (findViewById<CheckBox>(R.id.check_coupon5).isChecked) {
                if (couponMoney=="") {
                    ToastUtils.toast("请选择运营商优惠方式")
                    return@setOnClickListener
                } else
                    couponInfo.coupon5.money = couponMoney
            } else
                couponInfo.coupon5.money = "0"

            if (findViewById<CheckBox>(R.id.check_coupon6).isChecked) {
                val rb1 = findViewById<RadioButton>(R.id.radio61)
                val rb2 = findViewById<RadioButton>(R.id.radio62)
                if (!rb1.isChecked&&!rb2.isChecked) {
                    toast("请选择会员卡优惠方式")
                    return@setOnClickListener
                } else {
                    // The first button sends "100" and the second sends "50". If both were
                    // checked, the second wins because it is assigned last.
                    if  (rb1.isChecked)
                        couponInfo.coupon6.money = "100"
                    if  (rb2.isChecked)
                        couponInfo.coupon6.money = "50"
                }

            } else
                couponInfo.coupon6.money = "0"

            // The goods and user checks run after the coupon checks, so coupon errors are shown
            // first.
            if (goods_id == "") {
                toast("请选择优惠商品")
                return@setOnClickListener
            }
            if (user_id == "") {
                toast("请输入用户信息")
                return@setOnClickListener
            }
            if (user_id == "") {
                toast("请输入用户信息")
                return@setOnClickListener
            }
            // The `!!` on the MainToken ids throws if either id is null.
            val info = HashMap<String, String>()
            info["goods_id"] = goods_id
            info["store_id"] = MainToken.store_id!!
            info["user_id"] = user_id
            info["enterprise_id"] = MainToken.enterprise_id2!!
            // The JSON is percent-encoded so it travels as a single string field.
            info["coupon_info"] = Uri.encode(Gson()!!.toJson(couponInfo))
            Logger.e("vbbbbbbbbbb", "coupon_info == " + Gson()!!.toJson(couponInfo))
            // The reply message is shown whatever the reply code is. The dialog offers going back
            // to the home page or sending again.
            cPresenter!!.sendCoupon(info, object : BaseView<CBean> {
                override fun result(bean1: CBean) {
                    toast(bean1.msg)
                    msgDialog!!.show()
                    msgDialog!!.setTitle(bean1.msg)
                    msgDialog!!.setTxt("优惠券发送,"+bean1.msg)
                    msgDialog!!.setBtn1("返回首页")
                    msgDialog!!.setBtn2("继续发送")
                }

                override fun error() {}
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // App.share works as a one-time signal from the search screen: 71 means goods were picked
        // and 72 means gifts were picked. It is reset to 0 so a later resume does not apply the
        // same pick twice.
        when (App.share) {
            71 -> initGoods(MainToken.goodsDate!!)
            72 -> initGift(MainToken.giftDate!!)
            else -> {
            }
        }
        App.share = 0
    }
    var gift_id = "a"
    var gift_name = "a"
    /**
     * State is rebuilt from scratch on each call. With gifts 7 "Cup" and 9 "Pen", gift_id becomes
     * "a_7_9", gift_name becomes "a,Cup,Pen", and the label reads "CupPen", since names are joined
     * with no separator.
     */
    private fun initGift(dataBean: ArrayList<CateBean.DataBean>) {
        gift_id = "a"
        gift_name = "a"
        // An empty list unchecks the gift box and brings back the prompt text.
        if (dataBean!!.size==0) {
            findViewById<CheckBox>(R.id.check_coupon2).isChecked = false
            findViewById<TextView>(R.id.money2).text = "请选择赠送的礼品"
            gift_id = "a"
            gift_name = "a"
        } else {
            findViewById<CheckBox>(R.id.check_coupon2).isChecked = true
            var str = ""
            for (i in dataBean) {
                str += i.name
                gift_id += "_" + i.productid
                gift_name += "," + i.name
            }
            Logger.e("edddddddd", " gift_name== " + gift_name)
            findViewById<TextView>(R.id.money2).text = str
        }


    }

    private fun initGoods(dataBean: GoodsListBean.DataBeanX.ListBean.DataBean) {
        // Nothing changes unless goods_name is present. When it is, the picker prompt is swapped
        // for the goods card.
        if (dataBean!!.goods_name != null) {
            goods_id = dataBean!!.goods_id
            findViewById<View>(R.id.sel_goods).visibility = View.GONE
            findViewById<View>(R.id.goods_info).visibility = View.VISIBLE
            // Any exception while loading the first image is ignored, so the name and price still
            // show.
            try {
                AdapterUtli.setImgB(findViewById(R.id.goods_img), dataBean!!.image!![0].file_path)
            } catch (e: Exception) {
            }
            findViewById<TextView>(R.id.goods_name).text = dataBean!!.goods_name
            // The displayed price comes from the first SKU.
            findViewById<TextView>(R.id.goods_price).text = "¥ " + dataBean!!.sku!![0].goods_price
            price = dataBean!!.goods_min_price!!.toDouble()
        }
    }

    /**
     * Gson turns this into JSON with keys coupon1 to coupon6, and each key holds the four string
     * fields of Info. Each coupon kind fills only the fields it needs and leaves the rest as empty
     * strings.
     */
    class CouponInfo {
        var coupon1 = Info()
        var coupon2 = Info()
        var coupon3 = Info()
        var coupon4 = Info()
        var coupon5 = Info()
        var coupon6 = Info()

        class Info {
            var money = ""
            var type = ""
            var gift_id = ""
            var gift_name = ""

        }
    }

    //获取邀请码和手机号
    var infoView: BaseView<UserBean> = object : BaseView<UserBean> {
        override fun result(bean1: UserBean) {
            if (bean1.code == 200) {
                findViewById<View>(R.id.yqmRl).visibility = View.VISIBLE
                findViewById<View>(R.id.area).visibility = View.VISIBLE
                // When the lookup returns a different user, the shared gift list is cleared and
                // the gift row is reset, so gifts picked for one user are not sent to another.
                if (user_id!=bean1.data.user_id) {
                    MainToken.giftDate.clear()
                    initGift(MainToken.giftDate!!)
                }
                user_id = bean1.data.user_id
                AdapterUtli.setImgB(findViewById(R.id.face), bean1.data.avatarUrl)
                if (bean1.data.nickName == "")
                    findViewById<TextView>(R.id.name).text = bean1.data.mobile
                else
                    findViewById<TextView>(R.id.name).text = bean1.data.nickName
                findViewById<TextView>(R.id.phone).text = bean1.data.mobile
            } else {
                Logger.e("ffffff", "sssss3")
                // On a failed lookup the server message is shown and the area is hidden. user_id
                // keeps its earlier value.
                ToastUtils.toast(bean1.msg)
                findViewById<View>(R.id.area).visibility = View.GONE

            }

        }

        override fun error() {}
    }

    override fun finish() {
        // The shared gift list is cleared on every exit, so the next opening of this screen starts
        // with no gifts.
        MainToken.giftDate.clear()
        super.finish()
    }

    /**
     * Lets the handlers above show a message with a short call.
     */
    fun toast(msg: String){
        ToastUtils.toast(msg)
    }

}
