/*
 * Binds a phone number to the current account in three network steps. Tapping the send button
 * checks the phone number, then fetches an image captcha and shows it in a dialog. A correct
 * captcha returns a token, which is used to send the SMS and start a resend countdown. Submitting
 * the phone number, the SMS code and the stored openId returns a login token; the screen then
 * opens the main screen and closes. The dialog's views are held in fields set up once in onCreate,
 * and each request joins mCompositeSubscription with a progress dialog around it.
 */
package com.callemex.dxt.activity.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseHaveResultM
import com.callemex.dxt.dialog.VerifyImageCodeDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.RegisterMessageCodeTimeUtil

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @desc : 绑定手机号界面
 */
class BindingPhoneActivity : BaseActivity() {

    /**
     * Stays null until an SMS send succeeds, and each success replaces it with a new timer;
     * onDestroy cancels whichever timer is current.
     */
    var timeUtil: RegisterMessageCodeTimeUtil? = null
    /**
     * This field and the three view fields below are looked up once from the captcha dialog's
     * custom view. The network callbacks use them with !!, so they depend on
     * initVerifyImageCodeDialog having run first.
     */
    var etYanZhengCode: EditText? = null
    var ivClose: ImageView? = null
    var tvDialogCommit: TextView? = null
    var ivImageCode: ImageView? = null

    /**
     * The null check in initVerifyImageCodeDialog means only one dialog is built per activity, and
     * later captcha requests reuse it.
     */
    var verifyImageCodeDialog: VerifyImageCodeDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone)
        findViewById<View>(R.id.iv_back_title).setOnClickListener { finish() }
        val tvTitle = findViewById<TextView>(R.id.tv_title_title)
        tvTitle.text = "绑定手机号"

        // This must run before the click listeners below are set, because a captcha response
        // writes into ivImageCode and calls show() on this dialog.
        initVerifyImageCodeDialog()

        // The send button does not send an SMS directly. After the empty and format checks it only
        // requests an image captcha; the SMS is sent later, from verifyImageKaptcha's success
        // branch.
        findViewById<View>(R.id.tvSendCode).setOnClickListener {
            val phone = findViewById<View>(R.id.etPhone) as EditText
            val strPhone = phone.text.toString()
            if (CommonTools.isEmpty(strPhone)) {
                ToastUtils.showShort("请输入手机号")
            } else if (!CommonTools.isMobileNumber(strPhone)) {
                ToastUtils.showShort("请输入正确格式手机号")
            } else {
                getImageKaptcha(strPhone)
            }
        }
        // The checks run in order: phone empty, phone format, SMS code empty. The first that fails
        // shows its toast and stops. Unlike the captcha path, the phone number is not trimmed
        // here.
        findViewById<View>(R.id.tvCommit).setOnClickListener {
            val phone = findViewById<View>(R.id.etPhone) as EditText
            val strPhone = phone.text.toString()

            val code = findViewById<View>(R.id.etPhoneVerificationCode) as EditText
            val strCode = code.text.toString()
            if (CommonTools.isEmpty(strPhone)) {
                ToastUtils.showShort("请输入手机号")
            } else if (!CommonTools.isMobileNumber(strPhone)) {
                ToastUtils.showShort("请输入正确格式手机号")
            } else if (CommonTools.isEmpty(strCode)) {
                ToastUtils.showShort("请输入短信验证码")
            } else {
                bindPhone(strPhone, strCode)
            }
        }
    }

    /**
     * 图形验证码
     */
    private fun initVerifyImageCodeDialog() {
        if (verifyImageCodeDialog == null) {
            verifyImageCodeDialog = VerifyImageCodeDialog(this)

            ivImageCode = verifyImageCodeDialog!!.customView.findViewById(R.id.iv_imageCode)

            ivClose = verifyImageCodeDialog!!.customView.findViewById(R.id.close)
            ivClose!!.setOnClickListener { verifyImageCodeDialog!!.dismiss() }

            etYanZhengCode = verifyImageCodeDialog!!.customView.findViewById(R.id.et_code)

            tvDialogCommit = verifyImageCodeDialog!!.customView.findViewById(R.id.tv_dialog_commit)

            // The input is trimmed before the empty check, so a code made only of spaces counts as
            // empty. The dismiss() call after the if/else runs on both branches, so the dialog
            // closes even when the input was empty.
            tvDialogCommit!!.setOnClickListener {
                var yanZhengCode = etYanZhengCode!!.text.toString()
                yanZhengCode = yanZhengCode.trim()
                if (CommonTools.isEmpty(yanZhengCode)) {
                    ToastUtils.showShort("请输入图片上的验证码")
                } else {
                    var phone = findViewById<EditText>(R.id.etPhone).text.toString()

                    phone = phone.trim()

                    verifyImageKaptcha(phone, yanZhengCode)
                }
                verifyImageCodeDialog!!.dismiss()
            }
            // Tapping the image asks for a fresh captcha without the empty or format checks. A
            // successful response swaps the bitmap and calls show() again.
            ivImageCode!!.setOnClickListener {
                val phone = findViewById<View>(R.id.etPhone) as EditText
                val strPhone = phone.text.toString()
                getImageKaptcha(strPhone)
            }

            // With both flags off, neither the back key nor a touch outside closes the dialog;
            // only the close icon or the commit button does.
            verifyImageCodeDialog!!.setCancelable(false)
            verifyImageCodeDialog!!.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * 获取图形验证码
     */
    private fun getImageKaptcha(mobile: String) {
        // The progress dialog closes in onCompleted or onError, so it also closes after onNext has
        // only printed a parse exception.
        showProgressDialog()
        mCompositeSubscription!!.add(
            retrofitService!!.getImageKaptcha(CommonTools.heardsMap, mobile)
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
                        try {
                            val strData = data.string()
                            var jsonObject = JSONObject(strData)
                            val code = jsonObject.getString("code")
                            // Codes are compared as strings: "200" and "201" count as success, and
                            // the "result" string is turned into a bitmap for the dialog. Any
                            // other code, for example "500", only shows the server's "msg".
                            if (code == "200" || code == "201") {
                                val token = jsonObject.getString("result")
                                ivImageCode!!.setImageBitmap(CommonTools.stringtoBitmap(token))
                                verifyImageCodeDialog!!.show()
                            } else {
                                ToastUtils.showShort(jsonObject.getString("msg"))
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                })

        )
    }

    /**
     * 验证图形验证码
     */
    private fun verifyImageKaptcha(mobile: String, code: String) {
        showProgressDialog()
        // The body carries the phone number as "account" and the typed captcha as "code".
        // CommonTools.getBodyMapForParams turns it into the request body.
        val params = HashMap<String, Any>()
        params["account"] = mobile
        params["code"] = code
        mCompositeSubscription!!.add(
            retrofitService!!.verifyImageKaptcha(CommonTools.heardsMap, CommonTools.getBodyMapForParams(params))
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
                        try {
                            val strData = data.string()
                            var jsonObject = JSONObject(strData)
                            val code = jsonObject.getString("code")
                            // There are three branches. On 200 or 201 the "result" string becomes
                            // the smsToken for sendSMS. On "111" the "result" is a new captcha
                            // image, which replaces the old one, and the input is cleared. On any
                            // other code the message is shown and the input is cleared.
                            if (code == "200" || code == "201") {
                                verifyImageCodeDialog!!.dismiss()
                                val token = jsonObject.getString("result")
                                sendSMS(1, mobile, token)
                            } else if (code == "111") {//刷新图形验证码
                                ToastUtils.showShort(jsonObject.getString("msg"))
                                val token = jsonObject.getString("result")
                                ivImageCode!!.setImageBitmap(CommonTools.stringtoBitmap(token))
                                etYanZhengCode!!.setText("")
                            } else {
                                ToastUtils.showShort(jsonObject.getString("msg"))
                                etYanZhengCode!!.setText("")
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                })
        )
    }

    /**
     * 发送短信
     */
    private fun sendSMS(type: Int, mobile: String, smsToken: String) {
        showProgressDialog()
        val params = HashMap<String, Any>()
        // The only caller passes 1, so tempCode is always 1 on this screen.
        params["tempCode"] = type
        params["mobile"] = mobile
        params["smsToken"] = smsToken
        mCompositeSubscription!!.add(
            retrofitService!!.sendSMS(CommonTools.heardsMap, CommonTools.getBodyMapForParams(params))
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
                        try {
                            val strData = data.string()
                            var jsonObject = JSONObject(strData)
                            val code = jsonObject.getString("code")
                            if (code == "200" || code == "201") {
                                // The countdown runs 60000 ms in 1000 ms ticks, so 60 ticks. It
                                // drives the send button's TextView and passes two color
                                // resources.
                                timeUtil = RegisterMessageCodeTimeUtil(60000, 1000, findViewById<View>(R.id.tvSendCode) as TextView, this@BindingPhoneActivity.resources.getColor(R.color.color_a0a0a0), this@BindingPhoneActivity.resources.getColor(R.color.color_ff4e1e))
                                timeUtil!!.start()
                            }
                            // "msg" is shown whether or not the code meant success, so a failed
                            // send still tells the user why.
                            ToastUtils.showShort(jsonObject.getString("msg"))
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                })
        )
    }

    /**
     * 绑定手机号
     */
    private fun bindPhone(phone: String, code: String) {
        showProgressDialog()
        val params = HashMap<String, Any>()
        params["mobile"] = phone
        params["smsCode"] = code
        // If Constans.openId is null, the !! throws before any request is made or added to the
        // subscription.
        params["openId"] = Constans.openId!!
        mCompositeSubscription!!.add(
            retrofitService!!.bindPhone(CommonTools.heardsMap, CommonTools.getBodyMapForParams(params))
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
                        val strData = data.string()
                        // CommonTools.parsingReturnData decides whether the response counts as
                        // success; only the success callback is given here.
                        CommonTools.parsingReturnData(strData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // The same raw string is parsed again with Gson into
                                // BaseHaveResultM, and its result is saved globally as the login
                                // token.
                                val baseM = Gson().fromJson(strData,
                                    BaseHaveResultM::class.java)
                                Constans.token = baseM.result

                                MainActivity.openMain(this@BindingPhoneActivity)
                                // The phone number is saved after openMain is called but before
                                // finish(), so it is set before this activity closes.
                                Constans.phone = phone
                                finish()
                            }
                        })
                    }
                })
        )
    }

    /**
     * The timer is cancelled before super.onDestroy(). The safe call handles the case where no SMS
     * was ever sent and timeUtil is still null.
     */
    override fun onDestroy() {
        timeUtil?.cancel()
        super.onDestroy()
    }
}
