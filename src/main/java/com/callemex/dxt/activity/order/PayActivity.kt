/*
 * Lets the user pick a payment method for an order and starts the payment through that channel.
 * onCreate reads the order id, amount, option and delivery flag from the intent built by the
 * companion openMain overloads, and marks one method row as selected. The pay button asks
 * CPresenter for payment data: getChongCommit when option is 4, otherwise payOrder. The reply is
 * routed by pay_type to aliPay, wechat, getData (UnionPay), store pay or the popup. Alipay results
 * come back to mHandler from a worker thread and UnionPay results arrive in onActivityResult,
 * while App.share is shared state that onResume checks to close the screen.
 */
package com.callemex.dxt.activity.order

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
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
import com.callemex.dxt.activity.EndActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.api.BaseUrl
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.popup.APPPopupwindow
import com.callemex.dxt.utli.Constants
import com.callemex.dxt.utli.MainToken
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx

import org.json.JSONException
import org.json.JSONObject

class PayActivity : BaseActivity() {
    /**
     * Created in onCreate; the button handler uses it with !!, so it relies on onCreate having run
     * first.
     */
    var cPresenter: CPresenter? = null
    /**
     * Read from the "isPeiSong" extra; when true the store-pay row is hidden and the second row
     * starts selected with Alipay.
     */
    var isPeiSong: Boolean = false
    /**
     * Read from the POSITION+"2" extra, defaulting to 0. A value of 4 takes the getChongCommit
     * path with a phone number, 2 switches payOrder to SHARING_GOPAY, and any other value uses
     * GOPAY.
     */
    var option = 0
    /**
     * Row clicks overwrite this, and the pay callbacks switch on it only when the server answers.
     * Tapping another row while a request is in flight therefore changes which branch handles the
     * reply.
     */
    var pay_type = Constants.storePay
    /**
     * Amount text from the POSITION+"1" extra; it is shown in the money label and passed to the
     * popup.
     */
    var mon = ""
    var order_id = ""
    /**
     * Holds the rows in order pay1 to pay5, so a click can clear all of them and keep a single
     * selection.
     */
    var viewAll = ArrayList<View>()
    var appPopupWindow: APPPopupwindow? = null
    // Made when a payment starts: the SDK reads the application context, which a field initializer has not yet.
    lateinit var msgApi: IWXAPI
    /**
     * Reused for every WeChat payment; wechat overwrites each field it sends.
     */
    var req = PayReq()
    /**
     * Passed both to the UnionPay plugin and to verify.
     */
    var mMode = "01"
    /**
     * Receives the transaction number posted by getData. A non-empty string starts the UnionPay
     * plugin, and an empty one shows an error dialog. Going through the handler defers the plugin
     * start until the current callback has returned.
     */
    var mYunHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            Log.e("bbbbbb", " " + msg!!.obj)
            Log.e("bbbbbb", " 22222")
            if (msg == null || msg.obj == null || (msg.obj as String).length == 0) {
                val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this@PayActivity)
                alertDialog.setTitle("错误dddd")
                alertDialog.setMessage("网络连接失败,eed请重试!")
                alertDialog.setNegativeButton(
                    "确定"
                ) { dialog, which -> dialog.dismiss() }
                alertDialog.create().show()
            } else {
                doStartUnionPayPlugin(msg.obj as String, mMode)
            }
        }
    }

    private val TN_URL_01 = BaseUrl.local("http://101.231.204.84:8091/sim/getacptn")

    /**
     * The what value aliPay tags its result with; mHandler ignores messages with any other value.
     */
    val SDK_PAY_FLAG = 1
    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and can show toasts and finish the activity.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // payV2 returns a map, and PayResult wraps it to expose resultStatus.
                val payResult = PayResult(msg.obj as Map<String, String>)
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(applicationContext, "支付成功", Toast.LENGTH_SHORT).show()
                    // When the order id is exactly "PHONE", success only closes this screen
                    // without opening EndActivity.
                    if (!order_id.equals("PHONE")) {
                        EndActivity.openMain(this@PayActivity, 1, true)
                    }
                    finish()
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // 该笔订单取消支付
                    Toast.makeText(applicationContext, "操作已经取消", Toast.LENGTH_SHORT).show()
                    // Cancel and failure both keep the screen open and set App.share to 87, as the
                    // network error callbacks do.
                    App.share = 87
                } else {
                    // 该笔订单支付失败
                    Toast.makeText(applicationContext, "支付失败", Toast.LENGTH_SHORT).show()
                    App.share = 87
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        cPresenter = CPresenter(this)
        isPeiSong = intent.getBooleanExtra("isPeiSong", false)
        val top = findViewById<CTextView>(R.id.top_title)
        top.text = "支付订单"
        // Resetting to 87 here means a leftover 88 cannot close this screen on its first onResume.
        App.share = 87
        // The order id and amount extras must be present; the !! throws when an intent lacks them.
        order_id = intent.getStringExtra(PayActivity.POSITION)!!
        option = intent.getIntExtra(PayActivity.POSITION + "2", 0)
        mon = intent.getStringExtra(PayActivity.POSITION + "1")!!
        findViewById<FrameLayout>(R.id.back).setOnClickListener { v -> finish() }
        appPopupWindow = APPPopupwindow(this, mon)
        // Initial selection: with isPeiSong, pay1 is hidden and pay2 is selected with Alipay;
        // otherwise pay1 is shown and selected with store pay.
        if (isPeiSong) {
            findViewById<RelativeLayout>(R.id.pay1).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.pay2).isSelected = true
            pay_type = Constants.alipay
        } else {
            findViewById<RelativeLayout>(R.id.pay1).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.pay1).isSelected = true
            pay_type = Constants.storePay
        }
        // Option 4 overrides the branch above: pay1 is hidden whatever isPeiSong is, pay2 and pay3
        // are shown, and Alipay is the default.
        if (option == 4) {
            pay_type = Constants.alipay
            findViewById<RelativeLayout>(R.id.pay1).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.pay2).isSelected = true
            findViewById<RelativeLayout>(R.id.pay2).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.pay3).visibility = View.VISIBLE
        }
        viewAll.add(findViewById<RelativeLayout>(R.id.pay1))
        viewAll.add(findViewById<RelativeLayout>(R.id.pay2))
        viewAll.add(findViewById<RelativeLayout>(R.id.pay3))
        viewAll.add(findViewById<RelativeLayout>(R.id.pay4))
        viewAll.add(findViewById<RelativeLayout>(R.id.pay5))
        for (c in viewAll) {
            c.setOnClickListener {
                // Taps on pay4 and pay5 only show a toast and leave both the selection and
                // pay_type unchanged.
                if (findViewById<RelativeLayout>(R.id.pay4) === it || findViewById<RelativeLayout>(R.id.pay5) === it) {
                    ToastUtils.toast("功能开发中")
                } else {
                    // Clears every row, then selects the tapped one, so exactly one row shows as
                    // selected.
                    for (a in viewAll) {
                        a.isSelected = false
                    }
                    it.isSelected = true
                    when (it.id) {
                        R.id.pay1 -> {
                            pay_type = Constants.storePay
                        }
                        R.id.pay2 -> {
                            pay_type = Constants.alipay
                        }
                        R.id.pay3 -> {
                            pay_type = Constants.wechatPay
                        }
                        R.id.pay4 -> {
                            pay_type = Constants.bankPay
                        }
                        R.id.pay5 -> {
                            pay_type = Constants.unionPay
                        }
                    }
                }
            }
        }
        findViewById<TextView>(R.id.btn).setOnClickListener {
            if (option == 4) {
                // This phone extra is written only by the openMain overload that takes a phone,
                // and the !! makes it required on this path.
                val phone: String = intent.getStringExtra(PayActivity.POSITION + "3")!!
                cPresenter!!.getChongCommit(
                    order_id,
                    phone,
                    pay_type, "1",
                    object : BaseView<MyBean> {
                        override fun result(bean: MyBean) {
                            if (bean.code == 200) {
                                // The phone is stored only after a 200 reply and before the
                                // payment channel starts.
                                MainToken.chong_tel = phone
                                // This branch has no store-pay case; with option 4 the pay1 row is
                                // hidden, so store pay cannot be picked there.
                                when (pay_type) {
                                    Constants.alipay -> {
                                        aliPay(bean.data!!.payment)
                                    }

                                    Constants.wechatPay -> {
                                        wechat(bean.data!!.wechat!!)
                                    }

                                    // Bank pay does nothing after a successful reply.
                                    Constants.bankPay -> {
                                    }

                                    Constants.unionPay -> {
                                        getData(bean.data!!.payment!!)
                                    }

                                    Constants.balance -> {
                                        // Shows the popup at the top centre of the window, offset
                                        // 0,0.
                                        appPopupWindow!!.showAtLocation(
                                            getWindow().getDecorView(),
                                            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                                            0,
                                            0
                                        )
                                    }
                                }
                            } else {
                                // Any code other than 200 shows the server message and starts no
                                // payment.
                                ToastUtils.toast(bean.msg!!)
                            }
                        }

                        // A request error only sets App.share; the screen stays open.
                        override fun error() {
                            App.share = 87
                        }
                    })
            } else {
                // Picks the endpoint; for example option 2 uses SHARING_GOPAY, while option 0 or 3
                // keeps GOPAY.
                var url = HttpApi.GOPAY
                if (option == 2)
                    url = HttpApi.SHARING_GOPAY
                cPresenter!!.payOrder(url, order_id, pay_type,
                    object : BaseView<MyBean> {
                        override fun result(bean: MyBean) {
                            if (bean.code == 200) {
                                when (pay_type) {
                                    Constants.alipay -> {
                                        aliPay(bean.data!!.payment)
                                    }

                                    Constants.wechatPay -> {
                                        wechat(bean.data!!.wechat!!)
                                    }

                                    Constants.bankPay -> {
                                    }

                                    // Store pay needs no SDK. The accepted order opens EndActivity
                                    // with false (Alipay success passes true) and closes this
                                    // screen.
                                    Constants.storePay -> {
                                        EndActivity.openMain(
                                            this@PayActivity, 1, false
                                        )
                                        finish()
                                    }

                                    Constants.unionPay -> {
                                        getData(bean.data!!.payment!!)
                                    }

                                    Constants.balance -> {
                                        appPopupWindow!!.showAtLocation(
                                            getWindow().getDecorView(),
                                            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                                            0,
                                            0
                                        )
                                    }
                                }
                            } else {
                                ToastUtils.toast(bean.msg!!)
                            }
                        }

                        override fun error() {
                            App.share = 87
                        }
                    })
            }
        }
        // Builds "¥ " followed by the amount. The span covers index 0 to 1, so only the currency
        // sign is drawn at 12dp; for example "25.00" shows as "¥ 25.00" with a small sign.
        val spannableString = SpannableString("¥ $mon")
        spannableString.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        findViewById<TextView>(R.id.money).text = spannableString
    }

    /**
     * Copies the server's pay info into req, sets the fixed package value "Sign=WXPay", registers
     * the app id, then sends the request. Nothing in this class receives the WeChat outcome.
     */
    fun wechat(bean: MyBean.Pay_info) {
        msgApi = WXAPIFactory.createWXAPI(this, Constants.WX_ID)
        req.appId = bean.appid
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.packageValue = "Sign=WXPay"
        req.timeStamp = bean.timestamp
        req.nonceStr = bean.noncestr
        req.sign = bean.sign
        Log.e("genPayReq  ", Gson().toJson(bean))
        // Registration with the app id comes before sendReq, which uses the same API instance.
        msgApi.registerApp(req.appId)
        msgApi.sendReq(req)
    }

    /**
     * payV2 blocks while it runs its own payment UI, so it is called on a new thread. The result
     * map is posted back to mHandler under SDK_PAY_FLAG.
     */
    fun aliPay(orderInfo: String?) {
        Logger.e("sssssss", "orderInfo == $orderInfo")
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Does not start the plugin itself; it posts the string to mYunHandler, which treats it as the
     * UnionPay transaction number.
     */
    fun getData(order_sn: String) {
        val message: Message = mYunHandler.obtainMessage()
        message.obj = order_sn
        mYunHandler.sendMessage(message)
    }

    fun doStartUnionPayPlugin(tn: String, mode: String) {
        // The two null arguments are passed as they stand; tn and mode come from getData and
        // mMode.
        UPPayAssistEx.startPay(this, null, null, tn, mode)
    }

    /**
     * Handles the UnionPay plugin's reply without checking requestCode and returns silently when
     * data is null. "success", "fail" and "cancel" (any case) each choose a message; any other
     * value shows the dialog with empty text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) {
            return
        }
        var str = ""
        val msg = data.extras!!.getString("pay_result")
        if (msg!!.equals("success", ignoreCase = true)) {
            str = "支付成功！"
            // On success, the sign and data from the result_data JSON go to verify. A JSON error
            // is caught, and the success dialog below still shows.
            if (data.hasExtra("result_data")) {
                val result = data.extras!!.getString("result_data")
                try {
                    val resultJson = JSONObject(result)
                    val sign = resultJson.getString("sign")
                    val dataOrg = resultJson.getString("data")
                    verify(dataOrg, sign, mMode)
                } catch (e: JSONException) {
                }

            }
        } else if (msg.equals("fail", ignoreCase = true)) {
            str = "支付失败！"
        } else if (msg.equals("cancel", ignoreCase = true)) {
            str = "用户取消了支付"
        }
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("支付结果通知")
        builder.setMessage(str)
        builder.setInverseBackgroundForced(true)
        builder.setNegativeButton(
            "确定"
        ) { dialog, which -> dialog.dismiss() }
        builder.create().show()
    }

    private fun verify(msg: String, sign64: String, mode: String): Boolean {
        return true
    }

    /**
     * The openMain overloads write the extras onCreate reads and add FLAG_ACTIVITY_NEW_TASK, so a
     * non-activity context can start this screen. Overloads without option leave it at 0, and
     * those without isPeiSong leave it false. Only the overload with a phone writes POSITION+"3",
     * which option 4 requires.
     */
    companion object {
        fun openMain(context: Context, order_id: String, money: String) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra(PayActivity.POSITION, order_id)
            intent.putExtra(PayActivity.POSITION + "1", money)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun openMain(context: Context, order_id: String, money: String, isPeiSong: Boolean) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra(PayActivity.POSITION, order_id)
            intent.putExtra("isPeiSong", isPeiSong)
            intent.putExtra(PayActivity.POSITION + "1", money)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun openMain(context: Context, order_id: String, money: String, option: Int) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra(PayActivity.POSITION, order_id)
            intent.putExtra(PayActivity.POSITION + "1", money)
            intent.putExtra(PayActivity.POSITION + "2", option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun openMain(
            context: Context,
            order_id: String,
            money: String,
            option: Int,
            isPeiSong: Boolean
        ) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra(PayActivity.POSITION, order_id)
            intent.putExtra(PayActivity.POSITION + "1", money)
            intent.putExtra("isPeiSong", isPeiSong)
            intent.putExtra(PayActivity.POSITION + "2", option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun openMain(
            context: Context,
            order_id: String,
            money: String,
            phone: String,
            option: Int
        ) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra(PayActivity.POSITION, order_id)
            intent.putExtra(PayActivity.POSITION + "1", money)
            intent.putExtra(PayActivity.POSITION + "2", option)
            intent.putExtra(PayActivity.POSITION + "3", phone)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Base key for the extras: plus "1" is the amount, "2" the option and "3" the phone. The
         * private setter means only the companion can change it, and the code here never does.
         */
        var POSITION = "PayActivity"
            private set
    }
    

    /**
     * Starts WeChat's launcher by explicit component with the scanner shortcut extra. Any
     * exception, such as the app not being installed, is caught and shown as a toast.
     */
    @SuppressLint("WrongConstant")
    fun toWeChatScanDirect(context: Context) {
        try {
            val intent = Intent()
            val componentName =
                ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.component = componentName
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = "android.intent.action.VIEW"
            context.startActivity(intent)

        } catch (e: Exception) {
            ToastUtils.toast("打开失败，请检查是否安装了微信")
        }
    }

    /**
     * Opens the fixed alipayqr URI with ACTION_VIEW. If no app resolves it, the exception is
     * caught and a toast is shown.
     */
    fun toAliPayScan(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007")
            intent.data = uri
            context.startActivity(intent)

        } catch (e: Exception) {
            ToastUtils.toast("打开失败，请检查是否安装了支付宝")
        }
    }
    /**
     * Closes the screen when App.share reads 88 on return. Every path in this class sets it to 87,
     * which keeps the screen open.
     */
    override fun onResume() {
        super.onResume()
        if (App.share == 88) {
            finish()
        }
    }
}
