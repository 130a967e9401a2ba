/*
 * Lets the user choose a payment method for one order, starts the payment, and checks the payment
 * status each time the screen comes back into view. The order id and order type arrive as intent
 * extras written by openMain. They are mapped to a pay_type value that every server call sends
 * under the key orderType. Commit does one of three things: hands off to WeChat through PayUtils
 * with a path string, asks the server for an Alipay URL to load in the WebView, or goes straight
 * to queryOrderType for the store option. onResume refreshes the amount and the status, and a
 * SUCCESS status either closes the screen or routes to a result screen through queryOrderType.
 */
package com.callemex.dxt.activity.order.pay

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.ToastUtils
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.details.PeiSongOrderDetailActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.AliPayBean
import com.callemex.dxt.bean.BaseHaveResultM
import com.callemex.dxt.bean.PayMsgBean
import com.callemex.dxt.dialog.MyBaseDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.util.PayUtils
import com.callemex.dxt.util.WebViewLifecycleUtils
import com.callemex.dxt.view.clickDelay

import kotlinx.android.synthetic.main.activity_pay_confirm.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PayConfirmActivity : BaseActivity(), View.OnClickListener {

    /**
     * Starts at "1", and initView's performClick on the WeChat row also sets it to "1", so WeChat
     * is the default before the user taps anything; later only onClick changes it.
     */
    var payType = "1" // 1 = 微信 3 支付宝2 门店自提
    var order_id = ""
    var order_type = ""
    /**
     * Recomputed before each payment call and in onResume: order_type "3" becomes "2" and any
     * other order_type becomes "1". The server receives this value, not order_type, as orderType.
     */
    var pay_type = ""
    var order_commit_type = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_confirm)
        // Both extras are read with no default; openMain always puts both keys.
        order_id = intent.getStringExtra(ORDERID)
        order_type = intent.getStringExtra(ORDERTYPE)
        // Only order type "2" shows the row that expands and collapses the store-payment option;
        // the store row itself is toggled later in onClick.
        if (order_type.equals("2")) {
            ll_show_shop_pay.visibility = View.VISIBLE
        } else {
            ll_show_shop_pay.visibility = View.GONE
        }
        initView()
    }

    /**
     * Confirmation shown for both the title-bar back arrow and the hardware back key. onCancle
     * finishes the activity and onClick does nothing, so one button leaves the screen and the
     * other keeps the user here.
     */
    fun showDialog() {
        MyBaseDialog(this).setMessageOneText("订单尚未成功支付")
                .setMessageTwoText("是否放弃支付？")
                .setTvOneText("放弃")
                .setTvTwoText("继续支付")
                .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                    override fun onClick() {}
                    override fun onCancle() {
                        finish()
                    }
                })
                .show()
    }

    private fun initWebview() {
        ali_payweb_view.setVerticalScrollBarEnabled(false)
        ali_payweb_view.setHorizontalScrollBarEnabled(false)
        // Passing true also drops cached disk files, so each visit starts the Alipay page with an
        // empty cache.
        ali_payweb_view.clearCache(true)

        val webSettings = ali_payweb_view.getSettings()
        webSettings.setAllowFileAccess(true)
        webSettings.setJavaScriptEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setGeolocationEnabled(true)
        webSettings.setSavePassword(true)
        webSettings.setBlockNetworkImage(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许https和http混合访问
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Images load automatically only on KitKat and later; older devices get the setting turned
        // off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true)
        } else {
            webSettings.setLoadsImagesAutomatically(false)
        }
        // The client decides which URLs stay in this WebView and which go to the Alipay app; the
        // chrome client copies page titles to the activity.
        ali_payweb_view.setWebViewClient(MyWebViewClient())
        ali_payweb_view.setWebChromeClient(MyWebChromeClient())
    }

    private fun initView() {
        // The title-bar back arrow goes through the same confirmation dialog as the hardware back
        // key in onKeyDown.
        app_title_bar.back.clickDelay {
            showDialog()
        }
        llWeiXinPay.setOnClickListener(this)
        llMenDianPay.setOnClickListener(this)
        llZhiFuBaoPay.setOnClickListener(this)
        tvCommit.setOnClickListener(this)
        ll_show_shop_pay.setOnClickListener(this@PayConfirmActivity)
        // Runs onClick for the WeChat row, which marks it selected and sets payType before any
        // user input.
        llWeiXinPay.performClick()
        initWebview()
    }

    /**
     * The three option rows behave like radio buttons: each sets its own isSelected to true and
     * the other two to false, then writes payType. For example, tapping the store row leaves only
     * llMenDianPay selected with payType "2".
     */
    override fun onClick(v: View?) {
        // fastClick comes from BaseActivity; when it returns true, the tap is dropped without
        // changing anything.
        if (fastClick()) {
            return
        }
        when (v!!.id) {
            R.id.llWeiXinPay -> {
                llWeiXinPay.isSelected = true
                llMenDianPay.isSelected = false
                llZhiFuBaoPay.isSelected = false
                payType = "1"
            }
            R.id.llMenDianPay -> {
                llWeiXinPay.isSelected = false
                llMenDianPay.isSelected = true
                llZhiFuBaoPay.isSelected = false
                payType = "2"
            }
            R.id.llZhiFuBaoPay -> {
                llWeiXinPay.isSelected = false
                llMenDianPay.isSelected = false
                llZhiFuBaoPay.isSelected = true
                payType = "3"
            }
            // Only one of the three branches runs, because payType holds a single value at a time.
            R.id.tvCommit -> {
                if (payType == "1") {
                    // The install check runs first; if the app is missing, a toast is shown and no
                    // payment is started.
                    if (PayUtils.isWeixinAvilible(this)) {
                        //微信支付
                        if (order_type.equals("3")) {
                            pay_type = "2"
                        } else {
                            pay_type = "1"
                        }
                        wxPay(order_id, pay_type)
                    } else {
                        ToastUtils.showLong("请先安装微信")
                    }
                }
                if (payType == "3") {
                    if (PayUtils.checkAliPayInstalled(this)) {
                        //支付宝支付
                        if (order_type.equals("3")) {
                            pay_type = "2"
                        } else {
                            pay_type = "1"
                        }
                        alipay(order_id, pay_type)
                    } else {
                        ToastUtils.showLong("请先安装支付宝")
                    }
                }

                // The store option makes no payment request. It passes 0 to queryOrderType, so any
                // result other than "4" opens DaoDianSuccessActivity.
                if (payType == "2") {
                    queryOrderType(0)
                }

            }
            // Toggles the store row and swaps the arrow icon: icon_up while the row is visible,
            // icon_down while it is gone.
            R.id.ll_show_shop_pay -> {
                if (llMenDianPay.visibility == View.GONE) {
                    llMenDianPay.visibility = View.VISIBLE
                    iv_fanxiang.setImageResource(R.mipmap.icon_up)
                } else {
                    llMenDianPay.visibility = View.GONE
                    iv_fanxiang.setImageResource(R.mipmap.icon_down)
                }
            }
        }
    }


    /**
     * Runs on the first display and again on each return from the WeChat or Alipay app. That lets
     * payMsg refresh the amount and payStatus re-check the result after an external payment. Both
     * calls use the pay_type computed here.
     */
    override fun onResume() {
        super.onResume()
        if (order_type.equals("3")) {
            pay_type = "2"
        } else {
            pay_type = "1"
        }
        payMsg(order_id, pay_type)
        payStatus(order_id, pay_type)

        WebViewLifecycleUtils.onResume(ali_payweb_view)


    }


    override fun onPause() {
        WebViewLifecycleUtils.onPause(ali_payweb_view)
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        WebViewLifecycleUtils.onDestroy(ali_payweb_view)

    }


    /**
     * Returning true consumes the back key, so the default finish never runs and the user can
     * leave only through the dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 支付宝支付
     */
    @SuppressLint("CheckResult")
    private fun alipay(orderId: String, orderType: String) {
        // The progress dialog is hidden in onCompleted or onError. The subscription is added to
        // mCompositeSubscription from BaseActivity.
        showProgressDialog()
        val mapParams: MutableMap<String, String> = HashMap()
        mapParams["orderType"] = orderType
        mapParams["orderId"] = orderId
        mCompositeSubscription!!.add(retrofitService!!.alipay(CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParams(mapParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {

                        // string() reads the body once, so the text is kept in str and reused
                        // inside the parsing callback.
                        val str = data.string()
                        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = JsonUtils.parse<AliPayBean>(str, AliPayBean::class.java)
                                // Only a non-empty result is loaded. MyWebViewClient then passes
                                // any alipay-scheme redirect from that page to the Alipay app.
                                if (bean.result != null && bean.result != "")
                                    ali_payweb_view.loadUrl(bean.result)
                            }
                        })
                    }
                }))
    }

    /**
     * 微信支付
     */
    private fun wxPay(orderId: String, orderType: String) {
        // The path carries orderId, pay_type as orderType, and the token. For example, order "88"
        // with pay_type "1" gives "/pages/pay/pay?orderId=88&orderType=1&token=" followed by
        // Constans.token.
        val str = "/pages/pay/pay?orderId=" + orderId + "&orderType=" + orderType + "&token=" + Constans.token
        PayUtils.appLaunchProgram(this, str)
    }


    /**
     * Status check run from onResume. It parses with AliPayBean because only the result field is
     * read, and DOING, SUCCESS and FAIL each update the title-bar action text.
     */
    @SuppressLint("CheckResult")
    private fun payStatus(orderId: String, orderType: String) {
        showProgressDialog()
        val mapParams: MutableMap<String, String> = HashMap()
        mapParams["orderType"] = orderType
        mapParams["orderId"] = orderId
        mCompositeSubscription!!.add(retrofitService!!.payStatus(CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParams(mapParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {

                        val str = data.string()
                        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = JsonUtils.parse<AliPayBean>(str, AliPayBean::class.java)
                                if (bean.result == "DOING") {
                                    app_title_bar.action.text = "支付中..."
                                    app_title_bar.action.setTextColor(resources.getColor(R.color.color_ff4e1e))
                                }
                                // On SUCCESS, a WeChat selection simply finishes. Any other
                                // selection with orderType "1" goes to queryOrderType(1), and
                                // every other orderType finishes. Example: Alipay on an order
                                // whose order_type is not "3" sends pay_type "1", so
                                // queryOrderType(1) opens PayResultActivity unless the server
                                // returns "4".
                                if (bean.result == "SUCCESS") {
                                    app_title_bar.action.text = ""
                                    if (payType == "1") {
                                        finish()
                                    } else {
                                        if (orderType == "1") {
                                                queryOrderType(1)
                                        } else if (orderType == "2") {
                                            finish()
                                        } else
                                        {
                                            finish()
                                        }

                                    }
                                }
                                // FAIL clears the status text and offers the order details through
                                // showStatusDialog.
                                if (bean.result == "FAIL") {
                                    app_title_bar.action.text = ""
                                    showStatusDialog("支付失败")
                                }

                            }
                        })
                    }
                }))
    }

    /*
     获取支付金额和说明*/
    @SuppressLint("CheckResult")
    private fun payMsg(orderId: String, orderType: String) {
        // Fetches the amount and description for this order and puts result.amount into tvMoney
        // and result.name into tv_shuoming.
        showProgressDialog()
        val mapParams: MutableMap<String, String> = HashMap()
        mapParams["orderType"] = orderType
        mapParams["orderId"] = orderId
        mCompositeSubscription!!.add(retrofitService!!.payMsg(CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParams(mapParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {

                        val str = data.string()
                        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                var bean = JsonUtils.parse<PayMsgBean>(str, PayMsgBean::class.java)
                                tvMoney.text = bean.result.amount
                                tv_shuoming.text = bean.result.name
                            }
                        })
                    }
                }))
    }


    /**
     * onClick opens PeiSongOrderDetailActivity for order_id and leaves this screen open; onCancle
     * finishes it.
     */
    fun showStatusDialog(mess: String) {
        MyBaseDialog(this).setMessageOneText(mess)
                .setMessageTwoText("去查看订单")

                .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                    override fun onClick() {
                        PeiSongOrderDetailActivity.openMain(this@PayConfirmActivity,order_id)
                    }

                    override fun onCancle() {
                        finish()
                    }
                })
                .show()
    }

    inner class MyWebViewClient : WebViewClient() {
        @SuppressLint("CheckResult")
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

        }

        override fun onPageFinished(view: WebView, url: String) {

        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {

            // Any certificate error aborts the page load, with no prompt to continue.
            handler.cancel()

        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // 拦截url,加载自己的WebView
            if (!url.startsWith("alipays:") && !url.startsWith("alipay")) {
                if (!url.startsWith("http") && !url.startsWith("https"))
                    return true
                ali_payweb_view.loadUrl(url)
                return true
            }

            // startActivity throws when no installed app handles the scheme. The catch then offers
            // a dialog whose positive button opens the Alipay download page in a browser.
            try {
                startActivity(Intent("android.intent.action.VIEW",
                        Uri.parse(url)))
            } catch (e: Exception) {
                AlertDialog.Builder(this@PayConfirmActivity)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装"
                        ) { dialog, which ->
                            val alipayUrl = Uri.parse("https://d.alipay.com")
                            startActivity(Intent("android.intent.action.VIEW", alipayUrl))

                        }.setNegativeButton("取消", null).show()
            }
            // Always true, so the WebView itself never tries to load an alipay-scheme URL.
            return true
        }

        @SuppressLint("NewApi")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {


        }

    }

    private inner class MyWebChromeClient : WebChromeClient() {

        override fun onReceivedTitle(view: WebView, title: String?) {
            // A null title leaves the activity title unchanged.
            if (title != null) {
                setTitle(title)
            }
            //设置页面标题


        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {


        }
    }


    /*
        查询订单类型*/
    @SuppressLint("CheckResult")
    fun queryOrderType(paytype:Int) {
        // Called with 1 after a successful non-WeChat status check and with 0 from the store
        // option. A result of "4" opens PinTuanPaySuccessActivity with the orderId extra, whatever
        // paytype is. Otherwise 1 opens PayResultActivity and any other value opens
        // DaoDianSuccessActivity.
        showProgressDialog()
        // Sends only order_id, not pay_type.
        mCompositeSubscription!!.add(retrofitService!!.queryOrderType(CommonTools.getHeardsMap(),
                order_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody?) {
                        val s = data!!.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean: BaseHaveResultM = JsonUtils.parse(s, BaseHaveResultM::class.java)
                                if (bean.result.equals("4")) {
                                    goToActivity(Intent(this@PayConfirmActivity, PinTuanPaySuccessActivity::class.java).putExtra("orderId", order_id), true)
                                } else {
                                    if(paytype==1) {
                                        goToActivity(Intent(this@PayConfirmActivity, PayResultActivity::class.java), true)
                                    }else
                                    {
                                        goToActivity(Intent(this@PayConfirmActivity, DaoDianSuccessActivity::class.java), true)

                                    }
                                }
                            }
                        })
                    }
                })
            )

    }


    companion object {
        const val ORDERID = "order_id"
        const val ORDERTYPE = "order_type"
        /**
         * Entry point for this screen; the keys it writes are the ones onCreate reads, and both
         * must be present.
         */
        fun openMain(context:Context,order_id: String,order_type:String) {
            val intent = Intent(context, PayConfirmActivity::class.java)
            intent.putExtra(ORDERID, order_id)
            intent.putExtra(ORDERTYPE, order_type)
            context.startActivity(intent)
        }
    }
}
