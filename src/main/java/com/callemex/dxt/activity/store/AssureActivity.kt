/*
 * Shows a deposit payment screen. onCreate loads the deposit tiers through CPresenter.getAssure
 * and lists them as radio buttons, with a custom-amount choice added last. The radio listener and
 * the pay button use pay_tpye and pay_money to pass the chosen amount along. After
 * ChongPopupwindow returns a payment method, postAssure creates the order. For Alipay, the
 * returned payment string goes to PayTask on a worker thread, and the result comes back to
 * mHandler. App.share is set to 0 on create and to 3 on success, and at 3 the screen closes itself
 * in mHandler and in onResume.
 */
package com.callemex.dxt.activity.store

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.PayResult
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.web.WebJsActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Assure
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.popup.ChongPopupwindow
import com.callemex.dxt.utli.Constants
import com.callemex.dxt.utli.MainToken
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class AssureActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    var pay_money = "" //支付金额
    var min_money = "" //最小金额
    /**
     * Holds the text of the checked radio button; it stays empty until a button is checked.
     */
    var pay_tpye = ""
    /**
     * Reused by every payment attempt; put overwrites the same four keys each time, and it is
     * cleared only in onCreate.
     */
    var parame: HashMap<String, String> = HashMap()

    // Made when a payment starts: the SDK reads the application context, which a field initializer has not yet.
    lateinit var msgApi: IWXAPI
    /**
     * One request object reused by wechat, which overwrites all of its fields before each send.
     */
    var req: PayReq =PayReq()

    /**
     * Tags the message carrying the Alipay result, so handleMessage can tell it apart.
     */
    val SDK_PAY_FLAG = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assure)
        // Reset so that onResume does not finish this new screen because of an earlier successful
        // payment.
        App.share = 0

        val topTitle: CTextView = findViewById(R.id.top_title)
        topTitle.setText("保证金")

        cPresenter = CPresenter(this)
        parame.clear()//数据
        cPresenter!!.getAssure(object : BaseView<Assure> {
            override fun result(bean: Assure) {
                if (bean.code == 200) {
                    // An empty server minimum falls back to the first tier's amount, e.g.
                    // min_money "" and one.money "500" give "500".
                    if (bean.data.min_money=="") min_money = bean.data.list.get(0).one.money else min_money = bean.data.min_money
                    val data = bean.data.list.get(0)
                    val array = ArrayList<String>()
                    // Labels take the form money(explain), e.g. "500(basic)"; the radio listener
                    // later reads the amount back by cutting at "(".
                    array.add(data.one.money + "(" + data.one.explain + ")")
                    array.add(data.two.money + "(" + data.two.explain + ")")
                    // This literal must match the comparisons in the radio listener and the pay
                    // button handler.
                    array.add("自定义金额")
                    addView(array)
                }
                // This runs even when code is not 200; ?. skips the call when the group has no
                // buttons.
                val radio = findViewById<RadioGroup>(R.id.radio)
                val childAt = radio.getChildAt(0)
                childAt?.isClickable = true
            }

            override fun error() {
            }
        })

        //缴纳保证金额度要求
        val tv2: TextView = findViewById(R.id.tv2)
        tv2.setOnClickListener {
            WebJsActivity.openMain(this, "缴纳保证金额度要求", HttpApi.WEB_URL + "9")
        }
        val radio: RadioGroup = findViewById(R.id.radio)
        // Checking the first button in addView also fires this listener, so the first tier is
        // selected without a tap.
        radio.setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = radio.findViewById(checkedId)
            pay_tpye = radio.text.toString()
            if(pay_tpye.equals("自定义金额")){
                val line: LinearLayout = findViewById(R.id.line)
                line.visibility=View.VISIBLE
            }else{
                val line: LinearLayout = findViewById(R.id.line)
                line.visibility=View.GONE
               // For "500(basic)", fd is 3 and pay_money becomes "500".
               val fd= pay_tpye.indexOf("(")
                pay_money = pay_tpye.substring(0,fd)
            }
        }
        val btn: TextView = findViewById(R.id.btn)
        btn.setOnClickListener {
            hideSoftKeyBoard()
            // An empty value means no radio button was ever checked.
            if(pay_tpye.equals("")){
                ToastUtils.toast("请选择缴费金额")
                return@setOnClickListener
            }
            if(pay_tpye.equals("自定义金额")){
                pay_money = findViewById<EditText>(R.id.money_et).text.toString()
                if(pay_money.equals("")){
                    ToastUtils.toast("请填写缴费金额")
                    return@setOnClickListener
                }
                else
                if((pay_money.toDouble()-min_money.toDouble())<0) {
                    ToastUtils.toast("缴费金额不能小于最小金额" + min_money)
                    return@setOnClickListener
                }
            }
            // The popup shows the amount and reports the method the user picks through payOption.
            ChongPopupwindow(this,pay_money, object : ChongPopupwindow.OnPayClickListener {
                override fun payOption(option: String) {
                    // MainToken must hold store_id and token here; !! throws if either one is
                    // null.
                    parame.put("store_id", MainToken.store_id!!)
                    parame.put("money", pay_money)
                    parame.put("token", MainToken.token!!)
                    parame.put("pay_type", option.toString())
                    cPresenter!!.postAssure(parame, object : BaseView<Assure> {
                        override fun result(bean: Assure) {
                            if (bean.code == 200) {
                                when (option) {
                                    // The payment field of the response is the order string that
                                    // the Alipay SDK expects.
                                    Constants.alipay -> aliPay(bean.data!!.payment)
                                    Constants.wechatPay -> {}
                                    Constants.unionPay -> {}
                                }
                            }else
                                ToastUtils.toast(bean.msg)
                        }

                        override fun error() {
                        }
                    })
                }
            }).showAsDropDown(getWindow().decorView)
        }

        //返回
        val back: FrameLayout = findViewById(R.id.back)
        back.setOnClickListener {
            finish()
        }
    }

    /**
     * Replaces any old buttons with one button per label, in the order given, then checks the
     * first one.
     */
    fun addView(array: ArrayList<String>) {
        val radio = findViewById<RadioGroup>(R.id.radio)
        radio.removeAllViews()
        for (a in array) {
            val radioButton = RadioButton(this).apply {
                this.isChecked
                this.text = a
            }
            radio.addView(radioButton)
        }
        val childAt = radio.getChildAt(0)
        (childAt as RadioButton).isChecked = true
    }

    /**
     * Fills req from the server's prepay fields, with the fixed package value "Sign=WXPay",
     * registers the app id and sends the request to WeChat.
     */
    fun wechat(bean: MyBean) {
        msgApi = WXAPIFactory.createWXAPI(this, Constants.WX_ID)
        req.appId = bean.appid
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.packageValue = "Sign=WXPay"
        req.timeStamp = bean.timestamp
        req.nonceStr = bean.noncestr
        req.sign = bean.sign

        Log.e("genPayReq  ", Gson().toJson(bean));
        msgApi.registerApp(req.appId)
        msgApi.sendReq(req)
    }

    /**
     * payV2 blocks until the user finishes in the Alipay UI, so it runs on a new thread. Its
     * result map comes back to the main thread through mHandler.
     */
    private fun aliPay(orderInfo: String) {
        Logger.e("sssssss", "orderInfo == " + orderInfo)
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may show
     * toasts and call finish.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // Wraps the raw result map from payV2 so that its status code can be read.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.getResultStatus()
                    // In the code's own branches, "9000" is success, "6001" is a user cancel, and
                    // every other status counts as a failure.
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        // Setting share to 3 makes onResume close this screen as well.
                        App.share = 3
                        Toast.makeText(
                            applicationContext,
                            "支付成功", Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                    else if (TextUtils.equals(resultStatus, "6001"))
                        Toast.makeText(
                            applicationContext,
                            "操作已经取消", Toast.LENGTH_SHORT
                        )
                            .show()
                    else
                        Toast.makeText(
                            applicationContext,
                            "支付失败", Toast.LENGTH_SHORT
                        ).show()
                }
            }
        }
    }

    /**
     * Closes the screen on return if some payment has set App.share to 3.
     */
    override fun onResume() {
        super.onResume()
        if(App.share==3){
            finish()
        }
    }
}
