/*
 * Runs a password change for the number in Constans.phone as a chain of server calls: fetch an
 * image captcha, verify it, send an SMS, then submit the SMS code with the new password. Tapping
 * send checks the number and calls getImageKaptcha, which shows the captcha dialog on success. The
 * dialog's commit calls verifyImageKaptcha, which on success dismisses the dialog and calls
 * sendSMS with the returned result as the token. The commit button checks every field locally and
 * calls forgetPwd. Each request runs on the io scheduler, is handled on the main thread, and is
 * added to mCompositeSubscription while a progress dialog shows.
 */
package com.callemex.dxt.activity.user

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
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

class ChangePasswordActivity : BaseActivity() {

    /**
     * Built once by initVerifyImageCodeDialog from onCreate; every later use dereferences it with
     * !!, so that init must run before any request handler fires.
     */
    var verifyImageCodeDialog: VerifyImageCodeDialog? = null
    /**
     * Stays null until the first successful SMS send, and each success assigns a new countdown;
     * onDestroy uses ?. so an activity that never sent a code closes without error.
     */
    var timeUtil: RegisterMessageCodeTimeUtil? = null

    /**
     * These four views live in the dialog's customView and are looked up once; the request
     * handlers write the decoded captcha and clear the input through them.
     */
    var ivImageCode: ImageView? = null
    var ivClose: ImageView? = null
    var etYanZhengCode: EditText? = null
    var tvDialogCommit: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        findViewById<ImageView>(R.id.iv_back_title)
                .setOnClickListener {
                    finish()
                }

        findViewById<TextView>(R.id.tv_title_title).text = "修改密码"
        // Later steps all read the number back from this TextView, so it is the only phone value
        // sent to the server; the empty and format checks below guard against Constans.phone being
        // unset or malformed.
        findViewById<TextView>(R.id.tvPhone).text = Constans.phone

        // Must come before the click listeners, because their handlers reach the dialog views with
        // !!.
        initVerifyImageCodeDialog()

        findViewById<TextView>(R.id.tvSendCode)
                .setOnClickListener {
                    val phone = findViewById<TextView>(R.id.tvPhone).text.toString()
                    if (CommonTools.isEmpty(phone)) {
                        ToastUtils.showShort("请输入手机号")
                        return@setOnClickListener
                    }

                    if (!CommonTools.isMobileNumber(phone)) {
                        ToastUtils.showShort("请输入正确格式手机号")
                        return@setOnClickListener
                    }

                    // Only starts the chain; no SMS is sent until the captcha typed into the
                    // dialog passes verifyImageKaptcha.
                    getImageKaptcha(phone)
                }

        findViewById<TextView>(R.id.tvCommit)
                .setOnClickListener {
                    val phone = findViewById<TextView>(R.id.tvPhone).text.toString()
                    val code = findViewById<EditText>(R.id.etPhoneVerificationCode).text.toString()
                    val password = findViewById<EditText>(R.id.etNewPassword).text.toString()
                    val againPassword = findViewById<EditText>(R.id.etNewPasswordAgain).text.toString()

                    if (CommonTools.isEmpty(phone)) {
                        ToastUtils.showShort("请输入手机号")
                        return@setOnClickListener
                    }

                    if (!CommonTools.isMobileNumber(phone)) {
                        ToastUtils.showShort("请输入正确格式手机号")
                        return@setOnClickListener
                    }

                    // Only presence is checked here; whether the SMS code is right is decided by
                    // the server inside forgetPwd.
                    if (CommonTools.isEmpty(code)) {
                        ToastUtils.showShort("请输入短信验证码")
                        return@setOnClickListener
                    }

                    if (CommonTools.isEmpty(password)) {
                        ToastUtils.showShort("请输入新密码")
                        findViewById<EditText>(R.id.etNewPassword).setText("")
                        return@setOnClickListener
                    }

                    if (CommonTools.isEmpty(againPassword)) {
                        ToastUtils.showShort("请再次输入密码")
                        findViewById<EditText>(R.id.etNewPasswordAgain).setText("")
                        return@setOnClickListener
                    }

                    // Exact string comparison; for example "abc123" against "abc124" clears both
                    // fields and sends no request, so the user must retype both.
                    if (password != againPassword) {
                        ToastUtils.showShort("两次输入的密码不一致")
                        findViewById<EditText>(R.id.etNewPassword).setText("")
                        findViewById<EditText>(R.id.etNewPasswordAgain).setText("")
                        return@setOnClickListener
                    }


                    // Arguments go in the order phone, password, code, matching the forgetPwd
                    // signature.
                    forgetPwd(phone, password, code)
                }
    }

    private fun initVerifyImageCodeDialog() {
        // The null check means a second call keeps the existing dialog and its listeners instead
        // of building another.
        if (verifyImageCodeDialog == null) {
            verifyImageCodeDialog = VerifyImageCodeDialog(this)
            ivImageCode = verifyImageCodeDialog!!.customView.findViewById(R.id.iv_imageCode)
            ivClose = verifyImageCodeDialog!!.customView.findViewById(R.id.iv_close)
            ivClose!!.setOnClickListener {
                verifyImageCodeDialog!!.dismiss()
            }
            etYanZhengCode = verifyImageCodeDialog!!.customView.findViewById(R.id.et_code)
            tvDialogCommit = verifyImageCodeDialog!!.customView.findViewById(R.id.tv_commit)
            tvDialogCommit!!.setOnClickListener {
                // Trimmed so surrounding spaces are neither sent to the server nor allowed to make
                // whitespace-only input look filled.
                val code = etYanZhengCode!!.text.toString().trim()
                if (CommonTools.isEmpty(code)) {
                    ToastUtils.showShort("请输入图片上的验证码")
                } else {
                    // The number is read again from tvPhone rather than carried over from the
                    // captcha request.
                    val mobile = findViewById<TextView>(R.id.tvPhone).text.toString().trim()
                    verifyImageKaptcha(mobile, code)
                }
            }

            // Tapping the image fetches a fresh captcha; on success getImageKaptcha clears the
            // input and calls show on the dialog that is already visible.
            ivImageCode!!.setOnClickListener {
                val phone = findViewById<TextView>(R.id.tvPhone).text.toString()
                getImageKaptcha(phone)
            }

            // With both cancel paths off, the dialog closes only through the close icon or a
            // successful verification.
            verifyImageCodeDialog!!.setCancelable(false)
            verifyImageCodeDialog!!.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Requests a captcha for mobile; codes "200" and "201" both count as success, and the result
     * field is turned into a bitmap by CommonTools.stringtoBitmap before the dialog is shown.
     */
    private fun getImageKaptcha(mobile: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.getImageKaptcha(CommonTools.getHeardsMap(), mobile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<ResponseBody> {
                            // onCompleted follows onNext, so the progress dialog stays up until
                            // the body has been handled.
                            override fun onCompleted() {
                                cancelProgressDialog()
                            }

                            // Failures are only logged and the progress dialog hidden; the user
                            // gets no message.
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                cancelProgressDialog()
                            }

                            override fun onNext(data: ResponseBody) {
                                try {
                                    // string reads the whole body at once; an IOException there is
                                    // caught below and only logged.
                                    val string = data.string()
                                    val jsonObject = JSONObject(string)
                                    // getString throws JSONException when the key is missing,
                                    // which lands in the catch below, so a malformed reply leaves
                                    // the dialog unshown.
                                    val code = jsonObject.getString("code")
                                    // The code is compared as a string; getString also turns a
                                    // numeric 200 into "200", so either form matches.
                                    if ("200" == code || "201" == code) {
                                        val result = jsonObject.getString("result")
                                        ivImageCode!!.setImageBitmap(CommonTools.stringtoBitmap(result))
                                        // Clears the old answer so it is not checked against the
                                        // new image.
                                        etYanZhengCode!!.setText("")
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

    private fun verifyImageKaptcha(mobile: String, code: String) {
        showProgressDialog()
        // The raw map goes through CommonTools.getBodyMapForParams before sending, as in sendSMS
        // and forgetPwd.
        val params = HashMap<String, Any>()
        params["account"] = mobile
        params["code"] = code
        mCompositeSubscription!!.add(
                retrofitService!!.verifyImageKaptcha(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(params))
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
                                    val string = data.string()
                                    val jsonObject = JSONObject(string)
                                    val code = jsonObject.getString("code")

                                    // On success the result field is the token that sendSMS passes
                                    // on as smsToken.
                                    if ("200" == code || "201" == code) {
                                        verifyImageCodeDialog!!.dismiss()
                                        // The 4 is sent as tempCode in the SMS request.
                                        sendSMS(4, mobile, jsonObject.getString("result"))
                                    } else if ("111" == code) {
                                        // Wrong image code: the server sends a fresh image
                                        ToastUtils.showShort(jsonObject.getString("msg"))
                                        // For "111" the reply carries a new image in result, so
                                        // the image is swapped and the input cleared while the
                                        // dialog stays open.
                                        val result = jsonObject.getString("result")
                                        ivImageCode!!.setImageBitmap(CommonTools.stringtoBitmap(result))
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
     * Sends the SMS request with tempCode, mobile and the token from captcha verification, and on
     * success starts the resend countdown.
     */
    private fun sendSMS(type: Int, mobile: String, smsToken: String) {
        showProgressDialog()
        val params = HashMap<String, Any>()
        params["tempCode"] = type
        params["mobile"] = mobile
        params["smsToken"] = smsToken

        mCompositeSubscription!!.add(
                retrofitService!!.sendSMS(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(params))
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
                                    val string = data.string()
                                    val jsonObject = JSONObject(string)
                                    val code = jsonObject.getString("code")
                                    if ("200" == code || "201" == code) {
                                        val tvSendCode = findViewById<TextView>(R.id.tvSendCode)
                                        // 60 * 1000 ms with a 1000 ms step gives 60 ticks on the
                                        // tvSendCode button, and the two colours are handed to
                                        // RegisterMessageCodeTimeUtil.
                                        timeUtil = RegisterMessageCodeTimeUtil(60 * 1000, 1000, tvSendCode,
                                                resources.getColor(R.color.color_a0a0a0),
                                                resources.getColor(R.color.color_ff4e1e));
                                        timeUtil!!.start();
                                    }
                                    // The server message is shown for every code, success or not.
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
     * Submits the new password with the SMS code; the activity closes only when the server answers
     * "200" or "201".
     */
    private fun forgetPwd(phone: String, password: String, code: String) {
        showProgressDialog()
        val params = HashMap<String, Any>()
        params["mobile"] = phone
        params["smsCode"] = code
        // The map holds only the MD5 hex string from EncryptUtils.encryptMD5ToString, not the
        // typed password.
        params["password"] = EncryptUtils.encryptMD5ToString(password)
        mCompositeSubscription!!.add(
                retrofitService!!.changePassword(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(params))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<ResponseBody> {
                            override fun onCompleted() {
                                cancelProgressDialog()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                cancelProgressDialog()
                                // Unlike the other three requests, a failed call here shows a
                                // toast.
                                ToastUtils.showShort("修改密码失败，请检查网络后重试")
                            }

                            override fun onNext(data: ResponseBody) {
                                try {
                                    val string = data.string()
                                    val jsonObject = JSONObject(string)
                                    val code = jsonObject.getString("code")
                                    // The message is shown before the code check, so it stays
                                    // visible even when finish() follows.
                                    ToastUtils.showShort(jsonObject.getString("msg"))
                                    if ("200" == code || "201" == code) {
                                        finish()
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

    override fun onDestroy() {
        // Cancelled before super.onDestroy so the countdown stops changing tvSendCode once the
        // activity is gone.
        timeUtil?.cancel()
        super.onDestroy()
    }
}
