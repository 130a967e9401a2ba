/*
 * Runs a login screen with two modes, a phone plus verification code or a phone plus password,
 * along with an agreement toggle, a registration dialog and a button that calls WXShare's loginWX.
 * onCreate wires every click handler. The mode tabs set loginType and swap which input group is
 * visible, and the login button reads loginType to choose fastLogin or login. Both login paths
 * check their fields, send the request through the CPresenter built in onCreate, and route the
 * reply by code: 200 goes to initUserInfo, 201 goes to dialog, and anything else becomes a toast
 * of the message.
 */
package com.callemex.dxt.activity

import com.callemex.dxt.api.BaseUrl
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatCheckBox
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.CountDown
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.UserBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.share.WXShare

class Phone1Activity : BaseActivity() {
    /**
     * Created in onCreate before any listener can fire; the handlers and both login methods
     * dereference it with !!, so it must be set before the first click.
     */
    var cPresenter: CPresenter? = null
    /**
     * Written only by the two mode tabs; tv_login's handler calls fastLogin for 0 and login for
     * any other value.
     */
    var loginType = 0 //0验证码  1密码
    /**
     * Toggled by iv_yan: true shows the pw text plainly and false masks it.
     */
    var isShow = false
    /**
     * Starts true, so login is allowed until the agreement dialog's yes button stores an unchecked
     * box; the no button leaves it unchanged.
     */
    var isTongyi=true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone1)
        cPresenter = CPresenter(this)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.getCode).setOnClickListener { ForgetActivity.openMain(this, 1) }

        // Each tab shows one input group, hides the other, recolors both tabs and relabels the
        // login button, so the visible fields always match loginType.
        findViewById<TextView>(R.id.tv_loginType_duanxin).setOnClickListener {
            loginType = 0
            findViewById<LinearLayout>(R.id.ll_duanxin).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_mima).visibility = View.GONE
            findViewById<TextView>(R.id.tv_loginType_duanxin).setTextColor(resources.getColor(R.color.red2))
            findViewById<TextView>(R.id.tv_loginType_mima).setTextColor(resources.getColor(R.color.color_565656))
            findViewById<TextView>(R.id.tv_login).setText("验证码登录")
        }

        findViewById<TextView>(R.id.tv_loginType_mima).setOnClickListener {
            loginType = 1
            findViewById<LinearLayout>(R.id.ll_duanxin).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_mima).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_loginType_duanxin).setTextColor(resources.getColor(R.color.color_565656))
            findViewById<TextView>(R.id.tv_loginType_mima).setTextColor(resources.getColor(R.color.red2))
            findViewById<TextView>(R.id.tv_login).setText("密码登录")
        }

        // The flag flips first and the new state is then applied: the first tap sets isShow to
        // true with the open-eye icon and HideReturnsTransformationMethod, and a second tap
        // restores the masked state.
        findViewById<ImageView>(R.id.iv_yan).setOnClickListener {
            isShow = !isShow
            if (isShow) {
                findViewById<ImageView>(R.id.iv_yan).setImageResource(R.mipmap.icon_login_yan)
                findViewById<EditText>(R.id.pw).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<ImageView>(R.id.iv_yan).setImageResource(R.mipmap.icon_login_yanjie)
                findViewById<EditText>(R.id.pw).transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        findViewById<TextView>(R.id.tvCode).setOnClickListener {
            // Reads phone0, the same field fastLogin uses, not the phone field that password login
            // reads.
            val phone = findViewById<EditText>(R.id.phone0).text.toString()
            if (phone == "") ToastUtils.toast("请输入手机号") else {
                cPresenter!!.sendCode2("1", phone, object : BaseView<UserBean> {
                    override fun result(bean: UserBean) {
                        if (bean.code == 200) {
                            ToastUtils.toast("发送成功")
                            // The countdown starts only after a reply with code 200; each tick
                            // writes the remaining time into tvCode and keeps it disabled, so no
                            // second request can be sent until onFinish enables it again.
                            CountDown(60, 1, object :CountDown.CountDownCallback{
                                override fun ongoingCallback(time: Long) {
                                    findViewById<TextView>(R.id.tvCode).text = "重新获取:$time"
                                    findViewById<TextView>(R.id.tvCode).isEnabled=false
                                }

                                override fun onFinish() {
                                    findViewById<TextView>(R.id.tvCode).text = "重新获取"
                                    findViewById<TextView>(R.id.tvCode).isEnabled=true
                                }
                            }).start()
                        }else ToastUtils.toast(bean.msg)
                    }
                    // Left empty, so a failed request shows nothing and tvCode stays enabled.
                    override fun error() {
                    }
                })
            }
        }

        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            // The agreement is checked first, so with isTongyi false neither login method runs in
            // either mode.
            if (!isTongyi) ToastUtils.toast("同意协议之后，才能登录！") else if (loginType == 0) fastLogin() else login()
        }


        findViewById<LinearLayout>(R.id.ll_duigou).setOnClickListener {
            val builder = Dialog(this)
            val view = layoutInflater.inflate(R.layout.dialag_reg2, null)
            val webView = view.findViewById<WebView>(R.id.webview)
            val agent = view.findViewById<AppCompatCheckBox>(R.id.agent)
            // Preloads the box with the current agreement state, so reopening the dialog shows the
            // last choice.
            agent.isChecked = isTongyi
            webView.webViewClient = WebViewClient()
            view.findViewById<View>(R.id.yes).setOnClickListener {
                // Only the yes button commits the box to isTongyi and switches the iv_duigou icon
                // to match.
                isTongyi = agent.isChecked
                if (isTongyi) findViewById<ImageView>(R.id.iv_duigou) .setImageResource(R.mipmap.icon_login_duihao)
                else findViewById<ImageView>(R.id.iv_duigou)  .setImageResource(R.mipmap.icon_login_waikuang)
                builder.dismiss()
            }
            view.findViewById<View>(R.id.no).setOnClickListener { builder.dismiss() }
            // Sets the web view to half of App.height, for example 960 when App.height is 1920,
            // and clears the dialog window's background.
            webView.layoutParams.height = App.height / 2
            builder.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            webView.loadUrl(BaseUrl.local("http://shop.example/html/yonghuxieyi"))
            builder.setContentView(view)
            builder.show()
        }

        // Uses the same dialog layout as the agreement toggle, but the box is never preset or
        // written to isTongyi; yes opens RegisterActivity only while the box is ticked.
        findViewById<TextView>(R.id.register).setOnClickListener {
            val builder = Dialog(this)
            val view = layoutInflater.inflate(R.layout.dialag_reg2, null)
            val webView = view.findViewById<WebView>(R.id.webview)
            val agent = view.findViewById<AppCompatCheckBox>(R.id.agent)
            webView.webViewClient = WebViewClient()
            view.findViewById<View>(R.id.yes).setOnClickListener {
                if (agent.isChecked) {
                    builder.dismiss()
                    startActivity(Intent(this, RegisterActivity::class.java))
                } else ToastUtils.toast("同意协议之后，才能注册")
            }
            view.findViewById<View>(R.id.no).setOnClickListener { builder.dismiss() }
            webView.layoutParams.height = App.height / 2
            builder.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            webView.loadUrl(BaseUrl.local("http://shop.example/html/yonghuxieyi"))
            builder.setContentView(view)
            builder.show()
        }

        findViewById<LinearLayout>(R.id.wechat).setOnClickListener {
            WXShare.getInstance(this).loginWX()
        }
    }

    /**
     * Reads phone and pw through StringUtils.getText and rejects an empty phone before an empty
     * password, so each tap shows at most one toast. A reply with code 200 passes bean.data to
     * initUserInfo, 201 passes it to dialog, and any other code toasts bean.msg.
     */
    fun login() {
        val phone = StringUtils.getText(findViewById<EditText>(R.id.phone))
        val pw = StringUtils.getText(findViewById<EditText>(R.id.pw))
        if (phone == "") ToastUtils.toast("请输入手机号") else if (pw == "") ToastUtils.toast("请输入密码") else {
            cPresenter!!.login(phone, pw, object : BaseView<BaseBean> {
                override fun result(bean: BaseBean) {
                    when {
                        bean.code == 200 -> initUserInfo(bean.data!!)
                        bean.code == 201 -> dialog(bean.data!!)
                        else -> ToastUtils.toast(bean.msg!!)
                    }
                }

                override fun error() {
                }
            })
        }
    }


    // 快速登录
    fun fastLogin() {
        // The map is filled before the checks but is sent only when both phone0 and inCode are
        // non-empty; an empty phone returns before the code is checked.
        val params = HashMap<String, String>()
        val phone = findViewById<EditText>(R.id.phone0).text.toString()
        val code = findViewById<EditText>(R.id.inCode).text.toString()
        params["mobile"] = phone
        params["code"] = code
        if (phone == "") {
            ToastUtils.toast("请输入手机号")
            return
        }
        if (code == "") {
            ToastUtils.toast("请输入验证码")
            return
        }
        // Replies are routed the same way as in login, and both 200 and 201 need a non-null data,
        // since !! throws otherwise.
        cPresenter!!.postFastLogin(params, object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                if (bean.code == 200) {
                    initUserInfo(bean.data!!)//保存用户信息
                } else if (bean.code == 201) {
                    dialog(bean.data!!)
                } else {
                    ToastUtils.toast(bean.msg!!)
                }
            }

            override fun error() {
            }
        })
    }
}
