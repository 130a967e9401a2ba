/*
 * Runs a cash-out screen: the user picks a channel (bank card, WeChat or Alipay), enters an amount
 * and confirms with a payment password. onCreate loads balance data through CPresenter.getKitInfo
 * into kitView and wires every click handler. Channel taps set kitType and the highlight via
 * initPayType. A chosen card comes back through onActivityResult. The submit button checks the
 * amount and account binding, then opens PayPopupwindow, whose payListener sends the request and,
 * on code 200, opens EndActivity. The fields kitType, bankBean, bank_id, money, is_big,
 * payment_txt, ali_account and dialog_type are shared state that these handlers write and read
 * later.
 */
package com.callemex.dxt.activity

import android.content.DialogInterface
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.support.annotation.RequiresApi
import android.view.Gravity
import android.view.View

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.EndBean
import com.callemex.dxt.activity.user.BindActivity
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.popup.PayPopupwindow
import com.callemex.dxt.utli.MainToken

import kotlinx.android.synthetic.main.activity_kit.*

@Deprecated("提现")
class KitActivity : BaseActivity() {
    // Created in onCreate and dereferenced with !! in payListener, so a password submission relies
    // on onCreate having run first.
    var cPresenter: CPresenter? = null
    @RequiresApi(28)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kit)
        val context = this
        cPresenter = CPresenter(context)
        // kitView is a property initialiser, so it is already built when onCreate runs even though
        // it is declared further down.
        cPresenter!!.getKitInfo(kitView)

        top_title.text = "提现"
        back.setOnClickListener { finish() }
        // go() acts on whatever dialog_type was set just before the dialog was shown, so each
        // caller must assign dialog_type before show().
        msgDialog = MsgDialog(this, object : MsgDialog.OnClick {
            override fun dismiss() {

            }

            override fun go() {
                when (dialog_type) {
                    "bank" -> {
                        //跳转到选择银行卡界面
                        val intent = Intent(this@KitActivity, CouponActivity::class.java)
                        intent.putExtra("CouponActivity", 2)
                        // Request code 56 is not checked on return; onActivityResult looks only at
                        // resultCode 43.
                        startActivityForResult(intent, 56)
                    }
                    "wx" -> {
                        //跳转到绑定微信界面
                        BindActivity.openMain(this@KitActivity, 4)
                    }
                    "alipay" -> {
                        //跳转到绑定支付宝界面
                        if (MainToken.realName == "") {
                            BindActivity.openMain(this@KitActivity, 6)
                        } else {
                            BindActivity.openMain(this@KitActivity, 1)
                        }
                    }
                }
            }
        })
        bank_name.text = "请点击选择银行卡"
        ali.setOnClickListener {
            if (MainToken.ali_account == "") {
                dialog_type = "alipay"
                msgDialog!!.show()
                msgDialog!!.setTitle("温馨提示")
                msgDialog!!.setTxt("支付宝未绑定，请先绑定支付宝")
            } else {
                initPayType(ali)
                bank_code1.visibility = View.VISIBLE
                kitType = "alipay"
                // Replacing the listener with an empty one stops the card picker from opening
                // while Alipay is selected; tapping bank installs it again.
                bank_btn.setOnClickListener { }
                tv1.text = "支付宝账号："
                bank_name.text = "支付宝"
                setAliAccount()
            }

        }
        weixin.setOnClickListener {
            // The card picker is disabled before the binding check, so it stays disabled even when
            // WeChat is unbound and only the dialog appears.
            bank_btn.setOnClickListener { }
            if (MainToken.wechat == "") {
                //跳转到绑定微信界面
                dialog_type = "wx"
                msgDialog!!.show()
                msgDialog!!.setTitle("温馨提示")
                msgDialog!!.setTxt("微信未绑定，请先绑定微信")
            } else {
                initPayType(weixin)
                // WeChat shows no account number, so the number row is hidden.
                bank_code1.visibility = View.GONE
                bank_name.text = "微信"
                kitType = "wx"
            }
        }
        // Highlights bank at start to match kitType's default of "bank".
        initPayType(bank)
        bank.setOnClickListener {

            // If a card was chosen earlier, switching back to bank restores its name and masked
            // number.
            if (bankBean != null) {
                initBank(bankBean!!)
            } else {

                // The placeholder is reset only when coming from another channel, so Alipay's
                // masked account does not stay under the bank label.
                if (kitType != "bank") {
                    bank_name.text = "请点击选择银行卡"
                    bank_code.text = ""
                }

            }
            kitType = "bank"
            initPayType(bank)
            bank_code1.visibility = View.VISIBLE
            tv1.text = "银行卡号："
            bank_btn.setOnClickListener {
                //跳转到选择银行卡界面
                val intent = Intent(this@KitActivity, CouponActivity::class.java)
                intent.putExtra("CouponActivity", 2)
                startActivityForResult(intent, 56)
            }
        }

        // This handler lets the card picker work before any channel is tapped.
        bank_btn.setOnClickListener {
            //跳转到选择银行卡界面
            val intent = Intent(this, CouponActivity::class.java)
            intent.putExtra("CouponActivity", 2)
            startActivityForResult(intent, 56)
        }
        dae.setOnClickListener {
            // is_big is sent as "1" or "0" in the request map, following this toggle's selected
            // state.
            dae.isSelected = !dae.isSelected
            if (dae.isSelected) {
                is_big = "1"
            } else {
                is_big = "0"
            }
        }

        // The prompt is built only on API 28 and above; on older devices mBiometricPrompt stays
        // null.
        if (Build.VERSION.SDK_INT >= 28) {
        mBiometricPrompt = BiometricPrompt.Builder(context)
                .setTitle("指纹验证")
                .setDescription("描述")
                .setNegativeButton(
                        "取消", mainExecutor, DialogInterface.OnClickListener { dialog, which -> Logger.e("esddd", "Cancel button clicked") }).build()

        val cancellationSignal = CancellationSignal()
        cancellationSignal.setOnCancelListener { Logger.e("esddd", "Canceled") }

        val mAuthenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                super.onAuthenticationError(errorCode, errString)
                // Authentication errors are shown to the user as a toast and logged.
                ToastUtils.toast(errString.toString())
                Logger.e("esddd", "onAuthenticationError == $errString")
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                super.onAuthenticationSucceeded(result)
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                Logger.e("esddd", "onAuthenticationFailed == ")
            }

            override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
                super.onAuthenticationHelp(helpCode, helpString)
                Logger.e("esddd", "onAuthenticationHelp == $helpString")
            }
        }
        }

        // The try covers only registering the listener; the lambda body runs later on click,
        // outside this block.
        try {

            Logger.e("fffffff", "dddddd")
            btn.setOnClickListener {

                hideSoftKeyBoard()
                // The amount is kept as raw text, and only an empty value is rejected.
                money = et_money.text.toString()
                if (money == "") {
                    ToastUtils.toast("请输入提现金额")
                    return@setOnClickListener
                }
                // A new popup is built on each click, so it carries the current money value and
                // the shared payListener.
                payPopupwindow = PayPopupwindow(this@KitActivity, money, payListener)
                when (kitType) {
                    "bank" -> {
                        if (bankBean == null) {
                            dialog_type = "bank"
                            msgDialog!!.show()
                            msgDialog!!.setTitle("温馨提示")
                            msgDialog!!.setTxt("请先选择银行卡")
                        } else {
                            // The password popup opens only if a payment password is set;
                            // otherwise ForgetActivity opens in mode 5.
                            if (MainToken.isPayPass()) {
                                payPopupwindow!!.showAtLocation(window.decorView,
                                        Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
                            } else {
                                ForgetActivity.openMain(this@KitActivity, 5)
                            }

                        }
                    }
                    "wx" -> {
                        if (MainToken.wechat == "") {
                            //跳转到绑定微信界面
                            dialog_type = "wx"
                            msgDialog!!.show()
                            msgDialog!!.setTitle("温馨提示")
                            msgDialog!!.setTxt("微信未绑定，请先绑定微信")
                        } else {
                            if (MainToken.isPayPass()) {
                                payPopupwindow!!.showAtLocation(window.decorView,
                                        Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
                            } else {
                                ForgetActivity.openMain(this@KitActivity, 5)
                            }
                        }

                    }
                    "alipay" -> {
                        if (MainToken.ali_account == "") {
                            dialog_type = "alipay"
                            msgDialog!!.show()
                            msgDialog!!.setTitle("温馨提示")
                            msgDialog!!.setTxt("支付宝未绑定，请先绑定支付宝")
                        } else {
                            if (MainToken.isPayPass()) {
                                payPopupwindow!!.showAtLocation(window.decorView,
                                        Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
                            } else {
                                ForgetActivity.openMain(this@KitActivity, 5)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e("fffffff", "Exception ==" + e)
        }

    }
    // One of "bank", "wx" or "alipay"; it is sent as cashType and chooses the EndBean fields.
    var kitType = "bank"
    // Set only by initBank, so it stays empty for WeChat and Alipay requests unless a card was
    // picked earlier.
    var bank_id = ""
    var is_big = "0"
    var money = ""
    // Filled only by a code-200 reply in kitView; otherwise EndBean.info is empty.
    var payment_txt = ""
    var dialog_type = "bank"
    var bankBean: CateBean.DataBean? = null
    var msgDialog: MsgDialog? = null
    var mBiometricPrompt: BiometricPrompt? = null
    var payPopupwindow: PayPopupwindow? = null
    // Holds the masked Alipay account shown on screen, which is also passed on as
    // EndBean.bankCode.
    var ali_account = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only resultCode 43 is handled. A null intent or a failed cast is caught and logged, and
        // bankBean keeps its previous value.
        if (resultCode == 43) {
            try {
                bankBean = data!!.getSerializableExtra("BANK") as CateBean.DataBean
                initBank(bankBean!!)
            } catch (e: Exception) {
                Logger.e("HttpClient", "Exception == $e")
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Refreshes the masked account on return, for example after binding Alipay on another
        // screen.
        if (kitType == "alipay") {
            if (MainToken.ali_account != "") {
                setAliAccount()
            }
        }
    }

    fun setAliAccount() {
        val ali_account_size = MainToken.ali_account!!.length
        // Without "@", an account such as "13812345678" (length 11) becomes "****678"; accounts of
        // four characters or fewer are shown unmasked.
        if (MainToken.ali_account!!.indexOf("@") == -1) {
            if (ali_account_size > 4) {
                ali_account = "****" + MainToken.ali_account!!.subSequence(ali_account_size - 3 , ali_account_size)
            } else {
                ali_account = MainToken.ali_account!!
            }

        } else {
            ali_account =
                    MainToken.ali_account!!.substring(0, 3) + "****" + MainToken.ali_account!!.substring(MainToken.ali_account!!.indexOf("@"))
        }
        bank_code.text = ali_account
    }

    private fun initBank(bankBean: CateBean.DataBean) {
        bank_name.text = bankBean.bank_name
        bank_id = bankBean.id
        // Shows only the last four digits, so "6222021234567890" becomes "**** **** **** 7890"; a
        // number shorter than four characters would throw.
        bank_code.text = "**** **** **** " + bankBean.account_number.substring(bankBean.account_number.length - 4)
    }

    // Fills the balance views only when code is 200; errors and other codes leave them unchanged.
    var kitView: BaseView<Bean> = object : BaseView<Bean> {
        override fun error() {

        }

        override fun result(bean: Bean) {
            if (bean.code == 200) {
                balance.text = bean.data.balance + "元"
                service_charge.text = bean.data.service_charge.toString()
                payment_date.text = bean.data.payment_date
                payment_txt = bean.data.payment_date
                big_cash_explain.text = "(" + bean.data.big_cash_explain + ")"
            }
        }
    }
    // PayPopupwindow calls this with the entered password; the request is built from the
    // activity's current fields at that moment.
    var payListener: PayPopupwindow.PayListener = object : PayPopupwindow.PayListener {
        override fun OnPay( pass: String) {
            val map1 = HashMap<String, String>()
            map1["cashType"] = kitType
            map1["bank_id"] = bank_id
            map1["money"] = money
            map1["is_big"] = is_big
            map1["payPass"] = pass

            // The overload that takes a map sends the request; its reply decides whether the flow
            // ends.
            cPresenter!!.getKitInfo(map1, object : BaseView<Bean> {
                override fun error() {

                }
                override fun result(bean: Bean) {
                    // The server message is toasted for every reply, success or not.
                    ToastUtils.toast(bean.msg)
                    if (bean.code == 200) {
                        val endBean = EndBean()
                        endBean.payType = kitType
                        endBean.info = payment_txt
                        endBean.money = money
                        // Times are in seconds, and endTime is 12000 seconds later; a start of
                        // 1000 gives an end of 13000.
                        endBean.startTime = (System.currentTimeMillis() / 1000).toString()
                        endBean.endTime = (System.currentTimeMillis() / 1000 + 12000L).toString()


                        when (kitType) {
                            "bank" -> {
                                // Safe to dereference here because the submit button opens the
                                // popup for bank only after bankBean is non-null.
                                endBean.bankType = bankBean!!.bank_code
                                endBean.bankName = bankBean!!.bank_name
                                endBean.bankCode = bankBean!!.account_number.substring(bankBean!!.account_number.length - 4)

                            }
                            "wx" -> {
                                endBean.bankName = "微信"
                            }
                            "alipay" -> {
                                endBean.bankName = "支付宝"
                                endBean.bankCode = ali_account
                            }
                        }

                        // finish() removes this screen, so Back from the result screen does not
                        // return to the form.
                        EndActivity.openMain(this@KitActivity, endBean)
                        finish()
                    }
                }

            })

        }
    }

    // Clears all three channels before selecting the given one, so only one is ever highlighted.
    fun initPayType(view: View) {
        ali.isSelected = false
        weixin.isSelected = false
        bank.isSelected = false
        view.isSelected = true

    }

}
