/*
 * Shows one of four binding forms in a single screen, chosen by the int option passed through
 * openMain: WeChat binding with an SMS code, bank card, real-name authentication or Alipay.
 * onCreate reads the option, reveals the matching layout and wires the shared btn to that form's
 * submit method. Each submit method fills the shared params map, calls CPresenter and, on a 200
 * response, updates MainToken or App.share and finishes. Real-name success can reopen this screen
 * in the Alipay or bank mode. onResume closes the screen when App.share was set to 31 elsewhere.
 */
package com.callemex.dxt.activity.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.CountDown
import com.callemex.ccyui.utli.ZhengZe
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.CouponActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.UserBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.share.WXShare
import com.callemex.dxt.utli.MainToken

/**
 * 这个页面需要通过具体类型跳转进入
 * 实名认证
 * 支付宝
 * 银行卡
 * 绑定微信
 */
class BindActivity : BaseActivity() {
    /**
     * Created in onCreate before any click listener is installed, so the !! uses in the handlers
     * rely on that order.
     */
    var cPresenter: CPresenter? = null

    companion object {
        val POSITION = "BindActivity"
        /**
         * Passes the mode under the POSITION key. NEW_TASK lets a non-activity context start it;
         * commitReal also uses it to open the Alipay form (1) or the bank form (22).
         */
        fun openMain(context: Context, option: Int) {
            val intent = Intent(context, BindActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Read once in onCreate and checked again after submission: 5, 6 and 33 in commitReal, 22 in
     * commitBank.
     */
    var option = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind2)
        findViewById<FrameLayout>(R.id.back).setOnClickListener { v -> finish() }
        cPresenter = CPresenter(this)
        // A missing extra gives 0, which falls into the real-name branch.
        option = intent.getIntExtra(POSITION, 0)
        when (option) {
            4 -> {//绑定微信
                findViewById<CTextView>(R.id.top_title).text = "绑定微信"
                findViewById<LinearLayout>(R.id.realname).visibility = View.GONE
                findViewById<TextView>(R.id.info).visibility = View.GONE
                findViewById<LinearLayout>(R.id.wechat).visibility = View.VISIBLE
                // MainToken.phone must already be set or the !! throws while the screen is being
                // built.
                findViewById<TextView>(R.id.phone).text = MainToken.phone!!
                findViewById<TextView>(R.id.tvCode).setOnClickListener { v ->
                    cPresenter!!.sendCode2("3", MainToken.phone!!, object : BaseView<UserBean> {
                        override fun result(bean: UserBean) {
                            if (bean.code == 200) {
                                ToastUtils.toast("发送成功")
                                CountDown(60, 1, object: CountDown.CountDownCallback{
                                    override fun ongoingCallback(time: Long) {
                                        findViewById<TextView>(R.id.tvCode).text = "重新获取:$time"
                                        findViewById<TextView>(R.id.tvCode).isEnabled = false
                                    }

                                    override fun onFinish() {
                                        findViewById<TextView>(R.id.tvCode).text = "重新获取"
                                        findViewById<TextView>(R.id.tvCode).isEnabled = true
                                    }
                                }).start()
                            } else {
                                ToastUtils.toast(bean.msg)
                            }
                        }

                        override fun error() {

                        }
                    })
                }
                findViewById<TextView>(R.id.btn).setOnClickListener { v ->
                    val code = findViewById<EditText>(R.id.etCode).text.toString()
                    // Stored on App before the empty check, so an empty entry still overwrites the
                    // previous value.
                    App.code = code
                    if (code == ""){
                        ToastUtils.toast("请输入验证码")
                    }else{
                        WXShare.getInstance(this@BindActivity).loginWX()
                    }
                }
            }
            // Both values show the same form; 22 additionally opens CouponActivity after a
            // successful bind.
            2, 22 -> {//银行卡
                findViewById<CTextView>(R.id.top_title).text = "绑定银行卡"
                findViewById<LinearLayout>(R.id.bank).visibility = View.VISIBLE
                // The name field is locked and prefilled from MainToken.realName, so the card is
                // tied to the authenticated name instead of typed input.
                findViewById<EditText>(R.id.et_name).isFocusable = false
                findViewById<EditText>(R.id.et_name).isFocusableInTouchMode = false
                findViewById<EditText>(R.id.et_name).setText(MainToken.realName)
                // yinView leaves btn with a no-op listener, so the commitBank listener on the next
                // line must be set after it.
                yinView()
                findViewById<TextView>(R.id.btn).setOnClickListener { v ->
                    commitBank()
                }
            }
            // All four values share this form; after success commitReal uses the value to choose
            // the next step.
            0, 5, 6, 33 -> {//实名认证
                findViewById<CTextView>(R.id.top_title).text = "实名认证"
                findViewById<LinearLayout>(R.id.real_name).visibility = View.VISIBLE
                findViewById<TextView>(R.id.info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn).setOnClickListener { v -> commitReal() }
                findViewById<TextView>(R.id.info).text = "实名认证信息只能绑定一次，请谨慎填写，如要更改请联系客服"
            }
            1 -> {//支付宝
                findViewById<CTextView>(R.id.top_title).text = "绑定支付宝"
                findViewById<EditText>(R.id.et_name).isFocusable = false
                findViewById<EditText>(R.id.et_name).isFocusableInTouchMode = false
                findViewById<EditText>(R.id.et_name).setText(MainToken.realName)
                findViewById<LinearLayout>(R.id.ali).visibility = View.VISIBLE
                findViewById<TextView>(R.id.info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.info).text = "支付宝信息只能绑定一次，请谨慎填写，如要更改请联系客服"
                findViewById<TextView>(R.id.btn).setOnClickListener { v -> commitAli() }
            }
            else -> {
            }
        }
    }

    /**
     * Hides the bank logo and name from an earlier lookup and replaces btn's listener with one
     * that does nothing; callers that want a working button must set a new listener afterwards.
     */
    fun yinView() {
        findViewById<SimpleDraweeView>(R.id.bank_img).visibility = View.GONE
        findViewById<TextView>(R.id.bank_name).visibility = View.GONE
        findViewById<TextView>(R.id.btn).setOnClickListener { v ->

        }
    }

    /**
     * The name is checked first, then the ID number, which must be non-empty and pass
     * ZhengZe.isIDCard; only one toast is shown per click.
     */
    fun commitReal() {
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        val idCode = findViewById<EditText>(R.id.et_idCode).text.toString()
        if (name == "") {
            ToastUtils.toast("请输入真实姓名")
        } else if (idCode == "" || !ZhengZe.isIDCard(idCode)) {
            ToastUtils.toast("请输入正确身份证号")
        } else {
            // params is shared by all submit methods, so it is cleared to keep keys from an
            // earlier request out of this one.
            params.clear()
            params.put("value", idCode)
            params.put("type", "realname_auth")
            params.put("realname", name)
            cPresenter!!.getUpInfo(params, object : BaseView<BaseBean> {
                override fun result(bean: BaseBean) {
                    // The server message is shown whatever the code, but the local state changes
                    // only on 200.
                    ToastUtils.toast(bean.msg)
                    if (bean.code == 200) {
                        MainToken.realName = name
                        MainToken.id_code = idCode
                        // 6 chains to the Alipay form. 5 chains to the bank form in mode 22, which
                        // then continues to CouponActivity. 33 only flags App.share. Every 200
                        // reply finishes this screen.
                        if (option == 6) {
                            openMain(this@BindActivity, 1)
                        } else if (option == 5) {
                            openMain(this@BindActivity, 22)
                        } else if (option == 33) {
                            App.share = 33
                        }
                        finish()
                    }
                }

                override fun error() {

                }
            })
        }
    }

    var bankcode = ""
    var bankName = ""
    var cardType = ""
    var bankAccount = ""
    /**
     * Reused request body for real-name, bank and Alipay submissions; each caller clears it before
     * filling it.
     */
    var params = HashMap<String, String>()

    /**
     * 提交银行卡
     */
    private fun commitBank() {
        // Works in two steps: getBankInfo looks up the card number, then getAccountInfo submits
        // the account using the returned bank code and name.
        val code = findViewById<EditText>(R.id.et_bank).text.toString()
        cPresenter!!.getBankInfo(code, object : BaseView<Bean> {
            override fun result(bean: Bean) {
                if (bean.code == 200) {
                    bankAccount = code
                    bankcode = bean.data.bankcode
                    cardType = bean.data.cardType
                    bankName = bean.data.bankName
                    // The logo is sized to 40% of App.width, e.g. 1080 gives 432.
                    AdapterUtli.setControllerListener(findViewById<SimpleDraweeView>(R.id.bank_img), bean.data.banklogo, (App.width * 0.4).toInt())
                    findViewById<TextView>(R.id.bank_name).text = bean.data.bankName
                    params.clear()
                    params.put("type", "bank")
                    // Requires MainToken.realName to be set; the !! throws otherwise.
                    params.put("realname", MainToken.realName!!)
                    params.put("account_number", bankAccount)
                    params.put("bank_name", bankName)
                    params.put("bank_code", bankcode)
                    cPresenter!!.getAccountInfo(params, object : BaseView<BaseBean> {
                        override fun result(bean: BaseBean) {
                            if (bean.code == 200) {
                                if (option == 22) {
                                    CouponActivity.openMain(this@BindActivity, 21)
                                }
                                // the card list this form was opened from lists the card on return
                                App.share = 43
                                finish()
                            }
                        }

                        override fun error() {

                        }
                    })
                } else {
                    // A failed lookup clears the shown bank details and reinstalls the commitBank
                    // listener, because yinView leaves btn inert.
                    yinView()
                    findViewById<TextView>(R.id.btn).setOnClickListener { v -> commitBank() }
                }
            }

            override fun error() {
                yinView()
                findViewById<TextView>(R.id.btn).setOnClickListener { v -> commitBank() }
            }
        })
    }
    /**
     * 绑定支付宝
     */
    private fun commitAli(){
        // Only emptiness is checked; the account format is left to the server.
        val aliAccount = findViewById<EditText>(R.id.et_ali).text.toString()
        if (aliAccount == "") {
            ToastUtils.toast("请输入支付宝账号")
        }else{
            params.clear()
            params.put("type", "alipay")
            params.put("realname", MainToken.realName!!)
            params.put("account_number", aliAccount)
            cPresenter!!.getAccountInfo(params, object: BaseView<BaseBean>{
                override fun result(bean: BaseBean) {
                    if (bean.code == 200){
                        // The local account is updated only on a 200 reply; other replies leave
                        // the screen open with no message.
                        MainToken.ali_account = aliAccount
                        finish()
                    }
                }

                override fun error() {

                }
            })
        }
    }

    /**
     * App.share is reset before finishing so a later resume does not finish the screen again.
     */
    override fun onResume() {
        super.onResume()
        if (App.share == 31){
            App.share = 0
            finish()
        }
    }
}
