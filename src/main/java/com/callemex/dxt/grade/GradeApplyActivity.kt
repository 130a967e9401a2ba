/*
 * Lets a user buy the membership card passed in through openMain. It shows the card's title, image
 * and HTML description, collects buyer details, submits an order, and hands the server's reply to
 * Alipay, WeChat Pay or the UnionPay plugin. Control runs from the buy button through a one-time
 * notice dialog and CardDialog, into ChongPopupwindow's pay choice, then commit and
 * CPresenter.commitCard, whose reply lands in commitView. The buyer fields, option and parame are
 * shared by these callbacks, and commit reads whatever they hold at that moment. Alipay and
 * UnionPay work returns to the main thread through mAliHandler and mYunHandler, and UnionPay's
 * final result arrives in onActivityResult.
 */
package com.callemex.dxt.grade

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.dialag.CardDialog
import com.callemex.dxt.dialag.RunDealDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.popup.ChongPopupwindow
import com.callemex.dxt.utli.Constants
import com.callemex.dxt.utli.TestData
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_grade_apply2.*

import org.json.JSONException
import org.json.JSONObject

class GradeApplyActivity : BaseActivity() {
    var cPresenter: CPresenter? = null

    var cateBean: CateBean.DataBean? = null

    var chongPopupwindow: ChongPopupwindow? = null
    /**
     * Set on the first buy tap with missing details, so the purchase notice appears once per
     * activity instance and later taps go straight to CardDialog.
     */
    var isShow:Boolean=false

    var phone_type: String = ""
    var phone_code: String = ""
    var name: String = ""
    var phone: String = ""

    /**
     * Request body for commitCard, reused across attempts: each commit overwrites the same keys,
     * and the pay popup puts pay_type just before commit runs.
     */
    var parame = HashMap<String, String>()


    /**
     * Pay method chosen in the popup; commitView compares it with the Constants pay values to pick
     * which SDK to start.
     */
    var option = "0"

    private val SDK_PAY_FLAG = 111

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grade_apply2)
        cPresenter = CPresenter(this)

        // Cleared so that a value left in the shared App.share by an earlier screen cannot make
        // onResume, which runs right after onCreate, reopen the pay popup at once.
        App.share = 0

        try {
            // The card must arrive as a Serializable extra under POSITION, as openMain puts it;
            // the try only logs failures here, and cateBean is dereferenced again with !! after
            // it.
            cateBean = intent.getSerializableExtra(POSITION) as CateBean.DataBean?

            back.setOnClickListener { finish() }
            top_title.text = cateBean!!.card_title

            // Sizes the header image to 95% of App.width, e.g. a width of 1080 gives 1026 after
            // toInt truncates.
            AdapterUtli.setControllerListener(
                face,
                cateBean!!.image,
                (App.width * 0.95).toInt()
            )

            // With a null base URL, the HTML built by TestData.getNewContent from the card's
            // ability_content is loaded as UTF-8 text.
            webView.loadDataWithBaseURL(
                null,
                TestData.getNewContent(cateBean!!.ability_content),
                "text/html",
                "utf-8",
                null
            )
        } catch (ex: Exception) {
            Logger.e("kkkkk", "sss== $ex")
        }


        // The popup receives the card price to display and, on a pay choice, records that choice
        // in option and parame before commit submits the order.
        chongPopupwindow = ChongPopupwindow(this, cateBean!!.price, object : ChongPopupwindow.OnPayClickListener {
            override fun payOption(opt: String) {
                option = opt
                parame.put("pay_type", opt)
                commit()
            }
        })


        var infoDialog = CardDialog(this, object : CardDialog.Listener {
            override fun onOk(
                name_: String?,
                phone_: String?,
                phone_type_: String?,
                phone_code_: String?
            ) {
                // Stores the buyer details for commit; the !! means CardDialog must hand back
                // non-null values, and then the pay popup opens.
                name = name_!!
                phone = phone_!!
                phone_type = phone_type_!!
                phone_code = phone_code_!!
                chongPopupwindow!!.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }

        });


        var msgDialog: RunDealDialog = RunDealDialog(this);

        btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // If any of the four details is still empty, the tap goes through the dialogs;
                // with all of them filled, it opens the pay popup directly.
                if (phone_type.equals("") || phone.equals("") || name.equals("") || phone_code.equals(
                        ""
                    )
                ) {
                    if (isShow) {
                        infoDialog.show();
                    } else {
                        isShow=true;
                        msgDialog.show()
                        msgDialog?.setTv1("购卡须知");
                        msgDialog?.setTv2(
                            "若您需要单独购买会员铂金/铂钻卡，请务必确认您的手机是在示例数码门店购买，并在购机当日内选择办理入会成为示例数码铂金卡/铂钻卡持有人，同时满足以上两种情况，才能享受相应的会员铂金卡/铂钻卡特权服务；\n" +
                                    "若您未在示例数码门店购机或购机后于次日及以后购卡，则无法享受相应的会员特权服务。"
                        )


                        // Chains the notice into CardDialog: the details form appears only when
                        // the notice is dismissed, and this listener is registered once because
                        // this branch runs only on the first tap.
                        msgDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                            override fun onDismiss(dialog: DialogInterface?) {
                                infoDialog.show();
                            }
                        })
                    }

                } else {
                    chongPopupwindow!!.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                }
            }
        });
    }

    override fun onResume() {
        super.onResume()
        // A value of 33 in App.share, written outside this class, reopens the pay popup on return
        // and is reset so that it fires only once.
        if (App.share == 33) {
            App.share = 0
            chongPopupwindow!!.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }

    private fun commit() {

        // The JPush registration ID is fetched only while App.rid is still empty, and is cached
        // there for later orders.
        if (App.rid == "") {
            App.rid = JPushInterface.getRegistrationID(applicationContext)
        }
        parame.put("fserial_number", App.rid)//唯一标识

        parame.put("money", cateBean!!.price)
        parame.put("card_id", cateBean!!.id)

        parame.put("customer_name", name)
        parame.put("mobile", phone)
        parame.put("phone_imei", phone_code)
        parame.put("phone_modle", phone_type)


        // Submits the order; the reply comes back in commitView.result, or in error(), which does
        // nothing.
        cPresenter!!.commitCard(parame, commitView)
    }

    var commitView: BaseView<MyBean> = object : BaseView<MyBean> {
        override fun result(bean: MyBean) {
            // The popup is closed for every reply; on code 200 the option picks the channel, and
            // any other code just toasts bean.msg.
            chongPopupwindow!!.dismiss()

            if (bean.code==200) {
                if (option == Constants.alipay) {
                    try {
                        setAliPay(bean.data.code)
                    } catch (ee: Exception) {
                        Logger.e("bbbbbbbbbbb", "Exception == $ee")
                    }
                } else if (option == Constants.wechatPay) {
                    wechat(bean.data.wechat)
                } else if (option == Constants.unionPay) {
                    // mDialog is set before the thread starts, so mYunHandler can dismiss it with
                    // !!.
                    mDialog = ProgressDialog.show(
                        this@GradeApplyActivity, "",
                        "正在努力的获取tn中,请稍候...", true
                    );
                    Log.e("ddddd", " 11111")
                    val thread = Thread(ResultRunnable(this@GradeApplyActivity, bean))
                    thread.start()
                }
            } else {
                ToastUtils.toast(bean.msg)
            }
        }

        override fun error() {

        }
    }

    var mDialog: ProgressDialog? = null

    /**
     * Only relays bean.data.code to mYunHandler from a separate thread; it makes no request
     * itself, so the transaction number comes from the commit reply.
     */
    private class ResultRunnable(private val activity: GradeApplyActivity,private val bean: MyBean): Runnable {
        override fun run() {
            val msg = activity.mYunHandler.obtainMessage()
            msg.obj = bean.data.code
            activity.mYunHandler.sendMessage(msg)
        }
    }

    /**
     * Created along with the activity on the main thread, so the UnionPay plugin and the dialogs
     * start from that thread.
     */
    var mYunHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            Log.e("bbbbbb", " " + msg!!.obj)
            // dissmiss PacProgressDialog
            if (mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
            Log.e("bbbbbb", " 22222")
            // A non-empty code is used as the UnionPay transaction number in mode "01"; a null or
            // empty code shows a retry alert instead.
            if (msg.obj != null && (msg.obj as String).length != 0) {
                val tn = msg.obj as String
                doStartUnionPayPlugin(tn, "01")
            } else {
                val builder = AlertDialog.Builder(this@GradeApplyActivity)
                builder.setTitle("错误dddd")
                builder.setMessage("网络连接失败,eed请重试!")
                builder.setNegativeButton(
                    "确定",
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    })
                builder.create().show()
            }
        }

    }

    // Made when a payment starts: the SDK reads the application context, which a field initializer has not yet.
    lateinit var msgApi: IWXAPI


    /**
     * One PayReq held by the activity and refilled on every WeChat payment.
     */
    var req: PayReq = PayReq()

    /**
     * Passed to verify in onActivityResult; doStartUnionPayPlugin takes its mode from the caller
     * instead.
     */
    var mMode: String = "01"

    //银联支付
    fun doStartUnionPayPlugin(tn: String, mode: String) {
        // The plugin's outcome comes back through onActivityResult with a pay_result extra.
        UPPayAssistEx.startPay(this, null, null, tn, mode)
    }

    fun wechat(bean: MyBean.Pay_info) {
        msgApi = WXAPIFactory.createWXAPI(this, Constants.WX_ID)
        req.appId = bean.appid

        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        // The fixed package value that WeChat Pay expects for app payments; the other fields are
        // copied unchanged from the server's prepay data.
        req.packageValue = "Sign=WXPay"
        req.timeStamp = bean.timestamp
        req.nonceStr = bean.noncestr
        req.sign = bean.sign


        Log.e("genPayReq  ", Gson().toJson(bean))

        // The app ID is registered with the WXAPI before sendReq opens the WeChat client.
        msgApi.registerApp(req.appId)
        msgApi.sendReq(req)
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a worker thread and its result map is
     * posted to mAliHandler.
     */
    private class PayRunnable(private val activity: GradeApplyActivity,private val orderInfo: String) : Runnable {
        override fun run() {
            // 构造PayTask 对象

            val aliPay = PayTask(activity)
            // 调用支付接口，获取支付结果
            val result = aliPay.payV2(orderInfo, true)

            val msg = Message()
            msg.what = 0
            msg.obj = result
            activity.mAliHandler.sendMessage(msg)
        }
    }

    private fun setAliPay(orderInfo: String) {
        val payRunnable = PayRunnable(this, orderInfo)
        val thread = Thread(payRunnable)
        thread.start()
    }


    var mAliHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            @Suppress("UNCHECKED_CAST")
            val result =  msg.obj as Map<String, String>
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            val payResult = result["resultStatus"]

            // Status 9000 toasts success, stores 88 in App.share and closes the activity; 6001
            // toasts a cancel; any other status, including a missing one, toasts failure.
            if ("9000" == payResult) {
                ToastUtils.toast("支付成功")
                //支付成功
                App.share = 88
                finish()


            } else if ("6001" == payResult) {
                ToastUtils.toast("取消了支付")
            } else {
                ToastUtils.toast("支付失败")
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handled as the UnionPay plugin's reply; when no data comes back, nothing is shown.
        if (data == null) {  //没有返回数据时直接返回
            return
        } else {

            // Requires extras holding pay_result, which is matched ignoring case against success,
            // fail and cancel; any other value shows an empty message.
            val str: String = data.extras!!.getString("pay_result")!!

            var resultInfo: String
            var result: String?

            if (str.equals("success", ignoreCase = true)) {   //判断支付结果  成功了
                // On success with result_data present, the JSON's data and sign are passed to
                // verify; the dialog text depends only on pay_result, not on verify or on the
                // parsing.
                if (data.hasExtra("result_data")) {
                    result = data.extras!!.getString("result_data")//得到 result_data
                    try {
                        val resultJson = JSONObject(result)
                        //获取签名的部分
                        val sign = resultJson.getString("sign")
                        //获取数据的部分
                        val dataOrg = resultJson.getString("data")
                        verify(dataOrg, sign, mMode)

                    } catch (e: JSONException) {
                    }

                }

                resultInfo = "支付成功！"

            } else if (str.equals("fail", ignoreCase = true)) {
                resultInfo = "支付失败！"
            } else if (str.equals("cancel", ignoreCase = true)) {
                resultInfo = "用户取消了支付"
            } else {
                resultInfo = ""
            }

            val builder = AlertDialog.Builder(this)
            builder.setTitle("支付结果通知")
            builder.setMessage(resultInfo)
            builder.setInverseBackgroundForced(true)
            builder.setNegativeButton(
                "确定",
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            builder.create().show()
        }
    }

    // 客户端不校验签名，始终返回 true
    private fun verify(msg: String, sign64: String, mode: String): Boolean {
        return true
    }

    companion object {
        val POSITION: String = "GradeApplyActivity"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context launch the screen; the card is put as
         * Serializable under POSITION for onCreate to read.
         */
        fun openMain(context: Context, position: CateBean.DataBean) {
            val intent = Intent(context, GradeApplyActivity::class.java)
            intent.putExtra(POSITION, position as Serializable)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


}
