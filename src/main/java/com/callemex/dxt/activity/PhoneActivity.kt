/*
 * Runs a login screen with one-tap login through OneKeyLoginManager, a button that opens
 * Phone1Activity and a WXShare login. The agreement flag isTongyi starts true and only the
 * agreement dialog changes it; the one-tap and Phone1Activity buttons both check it first. One-tap
 * login reaches goLogin either directly or, when READ_PHONE_STATE is missing, after the result for
 * request code 1 arrives. A successful token is parsed by commitLogin into a parameter map that is
 * posted through cPresenter, and the reply is routed by its code.
 */
package com.callemex.dxt.activity

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.AppCompatCheckBox
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.ShouQuanBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.share.WXShare
import com.callemex.dxt.util.ConfigUtils
import kotlinx.android.synthetic.main.activity_phone.*

class PhoneActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    // Defaults to true, so both login buttons work before the agreement dialog is ever opened.
    var isTongyi = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone)

        // Created before any click can happen; commitLogin dereferences it with !!.
        cPresenter = CPresenter(this)
        back.setOnClickListener { finish() }
        tv_yiJianLogin.setOnClickListener {
            if (isTongyi) {
                // The theme is set before either path that opens the auth page, so it also applies
                // when goLogin runs later from onRequestPermissionsResult.
                OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(this))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) !== PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) !== PackageManager.PERMISSION_GRANTED) {
                        //申请READ_PHONE_STATE权限
                        ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_PHONE_STATE), 1)
                        // Stops here without logging in; login resumes in
                        // onRequestPermissionsResult once the request code 1 prompt is answered.
                        return@setOnClickListener
                    }
                }
                goLogin()
            } else {
                toast("请阅读协议并同意！")
            }
        }
        tv_miMaLogin.setOnClickListener {
            if (isTongyi) {
                startActivity(
                    Intent(
                        this,
                        Phone1Activity::class.java
                    )
                )
            } else {
                toast("请阅读协议并同意！")
            }
        }
        ll_duigou.setOnClickListener {

            val builder = Dialog(this)
            val view1 = layoutInflater.inflate(R.layout.dialag_reg2, null)
            val view3 =
                view1.findViewById(R.id.webview2) as WebView
            // The checkbox starts from the current flag and is read back only when the confirm
            // button is pressed, so closing the dialog with guanbi2 keeps the old value.
            val agent = view1.findViewById(R.id.agent) as AppCompatCheckBox
            //协议

            agent.isChecked = isTongyi


            view3.webViewClient = WebViewClient()


            val queding = view1.findViewById<View>(R.id.tv_login)

            queding.setOnClickListener {


                isTongyi = agent.isChecked

                if (isTongyi) {
                    iv_duigou.setImageResource(R.mipmap.icon_login_duihao)
                } else {
                    iv_duigou.setImageResource(R.mipmap.icon_login_waikuang)
                }
                builder.dismiss()

            }

            val guanbi = view1.findViewById<View>(R.id.guanbi2)
            guanbi.setOnClickListener {
                builder.dismiss()
            }

            // Limits the agreement page to half of App.height.
            view3.layoutParams.height = App.height / 2

            builder.window!!.setBackgroundDrawableResource(android.R.color.transparent)

            view3.loadUrl(HttpApi.HOST2 + "/html/yonghuxieyi")

            builder.setContentView(view1)

            builder.show()


        }
        wechat.setOnClickListener {


            WXShare.getInstance(this).loginWX()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                // goLogin runs here without checking grantResults, so the auth page opens whether
                // or not the permission was granted.
                goLogin()
            }
            else -> {
            }
        }
    }

    fun goLogin() {
        // The first listener reports whether the auth page opened and shows a toast for any code
        // other than 1000. The second receives the login outcome, and only code 1000 passes its
        // result string on to commitLogin.
        OneKeyLoginManager.getInstance().openLoginAuth(true, OpenLoginAuthListener { code, result ->
            if (code != 1000) {
                toast("无网络")
            }
        }, OneKeyLoginListener { code, result ->
            when (code) {
                1000 -> {
                    //获取一键登录token成功
                    commitLogin(result)
                }
                else -> {
                    toast("授权失败，请重试")
                }
            }
        })
    }

    fun commitLogin(result: String) {
        // result is the JSON text from the one-tap listener; its fields are copied one-to-one into
        // the request map next to a fixed appKey.
        val login = Gson().fromJson(result, ShouQuanBean::class.java)
        val map = HashMap<String, String>()
        map["appKey"] = "YOUR_APP_KEY"
        map["appId"] = login.appId
        map["accessToken"] = login.accessToken
        map["telecom"] = login.telecom
        map["timestamp"] = login.timestamp
        map["randoms"] = login.randoms
        map["device"] = login.device
        map["version"] = login.version
        map["sign"] = login.sign

        cPresenter!!.postYiJianLogin(map, object : BaseView<BaseBean> {
            // A failed request does nothing here, so no toast is shown.
            override fun error() {

            }

            override fun result(bean: BaseBean) {


                // Code 200 hands data to initUserInfo, 201 hands it to dialog, and any other code
                // only shows msg; data must be non-null for the first two codes.
                if (bean.code === 200) {
                    initUserInfo(bean.data!!)
                } else if (bean.code === 201) {

                    dialog(bean.data!!)
                } else {
                    ToastUtils.toast(bean.msg)
                }

            }

        })
    }

}
