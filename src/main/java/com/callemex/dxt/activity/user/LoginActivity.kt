/*
 * Runs the login screen, which offers three ways in: a password screen, WeChat authorization
 * through the UMeng share SDK, and one-tap login through the Shanyan SDK. WeChat profile data and
 * the one-tap token each go to their own backend call. On success, each call stores a token in
 * Constans and then calls queryIMSign. queryIMSign stores the IM account, opens MainActivity and
 * finishes this activity. All network calls run on the io scheduler, deliver on the main thread
 * and are added to mCompositeSubscription.
 */
package com.callemex.dxt.activity.user

import com.callemex.dxt.api.BaseUrl
import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.util.Log
import android.view.View
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.activity.webactivity.WebViewActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseHaveResultM
import com.callemex.dxt.bean.IMSignM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.ConfigUtils
import com.callemex.dxt.view.clickDelay
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginActivity : BaseActivity() {
    companion object {

        /**
         * Starts this screen with a plain intent that carries no extras.
         */
        fun openMain(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    /**
     * Assigned in onCreate before any click listener can fire, which is why the WeChat paths can
     * dereference it with !!.
     */
    private var mShareAPI: UMShareAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Clears every notification this app has posted as soon as the login screen appears.
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()


        clickDelay(tv_miMaLogin) {
            goToActivity(Intent(this, LoginByPassActivity::class.java), false)
        }
        clickDelay(xieyi){
            // Passes the agreement address through BaseUrl.local, then hands it and a title to
            // WebViewActivity as the url and title extras.
            val it =Intent(this, WebViewActivity::class.java).putExtra("url", BaseUrl.local("http://h5.shop.example/pages/agreement/agreement?type=1")).putExtra("title", "用户协议")

            goToActivity(it, false)
        }
        clickDelay(back){
            finish()
        }
        clickDelay(wechat) {
            // Returns early with a toast when CommonTools reports that WeChat is not installed, so
            // no authorization is attempted.
            if (!CommonTools.isWeixinAvilible(this)) {
                Toast.makeText(this,"未安装微信",Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            // On Android 6.0 and up the WeChat fetch is not made here. The permission request
            // reports back to onRequestPermissionsResult under code 123, which then calls
            // getPlatformInfo. Below 6.0 the fetch starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS)
                ActivityCompat.requestPermissions(this, permissions, 123)
            } else {
                mShareAPI!!.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener)
            }

        }

        // Makes UMeng run authorization when user info is requested, so one getPlatformInfo call
        // both authorizes and returns the profile. The config is applied before mShareAPI is taken
        // from the same UMShareAPI.get call.
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(this).setShareConfig(config)
        mShareAPI = UMShareAPI.get(this)
        tv_yiJianLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The Shanyan theme is set again on every tap, before the auth page opens.
                OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(this@LoginActivity))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If READ_PHONE_STATE is granted, the one-tap flow starts at once. Otherwise
                    // the request uses code 1, which onRequestPermissionsResult does not act on,
                    // so the flow waits for another tap.
                    if (ActivityCompat.checkSelfPermission(this@LoginActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this@LoginActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        goLogin()
                    } else {
                        ActivityCompat.requestPermissions(this@LoginActivity, arrayOf(Manifest.permission.READ_PHONE_STATE), 1)
                    }
                } else {
                    goLogin()
                }
            }
        })
    }

    private val umAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {

        }

        // Only WeChat results are handled. Gender becomes 1 for the male value and 2 for anything
        // else, including a missing key. toString on a missing map entry yields the text "null",
        // which is then sent as is.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            if (platform== SHARE_MEDIA.WEIXIN){
                var sex = 2
                if (data["gender"] == "男") {
                    sex = 1
                }
                loginByWeChat(data["unionid"].toString(), data["name"].toString(), data["iconurl"].toString(),sex)
            }
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            Log.i("TAG", "onError=$action")
            Toast.makeText(this@LoginActivity, "onError", Toast.LENGTH_SHORT).show()

        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            Log.i("TAG", "onCancel=")
            Toast.makeText(this@LoginActivity, "用户取消登录", Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Sends the unionid as openId, along with name, avatar, sex and login type "1". On a parsed
     * success the token is taken from the result field of BaseHaveResultM.
     */
    private fun loginByWeChat(unionid: String, name: String, avatar: String, sex:Int) {
        showProgressDialog()
        val p = HashMap<String, Any>()
        p["openId"] = unionid
        p["name"] = name
        p["avatar"] = avatar
        p["sex"] = sex
        p["type"] = "1"// 登录类型 1 微信
        // The progress dialog opened above is closed in onCompleted or onError, whichever ends the
        // stream.
        mCompositeSubscription!!.add(retrofitService!!.loginByWeChat(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(p))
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
                        // string() consumes the body, so the text is kept in s and parsed twice:
                        // once by parsingReturnData and again by Gson.
                        val s = data.string()
                        // Runs for any response body, before the code is checked, so openId is set
                        // even when the login fails.
                        Constans.openId=unionid
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                Constans.token = Gson().fromJson(s, BaseHaveResultM::class.java).result
                                queryIMSign()
                            }
                        })
                    }
                })
        )
    }

    //闪验登录
    private fun loginByFlash(token: String) {
        // Exchanges the Shanyan token for a backend token, sending it with the app id and key.
        showProgressDialog()
        val p = HashMap<String, Any>()
        p["appId"] = "YOUR_APP_ID"
        p["token"] = token
        p["appKey"] = "YOUR_APP_KEY"
        mCompositeSubscription!!.add(retrofitService!!.loginByFlash(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(p))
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
                        val s = data.string()
                        val aa = JSONObject(s)
                        val aaCode = aa.getString("code")
                        // Both "200" and "201" count as success. Any other code shows the server's
                        // msg instead of proceeding.
                        if (aaCode == "200" || aaCode == "201") {
                            val aaResult = aa.getString("result")
                               Constans.token = aaResult
                                queryIMSign()
                        } else {
                            ToastUtils.showShort(aa.getString("msg"))

                        }
                    }
                })
        )
    }


    /**
     * Only code 123 is acted on. The WeChat fetch goes ahead whatever grantResults contains.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 123) {
            mShareAPI!!.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMeng needs this activity result forwarded to finish the WeChat authorization and reach
        // umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    private fun goLogin() {
        // The first listener reports whether the auth page opened, and any code other than 1000
        // shows a toast. The second listener reports the user's login outcome. On 1000 its JSON
        // result supplies the token for loginByFlash.
        OneKeyLoginManager.getInstance().openLoginAuth(true, OpenLoginAuthListener { code, result ->
            if (code != 1000) {
                ToastUtils.showShort("无网络")
            }
        }, object : OneKeyLoginListener {
            override fun getOneKeyLoginStatus(code: Int, result: String?) {
                if (code == 1000) {
                    loginByFlash(JSONObject(result).getString("token"))
                } else {
                    ToastUtils.showShort("授权失败，请重试")
                }
            }
        })
    }


    /**
     * 查询 IM 签名参数
     */
    fun queryIMSign(){
        // Sends only the header map. It is called only after Constans.token has been assigned by
        // one of the login calls. Errors are only printed, and no dialog is shown for this
        // request.
        mCompositeSubscription!!.add(retrofitService!!.queryIMSign(CommonTools.getHeardsMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody>{
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(data: ResponseBody) {
                        val s = data.string()
                        CommonTools.parsingReturnData(s,object : CommonTools.Companion.OnParsingReturnListener{
                            override fun onParsingSuccess() {
                                val result = Gson().fromJson(s, IMSignM::class.java).result
                                // Both userImAccount and userId take the imAccount value. The !!
                                // throws if the parsed result is null.
                                Constans.userImAccount = result!!.imAccount
                                Constans.userId = result!!.imAccount
                                // Opening MainActivity and finishing here ends every login path,
                                // so a user who succeeds does not return to this screen with Back.
                                MainActivity.openMain(this@LoginActivity)
                                finish()
                            }
                        })
                    }
                })
        )
    }

}
