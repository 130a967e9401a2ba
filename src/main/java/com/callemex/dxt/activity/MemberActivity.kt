/*
 * Shows the signed-in user's membership card and lets them buy a higher level through Alipay or
 * WeChat Pay. onCreate fills the header from MainToken, then asks the presenter for the card
 * state. That callback sets weigh and price and only then requests the grade list, whose handler
 * gradeView filters the levels and builds the upgrade popup. Choosing a level calls OnClick,
 * choosing a pay method calls upgrade, and commitView starts the SDK named by option. A successful
 * Alipay result re-runs the card-state request, so the screen and the level list refresh.
 */
package com.callemex.dxt.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.popup.ChongPopupwindow
import com.callemex.dxt.popup.MemberPopupwindow
import com.callemex.dxt.utli.Constants
import com.callemex.dxt.utli.MainToken
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.text.DecimalFormat

/**
 * Implements MemberPopupwindow.MemberListener so the level popup reports the chosen level back
 * through OnClick.
 */
class MemberActivity : BaseActivity(), MemberPopupwindow.MemberListener {
    var cPresenter: CPresenter? = null
    var chongPopupwindow: ChongPopupwindow? = null
    var memberPopupwindow: MemberPopupwindow? = null
    /**
     * Level weight of the current card, taken from the card-state response; it stays 0 until that
     * response arrives.
     */
    var weigh: Int = 0
    /**
     * Largest level weight seen in the grade list. Starting at 1 means a level-1 card with no
     * higher grade in the list also hides the upgrade bar.
     */
    var weighL: Int = 1
    var price: String = ""
    /**
     * Level picked in the popup; upgrade reads its price and id, so OnClick must set it first.
     */
    var cateBean: CateBean.DataBean? = null
    /**
     * Levels at or below the current card, collected by gradeView so they can be removed from the
     * list the popup shows.
     */
    var data = arrayListOf<CateBean.DataBean>()

    //获取所有vip级别
    var gradeView: BaseView<CateBean> = object : BaseView<CateBean> {
        override fun error() {

        }

        override fun result(bean: CateBean) {
            if (bean.code == 200) {
                //去除等级小于 该实体类 weigh 值的vip级别
                for (str in bean.data) {
                    // The running maximum decides below whether any upgrade exists at all.
                    if (this@MemberActivity.weighL < str.weigh) {
                        this@MemberActivity.weighL = str.weigh
                    }
                    // A higher level stays in the list, but its price becomes the difference from
                    // the current card, with two decimals: with price "100" and a level priced
                    // "300", the popup shows "200.00".
                    if (this@MemberActivity!!.weigh < str.weigh) {
                        //升级需补差价
                        str.price =
                            DecimalFormat("#0.00").format(
                                str.price.toDouble() - price.toDouble()
                            ).toString()
                        continue
                    } else {
                        // Levels that are not higher go to data, so the removeAll below can drop
                        // them.
                        this@MemberActivity!!.data.add(str)
                    }
                }
                // bean.data now holds only levels above weigh: with weights 1, 2 and 3 and weigh
                // 2, only level 3 remains and weighL is 3.
                bean.data.removeAll(this@MemberActivity!!.data)
                Logger.e("fffffff", "weighL ==$weighL")
                Logger.e("fffffff", "weigh ==$weigh")
                //当前等级已是最高等级，则无法升级
                if (weighL == weigh) {
                    // When the highest weight equals the card's own weight, no higher level
                    // exists, so the upgrade bar is hidden.
                    findViewById<LinearLayout>(R.id.bm).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.bm).visibility = View.VISIBLE
                    // The popup is rebuilt from the filtered list on each grade response,
                    // including the refresh after a payment.
                    memberPopupwindow = MemberPopupwindow(
                        this@MemberActivity,
                        bean.data,
                        this@MemberActivity
                    )
                    //点击升级
                    findViewById<LinearLayout>(R.id.bm).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            memberPopupwindow!!.showAtLocation(
                                this@MemberActivity.window.decorView,
                                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
                            )
                        }
                    })
                }
            }
        }
    }

    /**
     * Request body for commitCard: pay_type is set when a pay method is chosen, and money and
     * card_id are set in upgrade.
     */
    var parame = hashMapOf<String, String>()
    /**
     * Last chosen pay method; commitView compares it with the Constants values to decide which SDK
     * to start.
     */
    var option = ""

    //支付部分(支付宝，微信，银联)
    var commitView: BaseView<MyBean> = object : BaseView<MyBean>{
        // On code 200, data holds an Alipay order string or a WeChat pay_info object, depending on
        // option; the unionPay branch does nothing. Any other code shows bean.msg as a toast.
        override fun result(bean: MyBean) {
            if (bean.code == 200) {
                if (option == Constants.alipay) {
                    try {
                        // Exceptions thrown while reading the order or starting the thread are
                        // only logged; the user sees no message.
                        this@MemberActivity.setAliPay(bean.data.code)
                    } catch (e: Exception) {
                        Logger.e("bbbbbbbbbbb", "Exception == $e")
                    }

                } else if (option == Constants.wechatPay) {
                    this@MemberActivity.wechat(bean.data.wechat)

                } else if (option == Constants.unionPay) {
                }
            } else {
                ToastUtils.toast(bean.msg)
            }
        }

        override fun error() {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member)
        // The presenter must exist before any request; every later call dereferences it with !!.
        cPresenter = CPresenter(this)
        val mCollar: FrameLayout = findViewById(R.id.back)
        mCollar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // An enterprise id sets the enterprise name as title and shop name; otherwise the app name
        // is used and the card switches to the alternate backgrounds.
        if (MainToken.enterprise_id != "0"
            && MainToken.enterprise_id != ""
        ) {
            findViewById<CTextView>(R.id.top_title).text =
                MainToken.enterprise_name + "会员卡"
            findViewById<TextView>(R.id.shop_name).text = MainToken.enterprise_name
        } else {
            findViewById<CTextView>(R.id.top_title).text = resources.getString(R.string.app_name) + "会员卡"
            findViewById<LinearLayout>(R.id.linear1).setBackgroundResource(R.mipmap.member12)
            findViewById<LinearLayout>(R.id.linear).setBackgroundResource(R.mipmap.member_bg2)
        }

        if (MainToken.face != "") {
            AdapterUtli.setImgB(findViewById<SimpleDraweeView>(R.id.face), MainToken.face)
        }
        findViewById<TextView>(R.id.name).text = MainToken.userName
        // The grade request is sent only from inside this callback, because gradeView needs weigh
        // and price to filter and reprice the levels.
        cPresenter!!.getMembertate(object : BaseView<Bean> {
            override fun result(bean: Bean) {
                if (bean.code == 200) {
                    findViewById<TextView>(R.id.number).text = "NO." + bean.data.card_number
                    findViewById<WebView>(R.id.webView).isFocusable = false
                    //vip 级别的weigh
                    weigh = bean.data.card_info.weigh
                    //智能升级，需要的补差的价格
                    price = bean.data.card_info.price
                    //获取该实体类等级之上的所有级别vip
                    cPresenter!!.getGradeInfo(gradeView)
                    //vip权限介绍
                    findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                        null,
                        bean.data.card_info.ability_content,
                        "text/html",
                        "utf-8",
                        null
                    )
                    findViewById<TextView>(R.id.tv).text =
                        "欢迎您，尊贵的" + bean.data.card_info.customer_name
                }
            }

            override fun error() {
            }
        })
    }


    //选择完支付方式后的接口调用
    override fun OnClick(data: CateBean.DataBean) {
        // Stored before the pay popup opens, so upgrade can read this level's price and id once a
        // method is chosen.
        cateBean = data
        chongPopupwindow = ChongPopupwindow(this, data.price,
            object : ChongPopupwindow.OnPayClickListener {
                override fun payOption(str: String) {
                    // option is set before upgrade sends the request, because commitView reads it
                    // when the response arrives.
                    chongPopupwindow!!.dismiss()
                    option = str
                    parame["pay_type"] = str
                    upgrade(data.weigh)
                }

            })
        chongPopupwindow!!.showAtLocation(this.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    private fun upgrade(weigh: Int) {
        // money is the level's price, which gradeView already replaced with the difference for
        // higher levels.
        this.parame["money"] = cateBean!!.price
        this.parame["card_id"] = cateBean!!.id
        cPresenter!!.commitCard(parame, commitView)
    }


    /**
     * 支付宝
     */
    private fun setAliPay(orderInfo: String) {
        // payV2 waits for the user to finish paying, so it runs on a new thread and posts its
        // result map to mAliHandler as message 0.
        val payRunnable = Runnable {
            val alipay = PayTask(this@MemberActivity)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 0
            msg.obj = result
            mAliHandler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and can update views.
     */
    var mAliHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            @Suppress("UNCHECKED_CAST")
            val map: Map<String, String> = msg.obj as Map<String, String>
            val resultStatus = map.get("resultStatus")
            // "9000" shows success and reloads the card, "6001" shows a cancel message, and any
            // other value, including a missing one, shows failure.
            when {
                "9000" == resultStatus -> {
                    ToastUtils.toast("支付成功")

                    // Repeats the onCreate card-state handling; its call to getGradeInfo filters
                    // the levels again against the new weight.
                    cPresenter!!.getMembertate(object : BaseView<Bean> {
                        override fun result(bean: Bean) {
                            if (bean.code == 200) {
                                findViewById<TextView>(R.id.number).text =
                                    "NO." + bean.data.card_number
                                findViewById<WebView>(R.id.webView).isFocusable = false
                                //vip 级别的weigh
                                weigh = bean.data.card_info.weigh
                                //智能升级，需要的补差的价格
                                price = bean.data.card_info.price
                                //获取该实体类等级之上的所有级别vip
                                cPresenter!!.getGradeInfo(gradeView)
                                //vip权限介绍
                                findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                                    null,
                                    bean.data.card_info.ability_content,
                                    "text/html",
                                    "utf-8",
                                    null
                                )
                                findViewById<TextView>(R.id.tv).text =
                                    "欢迎您，尊贵的" + bean.data.card_info.customer_name
                            }
                        }

                        override fun error() {

                        }
                    })
                }
                "6001" == resultStatus -> ToastUtils.toast("取消了支付")
                else -> ToastUtils.toast("支付失败")
            }
        }
    }

    // Made when a payment starts: the SDK reads the application context, which a field initializer has not yet.
    lateinit var msgApi: IWXAPI
    /**
     * A single PayReq is reused, and each wechat call overwrites every field it sends.
     */
    var req = PayReq()
    /**
     * 微信
     */
    fun wechat(bean: MyBean.Pay_info) {
        // A new API instance is made for each payment.
        msgApi = WXAPIFactory.createWXAPI(this, Constants.WX_ID)

        req.appId = bean.appid
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        // The package value is fixed; all the other fields are copied from the server's pay_info.
        req.packageValue = "Sign=WXPay"
        req.timeStamp = bean.timestamp
        req.nonceStr = bean.noncestr
        req.sign = bean.sign
        Log.e("genPayReq  ", Gson().toJson(bean))
        // The app is registered with the appid from the response before the request is sent.
        msgApi.registerApp(req.appId)
        msgApi.sendReq(req)
    }


}
