/*
 * Runs the phone login screen, offering SMS-code login and password login in one layout (switched
 * by loginType), plus WeChat login through the UMeng share SDK. The SMS path is a chain: tapping
 * tvCode fetches an image captcha, the dialog's commit button verifies it, and a passing
 * verification returns a token that sendSMS sends with the mobile; a successful send starts a
 * 60-second countdown on tvCode. All three login methods end by storing a token in Constans and
 * calling queryIMSign, which stores the IM account, opens MainActivity and finishes this activity.
 * Each request is an RxJava call run on the io scheduler, observed on the main thread and added to
 * mCompositeSubscription; most show a progress dialog that onError or onCompleted cancels.
 */
package com.callemex.dxt.activity.user

import com.callemex.dxt.api.BaseUrl
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.activity.webactivity.WebViewActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseHaveResultM
import com.callemex.dxt.bean.IMSignM
import com.callemex.dxt.dialog.VerifyImageCodeDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.RegisterMessageCodeTimeUtil
import com.callemex.dxt.view.clickDelay
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.IOException
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_login_by_pass.*

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@SuppressLint("SetTextI18n")
class LoginByPassActivity : BaseActivity() {
    /**
     * 0 selects SMS-code login (fields phone0 and inCode), 1 selects password login (fields phone
     * and password); the two tab handlers set it and the login click handler branches on it.
     */
    var loginType = 0//登录方式
    /**
     * Flipped by the iv_yan click; true shows the password as plain text, false masks it.
     */
    var isShow = false//密码是否展示
    /**
     * Assigned at the end of onCreate, before any click can happen; the wechat handler and
     * onRequestPermissionsResult both dereference it with !!.
     */
    private var mShareAPI: UMShareAPI? = null
    /**
     * Countdown on tvCode, created anew after each successful SMS send; the previous one is
     * cancelled first, and onDestroy cancels the current one.
     */
    var timeUtil: RegisterMessageCodeTimeUtil? = null
    /**
     * Created once by initVerifyImageCodeDialog, which also fills the four view fields below from
     * the dialog's customView, so they are non-null once onCreate has finished.
     */
    var verifyImageCodeDialog: VerifyImageCodeDialog? = null
    var ivImageCode: ImageView? = null
    var ivClose: ImageView? = null
    var etYanZhengCode: EditText? = null
    var tvDialogCommit: TextView? = null
    /**
     * Agreement checkbox state, starting checked; the login button refuses to proceed while it is
     * false.
     */
    var isTongyi = true

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById or synthetic view access below.
        setContentView(R.layout.activity_login_by_pass)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        // Both phone fields are prefilled from Constans.phone, which must be non-null when this
        // screen opens, since !! throws otherwise.
        findViewById<EditText>(R.id.phone).setText(Constans.phone!!)
        findViewById<EditText>(R.id.phone0).setText(Constans.phone!!)
        //点击短信验证码登录
        findViewById<TextView>(R.id.tv_loginType_duanxin).setOnClickListener {
            // Switching to SMS mode shows ll_duanxin, hides ll_mima and recolors the tabs; the
            // password tab below does the mirror image with loginType 1.
            loginType = 0
            ll_duanxin.visibility = View.VISIBLE
            ll_mima.visibility = View.GONE
            tv_loginType_duanxin.setTextColor(resources.getColor(R.color.color_ff4e1e))
            tv_loginType_mima.setTextColor(resources.getColor(R.color.color_565656))
            tv_login.text = "验证码登录"
        }
        //点击密码登录
        findViewById<TextView>(R.id.tv_loginType_mima).setOnClickListener {
            loginType = 1
            ll_duanxin.visibility = View.GONE
            ll_mima.visibility = View.VISIBLE
            tv_loginType_duanxin.setTextColor(resources.getColor(R.color.color_565656))
            tv_loginType_mima.setTextColor(resources.getColor(R.color.color_ff4e1e))
            tv_login.text = "密码登录"
        }
        //密码是否是明文
        findViewById<ImageView>(R.id.iv_yan).setOnClickListener {
            isShow = !isShow
            if (isShow) {
                iv_yan.setImageResource(R.mipmap.icon_login_yan)
                password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                iv_yan.setImageResource(R.mipmap.icon_login_yanjie)
                password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        //获取短信验证码
        findViewById<TextView>(R.id.tvCode).setOnClickListener {
            // Reads phone0, the same field the captcha dialog later reads when it verifies and
            // refreshes.
            val phone = findViewById<EditText>(R.id.phone0).text.toString()
            if (!CommonTools.isMobileNumber(phone)) {
                ToastUtils.showShort("请输入正确的手机号")
                return@setOnClickListener
            }
            // No SMS is requested directly; the captcha dialog must be passed first, and sendSMS
            // runs only from verifyImageKaptcha.
            getImageKaptcha(phone)
        }
        //点击登录
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            // The agreement check runs before either login branch, so neither mode can proceed
            // while it is unchecked.
            if (!isTongyi) {
                ToastUtils.showShort("同意协议之后，才能登录！")
                return@setOnClickListener
            }
            if (loginType == 0) {
                //验证码方式登录
                val phone = findViewById<EditText>(R.id.phone0).text.toString()
                if (!CommonTools.isMobileNumber(phone)) {
                    ToastUtils.showShort("请输入正确的手机号")
                    return@setOnClickListener
                }
                val smsCode = findViewById<EditText>(R.id.inCode).text.toString()
                // Only an exactly empty code is rejected; whitespace is passed to loginBySMS
                // unchanged.
                if (smsCode == "") {
                    ToastUtils.showShort("请输入短信验证码")
                    return@setOnClickListener
                }
                loginBySMS(phone, smsCode)
            } else {
                //密码方式登录
                val phone = findViewById<EditText>(R.id.phone).text.toString()
                if (!CommonTools.isMobileNumber(phone)) {
                    ToastUtils.showShort("请输入正确的手机号")
                    return@setOnClickListener
                }
                val password = findViewById<EditText>(R.id.password).text.toString()
                if (password == "") {
                    ToastUtils.showShort("请输入登录密码")
                    return@setOnClickListener
                }
                // The raw password is handed over here; loginByPhone hashes it before sending.
                loginByPhone(phone, password)
            }
        }
        //是否同意协议
        findViewById<ImageView>(R.id.iv_duigou).setOnClickListener {
            isTongyi = !isTongyi
            if (isTongyi) {
                iv_duigou.setImageResource(R.mipmap.icon_login_duihao)
            } else {
                iv_duigou.setImageResource(R.mipmap.icon_login_waikuang)
            }
        }

        // Opens the user agreement page in WebViewActivity, passing the address under "url" and
        // the page title under "title".
        xieyi.clickDelay {
            goToActivity(
                Intent(
                    this,
                    WebViewActivity::class.java
                ).putExtra(
                    "url",
                    BaseUrl.local("http://h5.shop.example/pages/agreement/agreement?type=1")
                ).putExtra(
                    "title",
                    "用户协议"
                ),
                false
            )
        }

        wechat.clickDelay {
            if (!CommonTools.isWeixinAvilible(this)) {
                Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show()
            } else {
                // On API 23 and above the WeChat info is not fetched here; it runs from
                // onRequestPermissionsResult once the request with code 123 returns. Below that it
                // is fetched directly.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //请求权限，结果回调中再获取微信信息
                    val permissions = arrayOf<String>(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS
                    )
                    // Request code 123 must match the check in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, permissions, 123)
                } else {
                    mShareAPI!!.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener)
                }
            }
        }

        // The share config asks for authorization before fetching user info, and is applied before
        // mShareAPI is taken from UMShareAPI.get.
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(this).setShareConfig(config)
        mShareAPI = UMShareAPI.get(this)
        // The dialog and its views must exist before getImageKaptcha's response writes into them.
        initVerifyImageCodeDialog()
    }


    /**
     * The null check makes this idempotent, so listeners are attached only once.
     */
    private fun initVerifyImageCodeDialog() {
        if (verifyImageCodeDialog == null) {
            verifyImageCodeDialog = VerifyImageCodeDialog(this)
            val customView = verifyImageCodeDialog!!.customView
            ivImageCode = customView.findViewById(R.id.iv_imageCode)
            ivClose = customView.findViewById(R.id.iv_close)
            ivClose!!.setOnClickListener {
                verifyImageCodeDialog!!.dismiss()
            }
            etYanZhengCode = customView.findViewById(R.id.et_code)
            tvDialogCommit = customView.findViewById(R.id.tv_dialogCommit)
            tvDialogCommit!!.setOnClickListener {
                // The input is trimmed before the empty check, so a code of only spaces is
                // rejected.
                val yanzhengCode = etYanZhengCode!!.text.toString().trim()
                if (CommonTools.isEmpty(yanzhengCode)) {
                    ToastUtils.showShort("请输入图片上的验证码")
                } else {
                    // The mobile is read again from phone0 at commit time, so an edit made after
                    // the captcha was requested is what gets verified.
                    val mobile = findViewById<EditText>(R.id.phone0).text.toString()
                    verifyImageKaptcha(mobile.trim(), yanzhengCode)
                }
            }
            // Tapping the image requests a fresh captcha; its response replaces the bitmap, clears
            // the input and shows the dialog again.
            ivImageCode!!.setOnClickListener {
                val mobile = findViewById<EditText>(R.id.phone0).text.toString()
                getImageKaptcha(mobile)
            }
            // The dialog cannot be dismissed by back or an outside touch; only iv_close or a
            // successful verification closes it.
            verifyImageCodeDialog!!.setCancelable(false)
            verifyImageCodeDialog!!.setCanceledOnTouchOutside(false)
        }
    }

    /***
     * 获取图片验证码
     */
    private fun getImageKaptcha(mobile: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.getImageKaptcha(CommonTools.getHeardsMap(), mobile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<okhttp3.ResponseBody> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    cancelProgressDialog()
                }

                override fun onNext(responseBody: ResponseBody) {
                    try {
                        val data = responseBody.string()
                        val jsonObject = JSONObject(data)
                        val code = jsonObject.getString("code")
                        // The response code is compared as a string; "200" and "201" both count as
                        // success. The result string is turned into a bitmap by
                        // CommonTools.stringtoBitmap.
                        if (code == "200" || code == "201") {
                            val result = jsonObject.getString("result")
                            ivImageCode!!.setImageBitmap(CommonTools.stringtoBitmap(result))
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

                override fun onCompleted() {
                    cancelProgressDialog()
                }
            })
        )
    }

    /***
     * 验证图片验证码
     */
    private fun verifyImageKaptcha(mobile: String, code: String) {
        showProgressDialog()
        val bodyMap = HashMap<String, Any>()
        bodyMap["account"] = mobile
        bodyMap["code"] = code
        mCompositeSubscription!!.add(retrofitService!!.verifyImageKaptcha(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(bodyMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<okhttp3.ResponseBody> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    cancelProgressDialog()
                }

                override fun onNext(responseBody: ResponseBody) {
                    try {
                        val data = responseBody.string()
                        val jsonObject = JSONObject(data)
                        val code = jsonObject.getString("code")
                        // Three outcomes: "111" shows the message and swaps in the new captcha
                        // carried in result; "200"/"201" closes the dialog and passes result as
                        // the SMS token; any other code shows the message and clears the input but
                        // keeps the same image.
                        when (code) {
                            "111" -> {
                                ToastUtils.showShort(jsonObject.getString("msg"))
                                val result = jsonObject.getString("result")
                                ivImageCode!!.setImageBitmap(CommonTools.stringtoBitmap(result))
                                etYanZhengCode!!.setText("")
                            }
                            "200", "201" -> {
                                //验证码验证通过了！！
                                verifyImageCodeDialog!!.dismiss()
                                // tempCode 2 is the only value passed to sendSMS in this activity.
                                sendSMS(2, mobile, jsonObject.getString("result"))
                            }
                            else -> {
                                ToastUtils.showShort(jsonObject.getString("msg"))
                                etYanZhengCode!!.setText("")
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onCompleted() {
                    cancelProgressDialog()
                }
            }))
    }

    /***
     * 发送短信方法
     */
    private fun sendSMS(type: Int, mobile: String, smsToken: String) {
        showProgressDialog()
        val bodyMap = HashMap<String, Any>()
        // type is sent under the key tempCode, and smsToken is the result returned by a passed
        // captcha check.
        bodyMap["tempCode"] = type
        bodyMap["mobile"] = mobile
        bodyMap["smsToken"] = smsToken
        mCompositeSubscription!!.add(retrofitService!!.sendSMS(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(bodyMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<okhttp3.ResponseBody> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    cancelProgressDialog()
                }

                override fun onNext(responseBody: ResponseBody) {
                    try {
                        val data = responseBody.string()
                        val jsonObject = JSONObject(data)
                        val code = jsonObject.getString("code")
                        if (code == "200" || code == "201") {
                            // Cancelling the old countdown first keeps two timers from driving
                            // tvCode at once when codes are sent again.
                            timeUtil?.cancel()
                            // 60000 ms total with a 1000 ms interval gives 60 ticks on tvCode.
                            timeUtil = RegisterMessageCodeTimeUtil(60000, 1000, findViewById(R.id.tvCode),
                                resources.getColor(R.color.color_111),
                                resources.getColor(R.color.color_ff4e1e)
                            )
                            timeUtil!!.start()
                        }
                        // The server message is shown for every code, success or failure.
                        ToastUtils.showShort(jsonObject.getString("msg"))
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onCompleted() {
                    cancelProgressDialog()
                }
            }))
    }

    //密码方式，手机号登录
    private fun loginByPhone(phone: String, password: String) {
        showProgressDialog()
        //手机号+登录密码
        val bodyMap = HashMap<String, Any>()
        bodyMap["mobile"] = phone
        // The password is sent as an MD5 hex string from EncryptUtils, never in the form typed.
        bodyMap["password"] = EncryptUtils.encryptMD5ToString(password)
        mCompositeSubscription!!.add(retrofitService!!.loginByPhone(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(bodyMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<okhttp3.ResponseBody> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    cancelProgressDialog()
                }

                override fun onNext(responseBody: ResponseBody) {
                    val data = responseBody.string()
                    val jsonObject = JSONObject(data)
                    val code = jsonObject.getString("code")
                    if (code == "200" || code == "201") {
                        val result = jsonObject.getString("result")
                        // Password login stores both the token and the phone, so the next time
                        // this screen opens it prefills that number.
                        Constans.token = result
                        Constans.phone = phone
                        // The IM sign request is the step that leaves this screen; the progress
                        // dialog is cancelled by this request's onCompleted.
                        queryIMSign()
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"))
                    }
                }

                override fun onCompleted() {
                    cancelProgressDialog()
                }
            })
        )
    }

    //短信验证码方式，手机号登录
    private fun loginBySMS(mobile: String, smsCode: String) {
        showProgressDialog()
        val bodyMap = HashMap<String, Any>()
        bodyMap["smsCode"] = smsCode
        bodyMap["mobile"] = mobile
        mCompositeSubscription!!.add(retrofitService!!.loginBySMS(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(bodyMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<okhttp3.ResponseBody> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    cancelProgressDialog()
                }

                override fun onNext(responseBody: ResponseBody) {
                    val data = responseBody.string()
                    val jsonObject = JSONObject(data)
                    val code = jsonObject.getString("code")
                    if (code == "200" || code == "201") {
                        val result = jsonObject.getString("result")
                        // SMS login stores only the token; Constans.phone is left unchanged.
                        Constans.token = result
                        queryIMSign()
                    } else {
                        ToastUtils.showShort(jsonObject.getString("msg"))
                    }
                }

                override fun onCompleted() {
                    cancelProgressDialog()
                }
            })
        )
    }

    /**
     * 微信一键登录
     * openId, 微信unionId
     * name,微信名称
     * avatar,微信头像
     * sex,1 男，2 其他
     * type,登录平台，1是微信登录
     */
    private fun loginByWeChat(unionid: String, name: String, avatar: String, sex: Int) {
        showProgressDialog()
        val bodyMap = HashMap<String, Any>()
        // The WeChat unionid is sent under the key openId; type is the string "1" and sex is 1 or
        // 2 as mapped in umAuthListener.
        bodyMap["openId"] = unionid
        bodyMap["name"] = name
        bodyMap["avatar"] = avatar
        bodyMap["sex"] = sex
        bodyMap["type"] = "1"
        mCompositeSubscription!!.add(retrofitService!!.loginByWeChat(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(bodyMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    cancelProgressDialog()
                }

                override fun onNext(t: ResponseBody) {
                    val string = t.string()
                    // Constans.openId is set as soon as any response arrives, before its code is
                    // checked.
                    Constans.openId = unionid
                    // Only onParsingSuccess is overridden; on success the body is mapped to
                    // BaseHaveResultM and its result becomes the token.
                    CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            val m = Gson().fromJson(string, BaseHaveResultM::class.java)
                            Constans.token = m.result
                            queryIMSign()
                        }
                    })
                }

                override fun onCompleted() {
                    cancelProgressDialog()
                }
            })
        )
    }

    /**
     * grantResults is not read, so the WeChat info fetch proceeds whatever permissions were
     * granted or denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if (requestCode == 123) {
            mShareAPI!!.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener)
        }
    }

    /**
     * Receives the UMeng platform info; only WEIXIN results lead to a login call, and other
     * platforms are ignored.
     */
    private val umAuthListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            Log.i("TAG", "onStart=$platform")
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            Log.i("TAG", "onComplete=" + Gson().toJson(data))
            when (platform) {
                SHARE_MEDIA.WEIXIN -> {
                    // "男" maps to 1; any other value, including a missing gender, maps to 2.
                    val sex = if (data["gender"] == "男") 1 else 2
                    // A missing map entry becomes the text "null" through toString rather than an
                    // exception.
                    loginByWeChat(
                        data["unionid"].toString(),
                        data["name"].toString(),
                        data["iconurl"].toString(),
                        sex
                    )
                }
                else -> {}
            }
        }

        // Errors are only logged, with no message to the user, unlike onCancel below.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            Log.i("TAG", "onError=$action")
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            Log.i("TAG", "onCancel=")
            ToastUtils.showShort("用户取消登录")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to UMShareAPI, which the SDK uses to deliver the WeChat
        // authorization to umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops the countdown from updating tvCode after the
        // activity is gone.
        timeUtil?.cancel()
        super.onDestroy()
    }

    /**
     * The last step of every login path, called only after Constans.token has been set. It shows
     * no progress dialog, and on error it only prints, so the user stays on this screen.
     */
    fun queryIMSign() {
        mCompositeSubscription!!.add(retrofitService!!.queryIMSign(CommonTools.getHeardsMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onNext(t: ResponseBody) {
                    val string = t.string()
                    CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            val result = Gson().fromJson(string, IMSignM::class.java).result
                            // result!! throws if the body has no result; both userImAccount and
                            // userId receive imAccount.
                            Constans.userImAccount = result!!.imAccount
                            Constans.userId = result.imAccount
                            // Finishing after opening the main screen removes the login screen
                            // from the back stack.
                            MainActivity.openMain(this@LoginByPassActivity)
                            finish()
                        }
                    })
                }
            })
        )
    }

}
