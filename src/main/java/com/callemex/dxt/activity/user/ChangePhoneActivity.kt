/*
 * Runs the phone-number change screen as a chain of server calls: tapping send-code checks the
 * number and fetches an image captcha, the dialog's commit button checks the captcha, success
 * sends an SMS code and starts a countdown, and the submit button sends the new number with that
 * code. Each request runs on the io scheduler, is handled on the main thread, and is added to the
 * inherited mCompositeSubscription. All requests share one progress dialog. The dialog's views are
 * stored in fields by initVerifyImageCodeDialog, which onCreate calls before any listener that
 * reaches them can fire.
 */
package com.callemex.dxt.activity.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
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

/**
 * The dialog view fields stay null until initVerifyImageCodeDialog runs; every later use goes
 * through !!, so using them earlier throws NullPointerException.
 */
class ChangePhoneActivity : BaseActivity() {

    //验证码弹窗
    var verifyImageCodeDialog: VerifyImageCodeDialog? = null
    /**
     * Holds the captcha image; getImageKaptcha and the "111" branch of verifyImageKaptcha replace
     * its bitmap, and tapping it requests a new one.
     */
    var ivImageCode: ImageView? = null  //图片验证码
    var ivClose: ImageView? = null  //弹窗关闭
    var etYanZhengCode: EditText? = null    //输入图片验证码
    var tvDialogCommit: TextView? = null
    //获取验证码倒计时
    var timeUtil: RegisterMessageCodeTimeUtil? = null

    /**
     * Wires the back icon, the title, the send-code flow and the submit flow; the phone field is
     * read again on each click, so edits made after a code was sent are what gets submitted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone)

        //标题栏设置
        val tv_title_title = findViewById<ImageView>(R.id.iv_back_title)
        tv_title_title.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
        val tv_title_message = findViewById<TextView>(R.id.tv_title_title)
        tv_title_message.text = "修改手机号"

        //初始化输入图片验证码弹窗
        initVerifyImageCodeDialog()

        //获取短信验证码
        val tvSendCode = findViewById<TextView>(R.id.tvSendCode)
        // Checks run in order, empty first and then format, and the first failure shows one toast
        // and stops before any request is made.
        tvSendCode.setOnClickListener {
            var etPhone = findViewById<EditText>(R.id.etPhone)
            val phone = etPhone.text.toString()
            if (CommonTools.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号")
                return@setOnClickListener
            }
            if (!CommonTools.isMobileNumber(phone)){
                ToastUtils.showShort("请输入正确格式手机号")
                return@setOnClickListener
            }
            //获取图片验证码
            this@ChangePhoneActivity.getImageKaptcha(phone)
        }

        //提交修改手机号
        val tvSubmit = findViewById<TextView>(R.id.tvCommit)
        // Only presence of the SMS code is checked here; the server's reply decides whether the
        // code matches the number.
        tvSubmit.setOnClickListener {
            var etPhone = findViewById<EditText>(R.id.etPhone)
            val phone = etPhone.text.toString()
            var etPhoneVerificationCode = findViewById<EditText>(R.id.etPhoneVerificationCode)
            val code = etPhoneVerificationCode.text.toString()
            if (CommonTools.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号")
                return@setOnClickListener
            }
            if (!CommonTools.isMobileNumber(phone)){
                ToastUtils.showShort("请输入正确格式手机号")
                return@setOnClickListener
            }
            if (CommonTools.isEmpty(code)) {
                ToastUtils.showShort("请输入短信验证码")
                return@setOnClickListener
            }
            changePhone(phone, code)
        }
    }

    /**
     * 初始化图片验证码弹窗
     */
    private fun initVerifyImageCodeDialog() {
        // The null check builds the dialog and its listeners only once per activity, so repeat
        // calls do not stack extra click handlers.
        if (verifyImageCodeDialog == null) {
            verifyImageCodeDialog = VerifyImageCodeDialog(this)
            ivImageCode = verifyImageCodeDialog!!.customView.findViewById(R.id.iv_imageCode) //图片验证码
            ivClose = verifyImageCodeDialog!!.customView.findViewById(R.id.iv_close) //弹窗关闭
            ivClose!!.setOnClickListener { verifyImageCodeDialog!!.dismiss() }
            etYanZhengCode = verifyImageCodeDialog!!.customView.findViewById(R.id.et_code) //输入图片验证码
            tvDialogCommit = verifyImageCodeDialog!!.customView.findViewById(R.id.tv_dialog_commit)
            // The captcha input is trimmed before the empty check, so input made only of spaces is
            // rejected; the phone is read from the main form at click time and trimmed too.
            tvDialogCommit!!.setOnClickListener {
                var code = etYanZhengCode!!.text.toString()
                code = code.trim()
                if (CommonTools.isEmpty(code)) {
                    ToastUtils.showShort("请输入图片上的验证码")
                    return@setOnClickListener
                }
                val etPhone = findViewById<EditText>(R.id.etPhone)
                var phone = etPhone.text.toString()
                phone = phone.trim()
                this@ChangePhoneActivity.verifyImageKaptcha(phone, code)
            }
            //刷新图片验证码
            ivImageCode!!.setOnClickListener {
                // Requests a fresh captcha for whatever the phone field holds now; on success
                // getImageKaptcha clears the input and shows the dialog again.
                val etPhone = findViewById<EditText>(R.id.etPhone)
                val phone = etPhone.text.toString()
                this@ChangePhoneActivity.getImageKaptcha(phone)
            }
            // Back presses and outside taps cannot close the dialog, so it only closes through
            // ivClose or a successful captcha check.
            verifyImageCodeDialog!!.setCancelable(false)
            verifyImageCodeDialog!!.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * 获取图片验证码
     */
    private fun getImageKaptcha(mobile: String) {
        // The progress dialog opened here is closed by onCompleted or by onError, whichever of the
        // two ends the stream.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!
                .getImageKaptcha(CommonTools.heardsMap, mobile)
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
                            val responeStr = data.string()
                            val jsonObject = JSONObject(responeStr)
                            val jsonCode = jsonObject.getString("code")
                            // Codes are compared as strings; org.json's getString turns a numeric
                            // field such as {"code":200} into "200", so either form matches.
                            if (jsonCode == "200" || jsonCode == "201") {   //请求成功，显示验证码弹窗
                                val base64Str = jsonObject.getString("result")
                                // The result string is turned into a bitmap by
                                // CommonTools.stringtoBitmap, and the input is cleared so an
                                // answer for an earlier image is not reused.
                                ivImageCode!!.setImageBitmap(CommonTools.stringtoBitmap(base64Str))
                                etYanZhengCode!!.setText("")
                                verifyImageCodeDialog!!.show() //显示验证码弹窗
                            } else {
                                ToastUtils.showShort(jsonObject.getString("msg"))
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }))
    }

    /**
     * 校验图片验证码
     */
    private fun verifyImageKaptcha(mobile: String, code: String) {
        showProgressDialog()
        // The server gets the phone under "account" and the typed captcha under "code";
        // CommonTools.getBodyMapForParams turns the map into the request body.
        val params = HashMap<String, Any>()
        params["account"] = mobile
        params["code"] = code
        mCompositeSubscription!!.add(retrofitService!!
                .verifyImageKaptcha(CommonTools.heardsMap, CommonTools.getBodyMapForParams(params))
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
                            val responeStr = data.string()
                            val jsonObject = JSONObject(responeStr)
                            val jsonCode = jsonObject.getString("code")
                            // Success returns a token in "result", which is passed on as smsToken;
                            // the SMS request uses template 3.
                            if (jsonCode == "200" || jsonCode == "201") {   //校验成功，关闭弹窗并发送短信
                                verifyImageCodeDialog!!.dismiss()
                                sendSMS(3, mobile, jsonObject.getString("result"))
                            } else if (jsonCode == "111") { //刷新验证码
                                ToastUtils.showShort(jsonObject.getString("msg"))
                                val base64Str = jsonObject.getString("result")
                                ivImageCode!!.setImageBitmap(CommonTools.stringtoBitmap(base64Str)) //重新显示验证码
                                etYanZhengCode!!.setText("")    //将弹窗中输入的图片验证码置空
                            } else {    //其他错误，清空输入
                                ToastUtils.showShort(jsonObject.getString("msg"))
                                etYanZhengCode!!.setText("")
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }))

    }

    /**
     * 发送短信验证码
     * @param type  短信模板编号
     * @param mobile    用户手机号
     * @param smsToken  给后台返回的参数
     */
    private fun sendSMS(type: Int, mobile: String, smsToken: String) {
        showProgressDialog()
        val params = HashMap<String, Any>()
        // tempCode holds the template number; the only caller in this activity passes 3.
        params["tempCode"] = type
        params["mobile"] = mobile
        params["smsToken"] = smsToken
        mCompositeSubscription!!.add(retrofitService!!
                .sendSMS(CommonTools.heardsMap, CommonTools.getBodyMapForParams(params))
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
                            val responeStr = data.string()
                            val jsonObject = JSONObject(responeStr)
                            val jsonCode = jsonObject.getString("code")
                            if (jsonCode == "200" || jsonCode == "201") {   //短信发送成功，开始倒计时
                                val tvSendCode = findViewById<TextView>(R.id.tvSendCode)
                                // Built only on success, with 60000 and 1000, the send-code
                                // TextView and two colors; the old timeUtil reference is replaced
                                // by the new one.
                                timeUtil = RegisterMessageCodeTimeUtil(60000, 1000, tvSendCode, resources.getColor(R.color.color_a0a0a0), resources.getColor(R.color.color_ff4e1e))
                                timeUtil!!.start()
                            }
                            // The server message is shown for every code, after the countdown has
                            // started on success.
                            ToastUtils.showShort(jsonObject.getString("msg"))
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }))
    }

    /**
     * Cancels the countdown before super.onDestroy so it stops driving tvSendCode once the
     * activity is gone.
     */
    override fun onDestroy() {
        timeUtil?.cancel()
        timeUtil = null
        super.onDestroy()
    }

    /**
     * Sends the new number with the SMS code under "mobile" and "smsCode"; whether an SMS was ever
     * requested in this screen is not checked here.
     */
    private fun changePhone(phone: String, code: String){
        showProgressDialog()
        val params = HashMap<String, Any>()
        params["mobile"] = phone
        params["smsCode"] = code
        mCompositeSubscription!!.add(retrofitService!!
                .changePhone(CommonTools.heardsMap, CommonTools.getBodyMapForParams(params))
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
                            val responeStr = data.string()
                            val jsonObject = JSONObject(responeStr)
                            val jsonCode = jsonObject.getString("code")
                            // The message is shown before the code is checked, so both success and
                            // failure show the server's text.
                            ToastUtils.showShort(jsonObject.getString("msg"))
                            if (jsonCode == "200" || jsonCode == "201") {
                                // The shared Constans.phone is updated only on "200" or "201", and
                                // then the screen closes.
                                Constans.phone = phone
                                finish()
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }))
    }
}
