/*
 * Runs the password step of registration on the same shared layout, showing only the password row.
 * The button checks the two password fields locally. If they pass, it sends the stored MainToken
 * token with the password through CPresenter.password, and infoView opens the main screen on a 200
 * reply. A separate paste control fills the CustomerCodeView with trimmed clipboard text.
 */
package com.callemex.dxt.fragment.register

import com.callemex.dxt.fragment.requireView
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.ccyui.view.CustomerCodeView
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

@Deprecated("注册密码")
class PwFragment : Fragment() {
    var cPresenter: CPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)
        requireView().findViewById<TextView>(R.id.typeTxt).text = "输入密码"
        requireView().findViewById<TextView>(R.id.btn).text = "确定"
        requireView().findViewById<TextView>(R.id.btn).setBackgroundResource(R.drawable.bg_taobao_btn)
        requireView().findViewById<LinearLayout>(R.id.pwLl).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            onRegister?.back()
        }
        requireView().findViewById<TextView>(R.id.tvCopy2).setOnClickListener {
            // getCopy is given the host activity, which the !! requires to be attached.
            var copy = StringUtils.getCopy(activity!!)
            copy = copy.trim().toString()
            // Paste at most the first seven characters of the clipboard text
            if (copy.length > 6) copy = copy.substring(0, 7)
            Logger.e("jrq", "-----copy---$copy")
            // A clipboard that is empty after trimming shows a prompt instead of filling the code
            // view.
            if (TextUtils.isEmpty(copy)) {
                ToastUtils.toast("请先去复制")
            } else {
                requireView().findViewById<CustomerCodeView>(R.id.editCode).setContent(copy)
            }
        }
        requireView().findViewById<TextView>(R.id.btn).setOnClickListener {
            val str = requireView().findViewById<EditText>(R.id.pw).text.toString()
            val str2 = requireView().findViewById<EditText>(R.id.pw2).text.toString()
            // The checks run in order: both fields filled, then at least six characters, then
            // equality. For example, "abc12"/"abc12" fails the length check, and "abc123"/"abc124"
            // fails the match.
            when {
                str == "" || str2 == "" -> ToastUtils.toast("请填写完整")
                str.length < 6 -> ToastUtils.toast("密码至少六位")
                str != str2 -> ToastUtils.toast("两次密码不一致")
                else -> {
                    val params = HashMap<String, String>()
                    // getToken() must return a stored token here, or the !! throws.
                    params["token"] = MainToken.getToken()!!
                    params["password"] = str
                    // By this branch str equals str2, so sending str for both keys carries the
                    // same value.
                    params["repassword"] = str
                    cPresenter!!.password(params, infoView)
                }
            }
        }
    }

    /**
     * Set by the host and called null-safely. Only back is invoked in this class, from the back
     * arrow.
     */
    var onRegister: OnRegister? = null


    interface OnRegister {
        fun onClick()
        fun back()
    }

    /**
     * On code 200 it opens the main screen with argument 0 and finishes the host activity, ending
     * registration. Other codes toast the server's msg.
     */
    var infoView: BaseView<BaseBean> = object : BaseView<BaseBean> {
        override fun result(bean: BaseBean) {
            when {
                bean.code == 200 -> {
                    MainActivity.openMain(context!!, 0)
                    activity!!.finish()
                }

                else -> {
                    ToastUtils.toast(bean.msg)
                }
            }
        }

        // A failed request is ignored, leaving the form as it was.
        override fun error() {

        }
    }
}
