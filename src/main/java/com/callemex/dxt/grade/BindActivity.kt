/*
 * Lets the user bind a membership card in three steps. isCard looks up the typed card number and
 * stores the holder's phone number in mobile. sendCode then sends a verification code to that
 * number. commit submits the card number with the typed code. Each step calls CPresenter and
 * handles the reply in a BaseView callback: code 200 moves on, any other code toasts bean.msg. A
 * successful bind opens MyIntActivity and closes this screen.
 */
package com.callemex.dxt.grade

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.CountDown
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.activity.integral.MyIntActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.UserBean
import com.callemex.dxt.http.CPresenter

class BindActivity : BaseActivity() {
    /**
     * Set in onCreate. The !! calls in sendCode, isCard and commit expect onCreate to have run
     * first.
     */
    var cPresenter: CPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind)
        findViewById<FrameLayout>(R.id.back).setOnClickListener { this.finish() }
        findViewById<CTextView>(R.id.top_title).setText("绑定会员卡")
        cPresenter = CPresenter(this)
        findViewById<TextView>(R.id.btn).setOnClickListener { commit() }
        findViewById<TextView>(R.id.is_card).setOnClickListener {
            isCard()
        }
        findViewById<TextView>(R.id.is_code).setOnClickListener {
            sendCode()
        }
    }


    // Phone number of the card holder, filled in by the card lookup and used to send the code
    var mobile:String = ""

    /**
     * mobile stays empty until isCard gets a 200 result, so a tap on is_code before that only asks
     * for the card number.
     */
    fun sendCode(){
        if (mobile == ""){
            ToastUtils.toast("请输入卡号")
            return
        }
        // When the reply has code 200, a countdown starts on the is_code button. Any other code
        // toasts the server message and leaves the button as it was.
        cPresenter!!.sendCode2("3",mobile,object : BaseView<UserBean> {
            override fun result(bean: UserBean) {
                if (bean.code == 200){
                    ToastUtils.toast("发送成功")
                    // Built with arguments 60 and 1. ongoingCallback shows the remaining time and
                    // keeps the button disabled, so no new code can be requested until onFinish
                    // re-enables it with a retry label.
                    CountDown(60,1,object : CountDown.CountDownCallback{
                        override fun onFinish() {
                            // Both countdown callbacks look the view up again and skip the update
                            // when findViewById returns null.
                            if (findViewById<TextView>(R.id.is_code) != null){
                                findViewById<TextView>(R.id.is_code).setText("重新获取")
                                findViewById<TextView>(R.id.is_code).setEnabled(true)
                            }
                        }

                        override fun ongoingCallback(time: Long) {
                            if (findViewById<TextView>(R.id.is_code) != null){
                                findViewById<TextView>(R.id.is_code).setText("重新获取:$time")
                                findViewById<TextView>(R.id.is_code).setEnabled(false)
                            }
                        }
                    }).start()
                }else{
                    ToastUtils.toast(bean.msg)
                }
            }
            override fun error() {
            }
        })
    }


    fun isCard(){
        // This only checks the typed card number. Binding happens later in commit.
        var card = findViewById<EditText>(R.id.inCard).text.toString()
        if (card == ""){
            ToastUtils.toast("请输入卡号")
        }else{
            cPresenter!!.getisCard(card,object : BaseView<Bean> {
                override fun result(bean: Bean) {
                    if (bean.code == 200){
                        // Stops the card field from taking focus once a lookup succeeds, so the
                        // number used for the code can't be edited by typing afterwards.
                        findViewById<EditText>(R.id.inCard).setFocusable(false)
                        mobile = bean.data.mobile
                        // Sends the code at once after a successful lookup, so one tap on is_card
                        // both checks the card and sends the code.
                        sendCode()
                    }else{
                        ToastUtils.toast(bean.msg)
                    }
                }

                override fun error() {
                }

            })
        }
    }



    /**
     * Checks the card number before the code, so a single toast names the first empty field. It
     * does not check whether isCard succeeded.
     */
    fun commit(){
        var card = findViewById<EditText>(R.id.inCard).text.toString()
        var code = findViewById<EditText>(R.id.inCode).text.toString()
        if (card == ""){
            ToastUtils.toast("请输入卡号")
        }else if (code == ""){
            ToastUtils.toast("请输入验证码")
        }else{
            cPresenter!!.getbindCard(card,code,object : BaseView<CBean> {
                override fun result(bean: CBean) {
                    if (bean.code == 200){
                        startActivity(Intent (this@BindActivity,MyIntActivity::class.java))
                        // Finishing means Back from MyIntActivity skips this screen.
                        finish()
                    }else{
                        ToastUtils.toast(bean.msg)
                    }
                }
                override fun error() {

                }


            })
        }
    }



}
