/*
 * Drives a screen where the user enters an invitation code, either by typing it or through a QR
 * scanner, and optionally names the inviting user before registration continues. Each edit of the
 * code field goes to the text watcher, which asks CPresenter to look up codes of six or eleven
 * characters and resets the button for any other length. A lookup reply passes through a filter
 * that drops stale answers, then through infoView, which shows the inviter and arms the next
 * button. The host activity must set onRegister, which receives the back and next events, and the
 * chosen user id is handed over through the static RegisterActivity.yqm.
 */
package com.callemex.dxt.fragment.register

import com.callemex.dxt.fragment.requireView
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.activity.CommonScanActivity
import com.callemex.dxt.activity.RegisterActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.UserBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

@Deprecated("注册_邀请人")
class Register1Fragment: Fragment() {
    /**
     * Set by the host; while it is null, the back arrow and the armed next button do nothing.
     */
    var onRegister: OnRegister? = null
    /**
     * Created in onViewCreated, so it is null until the view exists.
     */
    var cPresenter: CPresenter? = null
    /**
     * Shared handler for lookup replies; the watcher reaches it only through a wrapper that
     * discards answers for codes no longer in the field.
     */
    var infoView: BaseView<UserBean> = object: BaseView<UserBean> {
        override
        fun result(bean: UserBean) {
            // Any code other than 200 counts as failure and shows the server message instead of
            // the inviter.
            if (bean.code == 200) {
                ((requireView()).findViewById<LinearLayout>(R.id.yqmRl)).visibility = View.VISIBLE
                ((requireView()).findViewById<TextView>(R.id.btn)).setBackgroundResource(R.drawable.bg_taobao_btn)
                val btn = ((requireView()).findViewById<TextView>(R.id.btn))
                btn.text = "下一步"

                val img: SimpleDraweeView = requireView().findViewById(R.id.face)
                AdapterUtli.setImgB(img,bean.data!!.avatarUrl)

                // An empty nickname falls back to the mobile number, so the name line is never
                // left blank.
                if (bean.data!!.nickName == "") {
                    val name: TextView = requireView().findViewById(R.id.name)
                    name.text = bean.data!!.mobile
                } else {
                    val name: TextView = requireView().findViewById(R.id.name)
                    name.text = bean.data!!.nickName
                }
                Logger.e("ffffff", "sssss2")

                (requireView().findViewById<TextView>(R.id.btn)).setOnClickListener( object: View.OnClickListener {

                    override
                    // Each successful reply installs a new listener, so the id stored is always
                    // that of the most recent matching user.
                    fun onClick(view: View?) {
                        if (onRegister != null) {
                            // Stored before onClick so the host can read the inviter id when it
                            // moves on.
                            RegisterActivity.yqm = bean.data!!.user_id!!
                            onRegister!!.onClick()
                        }
                    }
                } )
            } else {
                Logger.e("ffffff", "sssss3")
                ToastUtils.toast(bean.msg!!)
            }
        }

        override
        // Errors leave the button and the panel in whatever state they were already in.
        fun error() {

        }

    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the activity_register layout; onViewCreated then turns on and relabels the parts
        // that code entry needs.
        return inflater.inflate(R.layout.activity_register, container, false)
    }
    
    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires the fragment to be attached; a detached fragment throws here.
        val cxt: Context = context!!
        cPresenter = CPresenter(cxt)

        (requireView().findViewById<ImageView>(R.id.back)).setOnClickListener(object: View.OnClickListener {

            override
            fun onClick(clicked: View?) {
                if (onRegister != null) {
                    onRegister!!.back()
                }
            }
        } )

        ((requireView().findViewById<TextView>(R.id.typeTxt))).text = "输入邀请码"

        ((requireView().findViewById<TextView>(R.id.btn))).text = "请输入正确邀请码"

        ((requireView().findViewById<TextView>(R.id.txt))).text = "邀请您加入"+resources.getString(R.string.app_name)

        ((requireView().findViewById<TextView>(R.id.line1))).visibility = View.VISIBLE

        ((requireView().findViewById<RelativeLayout>(R.id.re_code))).visibility = View.VISIBLE

        (requireView().findViewById<EditText>(R.id.codeEt)).addTextChangedListener(object:TextWatcher{
            override
            fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every edit, including the setText call in onResume, so a code filled in
                // programmatically is looked up the same way as a typed one.
                Logger.e("ffffff", "sssss == "+s!!.toString())
                if (s.toString() != "") {
                    // Only codes of length 6 or 11 are looked up
                    if (s.length == 6 || s.length == 11) {
                        Logger.e("ffffff", "sssssddd == "+s.toString())
                        val code = s.toString()
                        cPresenter!!.getYqmInfo(code, object: BaseView<UserBean> {
                            override
                            fun result(bean: UserBean) {
                                // A reply only counts while the field still holds the code it was asked for.
                                if ((requireView().findViewById<EditText>(R.id.codeEt)).text.toString() == code) {
                                    infoView.result(bean)
                                }
                            }

                            override
                            fun error() {
                                // Errors are forwarded without the staleness check that results
                                // get.
                                infoView.error()
                            }
                        })

                    } else {
                        // For example, "12345" (5 characters) or "1234567" (7 characters) lands
                        // here, which disarms the button and hides any inviter shown for an
                        // earlier six-character code.
                        noUser()
                    }
                } else {
                    noUser()
                }
            }

            override
            fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override
            fun afterTextChanged(s: Editable?) {
            }
        })

        (requireView().findViewById<ImageView>(R.id.qrcode)).setOnClickListener(object: View.OnClickListener {
            override
            fun onClick(clicked: View?) {
                openQr()
            }
        })

        (requireView().findViewById<TextView>(R.id.btn2)).visibility = View.VISIBLE
        (requireView().findViewById<TextView>(R.id.btn2)).setOnClickListener(object: View.OnClickListener {
            override
            fun onClick(clicked: View?) {
                // Skipping clears any previously stored inviter id before continuing.
                RegisterActivity.yqm = ""
                onRegister!!.onClick()

            }
        })
    }

    /**
     * Posts its work to the UI thread; the empty listener makes the button inert until a later
     * successful lookup arms it again.
     */
    fun noUser() {
        activity!!.runOnUiThread {
            ((requireView().findViewById<TextView>(R.id.btn))).setBackgroundResource(R.drawable.bg_bean_btn)
            ((requireView().findViewById<TextView>(R.id.btn))).setOnClickListener(object: View.OnClickListener {
                override
                fun onClick(view: View?) {

                }
            })
            ((requireView().findViewById<TextView>(R.id.btn))).text = "请输入正确邀请码"
            if (((requireView().findViewById<LinearLayout>(R.id.yqmRl))).visibility == View.VISIBLE) {
                (requireView().findViewById<LinearLayout>(R.id.yqmRl)).visibility = View.GONE
            }
        }
    }

    override
    fun onResume() {
        super.onResume()

        // A pending code in MainToken.yqm is copied into the field, which triggers the lookup;
        // clearing it afterward stops later resumes from overwriting what the user typed.
        if (MainToken.yqm != "") {
            (requireView().findViewById<EditText>(R.id.codeEt)).setText(MainToken.yqm!!)
            MainToken.yqm = ""
        }

    }

    fun openQr() {
        // Camera permission is checked at runtime only above API 22; on older versions it is
        // granted at install time.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(
                            context!!,
                            android.Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                // After asking for permission the scanner is not started here, so the user has to
                // tap the QR icon again once access is granted.
                ActivityCompat.requestPermissions(activity!!, arrayOf(android.Manifest.permission.CAMERA), 222)
            } else {
                startActivity(Intent(context, CommonScanActivity::class.java))
            }
        } else {
            startActivity(Intent(context, CommonScanActivity::class.java))
        }
    }

    /**
     * Implemented by the host: back handles the back arrow, and onClick moves on to the next
     * registration step.
     */
    interface OnRegister {
        fun back()

        fun onClick()
    }
}
