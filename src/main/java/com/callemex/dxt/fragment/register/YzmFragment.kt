/*
 * Runs the verification-code step of registration on the shared register layout. Once the code
 * view reports a complete entry, it copies the code into RegisterActivity's static fields and
 * wires the button according to RegisterActivity.option. In option 0 the button sends the stored
 * phone, yqm, code, rid and, when present, WeChat profile data to CPresenter.getRegister, and the
 * reply arrives in infoView. A successful reply saves the token and then either shows the
 * set-password dialog (option 0) or opens MainActivity (option 1). The host supplies onRegister;
 * while it is null, back and the dialog's go button do nothing.
 */
package com.callemex.dxt.fragment.register

import com.callemex.dxt.fragment.requireView
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.StringUtils
import com.callemex.ccyui.utli.Token
import com.callemex.ccyui.view.CustomerCodeView
import com.callemex.dxt.App
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.activity.RegisterActivity
import com.callemex.dxt.bean.UserBean
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import kotlinx.android.synthetic.main.activity_register.view.*

@Deprecated("注册_验证码")
class YzmFragment : Fragment() {
    var onRegister : OnRegister? =null
    var cPresenter: CPresenter?= null
    var dialog : MsgDialog?= null
    var editContent : String =""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?)= inflater.inflate(R.layout.activity_register, container, false)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter and the dialog are created here, so button clicks and infoView results
        // only work after the view exists.
        cPresenter = CPresenter(context!!)

        requireView().typeTxt.text ="输入验证码"
        requireView().btn.text = "请输入正确验证码"
        requireView().txt.text ="邀请您加入${resources.getString(R.string.app_name)}"
        requireView().yzmLl.visibility = View.VISIBLE

        requireView().back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onRegister?.back()
            }
        })

        // Dismissing the dialog finishes the whole host activity, while go hands control back to
        // the host through onRegister.
        dialog = MsgDialog(context!!,object : MsgDialog.OnClick {
            override fun dismiss() {
                activity!!.finish()
            }
            override fun go() {
                onRegister?.onClick()
            }
        })


        // The button gets its listener only after the code is fully entered, so before that point
        // clicking it does nothing.
        requireView().editCode.setInputCompleteListener(object : CustomerCodeView.InputCompleteListener {
            override fun inputComplete() {
                editContent = requireView().editCode.editContent
                // ycode is a static field on RegisterActivity, so the code stays visible to the
                // activity and its other steps after this fragment is gone.
                RegisterActivity.ycode = editContent
                requireView().btn.setBackgroundResource(R.drawable.bg_taobao_btn)

                when (RegisterActivity.option) {
                    0->{
                        requireView().btn.text ="下一步"
                        requireView().btn.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                val map: HashMap<String,String> = HashMap()
                                map.put("mobile",RegisterActivity.phone)
                                map.put("p_id",RegisterActivity.yqm)
                                map.put("code",RegisterActivity.ycode)
                                map.put("rid",App.rid)
                                // The WeChat fields are sent only when wxUser is non-null. In that
                                // case unionid, nickname, headimgurl and App.wxInfo must all be
                                // non-null, because the !! operator throws on any null.
                                if (App.wxUser !=null){
                                    map.put("wx_unionid",App.wxUser!!.unionid!!)
                                    map.put("nickName",App.wxUser!!.nickname!!)
                                    map.put("avatarUrl",App.wxUser!!.headimgurl!!)
                                    map.put("weixin_info",App.wxInfo!!)
                                }
                                cPresenter!!.getRegister(map,infoView)

                            }
                        })
                    }

                    1->{
                        requireView().btn.text ="确定"
                        requireView().btn.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {

                            }
                        })
                    }
                }

            }
            override fun deleteContent(isDelete: Boolean) {

            }
        })

        requireView().close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                requireView().editCode.clearEditText()
            }
        })

        requireView().tvCopy2.visibility = View.GONE
        requireView().tvCopy2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var content: String  = StringUtils.getCopy(activity!!).trim()
                // Clipboard text is trimmed and cut to four characters, so "123456" becomes
                // "1234", while "12" stays as it is.
                if (content.length> 4){
                    content = content.substring(0,4)
                }

                // An empty or whitespace-only clipboard shows a toast instead of filling the code
                // view.
                if (TextUtils.isEmpty(content)){
                    ToastUtils.toast("请先去复制")
                }else{
                    requireView().editCode.setContent(content)
                }


            }

        })




    }

    // This callback receives the registration reply sent from the option 0 button.
    var infoView: BaseView<UserBean> = object : BaseView<UserBean> {
        override fun error() {

        }
        override fun result(bean: UserBean) {
            // Any code other than 200 only shows the server message, and the user stays on this
            // screen.
            if (bean.code == 200) {
                when (RegisterActivity.option) {
                    0 -> {
                        // The token and the invitation value are saved before the dialog opens, so
                        // both are already stored whichever dialog button the user picks.
                        MainToken.token = bean.data!!.token
                        Token.setUserId(bean.data!!.invitation!!)
                        dialog!!.show()
                        dialog!!.setTitle("提示")
                        dialog!!.setTxt("您已注册成功，请设置密码")
                        dialog!!.setBtn1("暂不设置")
                        dialog!!.setBtn2("马上设置")
                    }
                    1 -> {
                        MainToken.token = bean.data!!.token
                        // Option 1 goes straight into the main screen and closes the registration
                        // activity.
                        startActivity(Intent(context,MainActivity::class.java))
                        activity!!.finish()
                    }
                }
            }else{
                ToastUtils.toast(bean.msg)
            }

        }

    }

    // The host implements this interface to handle going back and continuing to the next step.
    interface OnRegister{
        //返回
        fun back()
        //下一步
        fun onClick()
    }

}
