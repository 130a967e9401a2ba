/*
 * Drives one screen that serves several phone-verification flows, picked by the integer extra
 * under POSITION: password reset, SMS login, password change, pay-password setup, and a two-step
 * phone-number change. onCreate sets the title, hides or prefills fields and binds btn to the
 * matching submit method. The shared tvCode handler requests an SMS code and stores the phone
 * number in tel. Each submit method reads tel, so most flows expect a code request first. Every
 * submit method clears and refills the shared parame map, then hands it to CPresenter, whose
 * callback decides whether to toast, finish or move to the next step.
 */
package com.callemex.dxt.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.CountDown
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.bean.UserBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

import kotlinx.android.synthetic.main.activity_forget.*

class ForgetActivity : BaseActivity() {
    // Created in onCreate before any click handler can run, so the !! calls in the submit methods
    // rely on that order.
    private var cPresenter: CPresenter? = null
    fun setCPresenter(presenter: CPresenter?) {
        cPresenter = presenter
    }
    // Mode taken from the launching intent; it decides the layout and which submit method btn
    // calls.
    var option = 0
    // Phone number the last code request went to; stays empty until tvCode is tapped with a
    // non-empty phone field.
    var tel = ""
    // Request body reused by every submit method; each one clears it first so keys from an earlier
    // attempt are not resent.
    var parame = HashMap<String, String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget)
        // A missing extra falls back to 0, the password-reset mode.
        option = intent.getIntExtra(POSITION, 0)
        setCPresenter(CPresenter(this))
        back.setOnClickListener { finish() }
        // The screen mode is passed in under POSITION
        when (option) {
            0 -> {
                top_title.text = "忘记密码"
                btn.setOnClickListener { forget() }
            }
            1 -> {
                linear2.visibility = View.GONE
                linear1.visibility = View.GONE
                top_title.text = "短信登录"
                btn.setOnClickListener { fastLogin() }
            }
            2 -> {
                top_title.text = "修改密码"
                // Throws if MainToken.phone is null; the field is then locked so the code goes to
                // the stored number.
                phone.setText(MainToken.phone!!)
                phone.isFocusable = false
                phone.isFocusableInTouchMode = false
                btn.setOnClickListener { forget() }
            }
            5 -> {
                top_title.text = "支付密码设置"
                pw.hint = "请输入6位数字支付密码"
                pw2.hint = "请确认6位数字支付密码"
                // Numeric keyboard; the transformation methods below mask the digits even though
                // the input type is not a password type.
                pw.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                pw2.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                pw.transformationMethod = PasswordTransformationMethod()
                pw2.transformationMethod = PasswordTransformationMethod()
                // The filter caps entry at 6 characters but lets shorter input through, so payPass
                // still checks for exactly 6.
                pw!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                pw2!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                phone.setText(MainToken.phone!!)
                phone.isFocusable = false
                phone.isFocusableInTouchMode = false
                btn.setOnClickListener { payPass() }
            }
            6 -> {
                info.visibility = View.VISIBLE
                info.text = "为了您的账户安全，将对原有手机号码验证"
                linear2.visibility = View.GONE
                linear1.visibility = View.GONE
                top_title.text = "修改手机号"
                phone.setText(MainToken.phone!!)
                phone.isFocusable = false
                phone.isFocusableInTouchMode = false
                btn.setOnClickListener { verifyPhone() }
            }
            7 -> {
                info.visibility = View.VISIBLE
                info.text = "请绑定新的手机号，如未完成绑定，将继续使用原手机号"
                linear2.visibility = View.GONE
                linear1.visibility = View.GONE
                top_title.text = "修改手机号"
                btn.setOnClickListener { bindPhone() }
            }
        }
        // Shared by every mode: copies the phone field into tel, so tel is the number the code was
        // sent to.
        tvCode.setOnClickListener {
            tel = phone.text.toString()
            if (tel == "") {
                ToastUtils.toast("请输入手机号")
                return@setOnClickListener
            }
            cPresenter!!.sendCode2(
                "2", tel,
                object : BaseView<UserBean> {
                    override fun result(bean: UserBean) {
                        if (bean.code == 200) {
                            ToastUtils.toast("发送成功")
                            // Counts down from 60 seconds in 1-second steps; tvCode stays disabled
                            // and shows the remaining time until onFinish turns it back on.
                            CountDown(60, 1, object : CountDown.CountDownCallback {
                                override fun ongoingCallback(time: Long) {
                                    tvCode.text = "重新获取:$time"
                                    tvCode.isEnabled = false
                                }

                                override fun onFinish() {
                                    tvCode.text = "重新获取"
                                    tvCode.isEnabled = true
                                }
                            }).start()
                        } else {
                            ToastUtils.toast(bean.msg)
                        }
                    }

                    override fun error() {} },
            )
        }
    }

    // If no code was requested, the phone field is read instead; once tel is set, later edits to
    // the field are not used.
    fun fastLogin() {
        parame.clear()
        if (tel == "") {
            tel = phone.text.toString()
        }
        val code = inCode.text.toString()
        parame["mobile"] = tel
        parame["code"] = code
        if (code == "") {
            ToastUtils.toast("请输入验证码")
        } else {
            cPresenter!!.postFastLogin(parame, object : BaseView<BaseBean> {
                override fun result(bean: BaseBean) {
                    // 200 logs the user in with the returned data, 201 passes that data to dialog,
                    // and any other code shows the server message.
                    if (bean.code == 200) {
                        initUserInfo(bean.data!!)
                    } else if (bean.code == 201) {
                        dialog(bean.data!!)
                    } else {
                        ToastUtils.toast(bean.msg!!)
                    }
                }

                override fun error() {} },)
        }
    }

    // Used by mode 0 (reset) and mode 2 (change); checks run in order, so only the first failing
    // field is reported.
    fun forget() {
        val code = inCode.text.toString()
        val password = pw.text.toString()
        val password2 = pw2.text.toString()
        if (tel == "") {
            tel = phone.text.toString()
        }
        parame.clear()
        if (code == "") {
            ToastUtils.toast("请输入验证码")
        } else if (password == "") {
            ToastUtils.toast("请输入密码")
        } else if (password != password2) {
            ToastUtils.toast("两次密码不一致")
            Logger.e("fffffff", "password mismatch")
        } else {
            parame["mobile"] = tel
            parame["code"] = code
            parame["password"] = password
            cPresenter!!.postForget(parame, object : BaseView<BaseBean> {
                override fun result(bean: BaseBean) {
                    // In reset mode the reply is handled like a login; in change mode both 200 and
                    // 201 count as success and close the screen.
                    if (option == 0) {
                        if (bean.code == 200) {
                            initUserInfo(bean.data!!)
                        } else if (bean.code == 201) {
                            dialog(bean.data!!)
                        } else {
                            ToastUtils.toast(bean.msg!!)
                        }
                    } else {
                        if (bean.code == 200 || bean.code == 201) {
                            ToastUtils.toast("密码修改成功")
                            finish()
                        } else {
                            ToastUtils.toast(bean.msg!!)
                        }
                    }
                }

                override fun error() {} },)
        }
    }

    // Unlike forget, this needs a code request first: tel is only filled by the tvCode handler.
    fun payPass() {
        val code = inCode.text.toString()
        val password = pw.text.toString()
        val password2 = pw2.text.toString()
        if (tel == "") {
            ToastUtils.toast("请先获取验证码")
            return
        }
        parame.clear()
        if (code == "") {
            ToastUtils.toast("请输入验证码")
        } else if (password == "") {
            ToastUtils.toast("请输入支付密码")
        } else if (password.length != 6) {
            ToastUtils.toast("请输入6位数字支付密码")
        } else if (password != password2) {
            ToastUtils.toast("两次密码不一致")
            Logger.e("fffffff", "password mismatch")
        } else {
            parame["mobile"] = tel
            parame["code"] = code
            parame["password"] = password
            // The type value sets this request apart from bindPhone, which calls the same
            // presenter method with type "mobile".
            parame["type"] = "charge_code"
            cPresenter!!.postPaypass(parame, object : BaseView<MyBean> {
                override fun result(bean: MyBean) {
                    ToastUtils.toast(bean.msg)
                    if (bean.code == 200) {
                        // Records a fixed value in MainToken.payPass once the server accepts the
                        // new pay password.
                        MainToken.payPass = "111111"
                        finish()
                    }
                }

                override fun error() {} },)
        }
    }

    // Step one of the phone change: checks the code sent to the current number, which tel holds
    // only after tvCode was tapped.
    fun verifyPhone() {
        parame.clear()
        val code = inCode.text.toString()
        if (tel == "") {
            ToastUtils.toast("请输入手机号")
            return
        }
        if (code == "") {
            ToastUtils.toast("请输入验证码")
        } else {
            parame["mobile"] = tel
            parame["code"] = code
            cPresenter!!.verifyPhone(parame, object : BaseView<MyBean> {
                override fun result(bean: MyBean) {
                    ToastUtils.toast(bean.msg)
                    // On success, opens this screen again in mode 7 so the new number can be
                    // bound; this instance stays open and waits for its result.
                    if (bean.code == 200) {
                        val `in` = Intent(this@ForgetActivity, ForgetActivity::class.java)
                        `in`.putExtra(POSITION, 7)
                        startActivityForResult(`in`, 33)
                    }
                }

                override fun error() {} },)
        }
    }

    // Step two of the phone change. In mode 7 the phone field is editable, so tel holds the new
    // number the user asked a code for.
    fun bindPhone() {
        parame.clear()
        val code = inCode.text.toString()
        if (tel == "") {
            ToastUtils.toast("请先获取验证码")
            return
        }
        if (code == "") {
            ToastUtils.toast("请输入验证码")
        } else {
            parame["mobile"] = tel
            parame["code"] = code
            parame["type"] = "mobile"
            // Uses the same presenter method as payPass; the type value "mobile" asks for a phone
            // change.
            cPresenter!!.postPaypass(parame, object : BaseView<MyBean> {
                override fun result(bean: MyBean) {
                    ToastUtils.toast(bean.msg)
                    if (bean.code == 200) {
                        MainToken.phone = tel
                        // Result 43 tells the mode-6 screen beneath to close too, so the user goes
                        // straight back past both steps.
                        setResult(43)
                        finish()
                    }
                }

                override fun error() {} },)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the 43 sent by bindPhone closes this screen; any other result, such as backing out
        // of mode 7, keeps the verify step open.
        if (resultCode == 43) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * The extra key is also the class name; openMain and the mode-7 relaunch both write the
         * mode under it.
         */
        val POSITION = "ForgetActivity"
        /**
         * Starts this screen for a result with request code 303; position must be one of the modes
         * handled in onCreate, or btn does nothing.
         */
        fun openMain(context: Activity, position: Int) {
            val intent = Intent(context, ForgetActivity::class.java)
            intent.putExtra(POSITION, position)
            context.startActivityForResult(intent, 303)
        }
    }
}
