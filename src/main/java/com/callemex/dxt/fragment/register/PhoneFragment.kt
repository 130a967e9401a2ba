/*
 * Runs the phone-number step of registration. It inflates the shared register layout, shows only
 * the phone row, and watches the phone EditText as the user types. When the text is exactly 11
 * characters and StringUtils.isMobile accepts it, the button is restyled and given a click
 * handler. That handler stores the number in RegisterActivity.phone and calls cPresenter.sendCode
 * with RegisterActivity.codeType, passing infoView as the callback. A 200 reply makes infoView
 * notify the host through onRegister and start a countdown that disables the button until it
 * finishes.
 */
package com.callemex.dxt.fragment.register

import com.callemex.dxt.fragment.requireView
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.CountDown
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.R
import com.callemex.dxt.activity.RegisterActivity
import com.callemex.dxt.bean.UserBean
import com.callemex.dxt.http.CPresenter

@Deprecated("注册手机号")
class PhoneFragment : Fragment() {
    /**
     * Created only in onViewCreated from the fragment's context. The send-code click handler
     * dereferences it with !!, so it must not run before the view exists.
     */
    var cPresenter: CPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_register, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)
        requireView().findViewById<TextView>(R.id.typeTxt).text = "输入手机号码"
        requireView().findViewById<TextView>(R.id.btn).text = "输入正确手机号码"
        requireView().findViewById<TextView>(R.id.txt).text = "邀请您加入${resources.getString(R.string.app_name)}"
        // The layout is shared with the password step, so only the phone row is made visible here.
        requireView().findViewById<LinearLayout>(R.id.phoneLl).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            onRegister?.back()
        }
        requireView().findViewById<EditText>(R.id.phoneEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Empty or null text resets the button to the inactive background. Non-empty text is
            // handled only when its length is exactly 11.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    s != null && s.toString() != "" -> {
                        Logger.e("ffffff", "sssss == " + s.length)
                        when {
                            // For lengths such as 10 or 12 nothing changes here, so the button
                            // keeps whatever background, text and listener it last had.
                            s.length == 11 -> {
                                if (StringUtils.isMobile(s.toString())) {
                                    requireView().findViewById<TextView>(R.id.btn).setBackgroundResource(R.drawable.bg_taobao_btn)
                                    requireView().findViewById<TextView>(R.id.btn).text = "下一步"
                                    // A fresh listener replaces the old one each time a valid
                                    // 11-character number appears. The lambda reads s when
                                    // clicked, which is why the number is checked with isMobile
                                    // again before sending.
                                    requireView().findViewById<TextView>(R.id.btn).setOnClickListener {
                                        // Kept in RegisterActivity's companion field so other
                                        // registration steps can read it.
                                        RegisterActivity.phone = s.toString()
                                        if (StringUtils.isMobile(s.toString()))
                                            cPresenter!!.sendCode(RegisterActivity.codeType, s.toString(), infoView)
                                    }
                                } else ToastUtils.toast("手机号输入有误")
                            }
                        }
                    }
                    else -> {
                        requireView().findViewById<TextView>(R.id.btn).setBackgroundResource(R.drawable.bg_bean_btn)
                    }
                }
            }

        })

    }

    /**
     * Set by the host. Calls use ?., so nothing happens while it is unset.
     */
    var onRegister: OnRegister? = null


    /**
     * back is fired by the back arrow, and onClick after a send-code reply with code 200.
     */
    interface OnRegister {
        fun onClick()
        fun back()
    }

    /**
     * Receives the sendCode reply. Only code 200 advances the flow and starts the countdown; any
     * other code toasts the server's msg.
     */
    var infoView: BaseView<UserBean> = object : BaseView<UserBean> {
        override fun result(bean: UserBean) {
            when {
                bean.code == 200 -> {
                    onRegister?.onClick()
                    // Resend countdown: 60 seconds, ticking every second
                    CountDown(60, 1, object : CountDown.CountDownCallback {
                        override fun onFinish() {
                            // The countdown can outlive the fragment's view. The view?. check
                            // turns ticks or finishes after the view is gone into no-ops instead
                            // of requireView failures.
                            if (view?.findViewById<TextView>(R.id.btn) != null) {
                                requireView().findViewById<TextView>(R.id.btn).setBackgroundResource(R.drawable.bg_taobao_btn)
                                requireView().findViewById<TextView>(R.id.btn).text = "重新获取"
                                requireView().findViewById<TextView>(R.id.btn).isEnabled = true

                            }
                        }

                        override fun ongoingCallback(time: Long) {
                            if (view?.findViewById<TextView>(R.id.btn) != null) {
                                requireView().findViewById<TextView>(R.id.btn).setBackgroundResource(R.drawable.bg_bean_btn)
                                // Shows the time value passed by CountDown after the label and
                                // keeps the button disabled until onFinish re-enables it.
                                requireView().findViewById<TextView>(R.id.btn).text = "重新获取:" + time
                                requireView().findViewById<TextView>(R.id.btn).isEnabled = false
                            }
                        }

                    }).start()
                }
                else -> {
                    ToastUtils.toast(bean.msg)
                }
            }
        }

        // A failed request leaves the screen unchanged.
        override fun error() {

        }
    }
}
