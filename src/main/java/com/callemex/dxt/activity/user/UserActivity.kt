/*
 * Shows one of three sections of a user screen (profile, account security or about), chosen by the
 * int extra read in onCreate. Click handlers either open other activities or send edits for sex,
 * nickname, area and avatar through cPresenter.getUpInfo. Each edit changes the on-screen text
 * only when the reply code is 200. onResume fetches the user info into infoView, which fills the
 * views, copies fields into MainToken and replaces info. The realname stored in info then decides
 * where the binding buttons lead. cPresenter is assigned in onCreate, and the callbacks here
 * dereference it with !!, so it must exist before they run.
 */
package com.callemex.dxt.activity.user

import com.callemex.dxt.api.BaseUrl
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.util.Log
import android.view.Gravity
import android.view.View

import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.CouponActivity
import com.callemex.dxt.activity.ForgetActivity
import com.callemex.dxt.activity.CityListActivity
import com.callemex.dxt.activity.PhoneActivity
import com.callemex.dxt.activity.Share3Activity
import com.callemex.dxt.activity.web.WebActivity
import com.callemex.dxt.base.BasePhotoActivity
import com.callemex.dxt.base.CityBean
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.dialag.SelfFeeDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.popup.SelectPhotoPopupwindow
import com.callemex.dxt.utli.MainToken

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.activity_user.*

import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * 个人中心
 */
class UserActivity : BasePhotoActivity() {

    /**
     * Created once in onCreate and reused on every nickname tap; its Yes button passes the entered
     * text to save and then dismisses it.
     */
    private var nickDialog: SelfFeeDialog? = null
    /**
     * Which section is showing, taken from the POSITION extra and defaulting to USER; onResume
     * also reads it to skip the info request for ABOUT.
     */
    var option: Int = 0
    var sexPopupwindow: SelectPhotoPopupwindow? = null
    /**
     * Sent as the "value" of the sex update in alterSex and compared again in the reply to pick
     * the label, so the popup callbacks set it before calling alterSex.
     */
    var sexTxt = "male"


    @RequiresApi(Build.VERSION_CODES.P)
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user)
        var app = App.application
        app.addActivity(this)

        back.setOnClickListener { finish() }
        ruanjian.setOnClickListener {
            WebActivity.openMain(this,"软件许可使用协议",HttpApi.WEB_URL + "3")
        }
        explain.setOnClickListener {
            WebActivity.openMain(this,"用户协议",BaseUrl.local("http://api.shop.example:/shopapi/article/details?article_id=11"))
        }
        privacy.setOnClickListener {
            WebActivity.openMain(this,"隐私条款",BaseUrl.local("http://api.shop.example:/shopapi/article/details?article_id=5"))
        }
        license.setOnClickListener {
            WebActivity.openMain(this,"证照信息",HttpApi.WEB_URL + "6")
        }
        versions_txt.setText("V："+ StringUtils.getVersion(this))

        hand.setOnClickListener {
        }
        llWX.setOnClickListener {
            if (MainToken.isLogin()) {
                startActivity(Intent(this@UserActivity,Share3Activity::class.java))
            } else {
                startActivity(Intent(this@UserActivity, PhoneActivity::class.java))
            }
        }
        pay_pass.setOnClickListener { ForgetActivity.openMain(this, 5) }
        tel.setOnClickListener { ForgetActivity.openMain(this, 6) }

        // Values other than USER, ACCOUNT or ABOUT set no title and change no section visibility.
        option = intent.getIntExtra(POSITION,USER)
        if (option == USER){
            top_title.setText("个人中心")
            findViewById<View>(R.id.user).visibility = View.VISIBLE // Activity.getUser() hides the synthetic view
            userIcon.visibility = View.VISIBLE
            nickname.visibility = View.VISIBLE
        }else if (option == ACCOUNT){
            top_title.setText("账户安全")
            account.visibility = View.VISIBLE
        }else if (option == ABOUT){
            top_title.setText("关于我们")
            about.visibility = View.VISIBLE
        }

        // The top-right button gets an icon but stays invisible, and its click handler is empty.
        ensureIv.setImageResource(R.drawable.ic_menu)
        ensureIv.visibility = View.INVISIBLE

        ensureIv.setOnClickListener {
        }
        // Must be set before onResume, which checks it for null, and before any listener below
        // runs, since they use it with !!.
        cPresenter = CPresenter(this)
        tv.setText(resources.getString(R.string.app_name)+"头像")
        userIcon.setOnClickListener {
            openImageSelect()
        }

        // With a non-empty realname, an empty or null alipay account (null becomes "" via ?:)
        // leads to BindActivity mode 1 and an existing account to IdCodeActivity mode 2. Without a
        // realname the user gets a toast and BindActivity mode 0.
        ali.setOnClickListener {
            if (info.realname != null && info.realname != ""){
                if ((info.alipay?.account_number ?: "") == ""){
                    BindActivity.openMain(this,1)
                }else{
                    IdCodeActivity.openMain(this,2)
                }
            }else{
                ToastUtils.toast("请先实名认证，再绑定支付宝")
                BindActivity.openMain(this,0)
            }
        }

        // Bank binding uses the same realname check: CouponActivity mode 21 when it is set,
        // otherwise a toast and BindActivity mode 5.
        bank.setOnClickListener {
            if (info.realname != null && info.realname != ""){
                CouponActivity.openMain(this,21)
            }else{
                ToastUtils.toast("请先实名认证，再绑定银行卡")
                BindActivity.openMain(this,5)
            }
        }

        // A non-empty realname opens IdCodeActivity mode 0; otherwise BindActivity mode 0 opens.
        renzheng.setOnClickListener {
            if (info.realname != null && info.realname != ""){
                IdCodeActivity.openMain(this,0)
            }else{
                BindActivity.openMain(this,0)
            }
        }

        pass.setOnClickListener {
            ForgetActivity.openMain(this,2)
        }

        // The photo button is relabelled "女" and the camera button "男" when shown, so photo() maps
        // to "female" and camera() to "male".
        sexPopupwindow = SelectPhotoPopupwindow(this@UserActivity, object : SelectPhotoPopupwindow.Lintener{
            override fun photo() {
                sexTxt = "female"
                alterSex()
            }

            override fun camera() {
                sexTxt = "male"
                alterSex()
            }
        })
        sex.setOnClickListener {
            // The button labels are overwritten every time the popup is shown, after
            // showAtLocation.
            sexPopupwindow!!.showAtLocation(window.decorView,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            sexPopupwindow!!.btn_pick_photo!!.setText("女")
            sexPopupwindow!!.btn_take_photo!!.setText("男")
        }

        addree.setOnClickListener {
            var intent = Intent(this@UserActivity,CityListActivity::class.java).putExtra(CityListActivity.POSITION,1)
            // The reply is handled by resultCode 36 in onActivityResult; this request code 12 is
            // not checked there.
            startActivityForResult(intent, 12)
        }

        wechat.setOnClickListener{
            if (MainToken.isLogin()) {
                BindActivity.openMain(this,4)
            } else {
                startActivity(Intent(this@UserActivity, PhoneActivity::class.java))
            }
        }

        nickDialog = SelfFeeDialog(this)
        nickDialog!!.setNoOnclickListener(object : SelfFeeDialog.onNoOnclickListener {
            override fun onNoClick() {
                nickDialog!!.dismiss()
            }
        })

        nickDialog!!.setYesOnclickListener(object : SelfFeeDialog.onYesOnclickListener {
            override fun onYesClick() {
                var txt = nickDialog!!.getTxt()
                // getTxt() is forced non-null; save rejects an empty string with a toast and sends
                // nothing.
                save(txt!!)
                nickDialog!!.dismiss()
            }
        })

        nickname.setOnClickListener {
            nickDialog!!.show()
        }
    }

    /**
     * Closes the popup and sends {"value": sexTxt, "type": "sex"}. Every reply shows its msg as a
     * toast, but sex_tv changes only on code 200. Errors are ignored.
     */
    internal fun alterSex(){
        sexPopupwindow!!.dismiss()
        var map = HashMap<String,String>()
        map.put("value", sexTxt)
        map.put("type", "sex")
        cPresenter!!.getUpInfo(map,object : BaseView<BaseBean>{
            override fun error() {

            }

            override fun result(bean: BaseBean) {
                ToastUtils.toast(bean.msg)
                if (bean.code == 200){
                    if (sexTxt == "male"){
                        sex_tv.setText("男")
                    }else{
                        sex_tv.setText("女")
                    }
                }
            }
        })
    }

    /**
     * Sends the name with the "nickname" type; on code 200 it updates nickname_tv and
     * MainToken.nickName so other screens see the new name.
     */
    internal fun save(name:String){
        if (name == ""){
            ToastUtils.toast("请输入昵称")
        }else{
            cPresenter!!.getUpInfo(name,"nickname", object : BaseView<BaseBean> {
                override fun error() {

                }

                override fun result(bean: BaseBean) {
                    ToastUtils.toast(bean.msg)
                    if (bean.code == 200){
                        nickname_tv.setText(name)
                        MainToken.nickName = name
                    }
                }
            })
        }
    }

    /**
     * Works in two steps: it uploads the file with getUpdataImg, and on code 200 it sends the
     * returned file_id as "headpic" through getUpInfo. On a second 200 it shows avatarUrl and
     * stores it in MainToken.face. The loading dialog is shown here but not dismissed, and only
     * exceptions thrown while starting the calls reach the catch.
     */
    override fun showImg(images: String) {
        Log.d("hhhhhhhhh", "showImg: "+images)
        val file = File(images)
        try {
            cPresenter!!.mLoadingDialog.show()
            Logger.e("uploadImg", "onFailure ==  " + file.length())
            cPresenter!!.getUpdataImg(file,object : BaseView<Bean>{
                override fun error() {

                }

                override fun result(bean: Bean) {
                    if (bean.code == 200) {
                        cPresenter!!.getUpInfo(bean.data.file_id, "headpic", object : BaseView<BaseBean> {
                            override fun error() {

                            }

                            override fun result(bean: BaseBean) {
                                if (bean.code == 200) {
                                    userImg.setImageURI(bean.data!!.avatarUrl)
                                    MainToken.face = bean.data!!.avatarUrl
                                }
                            }
                        })
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val MEDIA_TYPE_PN: MediaType? = MediaType.parse("image/png")
    /**
     * The OkHttp client used only by uploadImg.
     */
    private val client = OkHttpClient()

    /**
     * Builds a multipart form with the file under "iFile" (sent as image/png) and a "token" field,
     * then posts it to HOST + UPLOAD_IMAGE with enqueue. The call therefore returns at once, and
     * both callbacks dismiss the presenter's loading dialog.
     */
    private fun uploadImg(file: File) {
        val builder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("iFile", file.name, RequestBody.create(MEDIA_TYPE_PN, file))
                .addFormDataPart("token", MainToken.token!!)
        val requestBody = builder.build()
        val request = Request.Builder()
                .url(HttpApi.HOST + HttpApi.UPLOAD_IMAGE)
                .post(requestBody)
                .build()
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.e("uploadImg", "onFailure ==  " + e.localizedMessage)
                ToastUtils.toast("上传照片失败 ")
                cPresenter!!.mLoadingDialog.dismiss()
            }

            override fun onResponse(call: Call, response: Response) {
                cPresenter!!.mLoadingDialog.dismiss()
                // the body can only be read once
                val result = response.body()!!.string()
                Logger.e("uploadImg", "onResponse ==  " + result)
                ToastUtils.toast("上传照片成功  == " + result)
            }
        })
    }

    /**
     * Replaced on each successful infoView result; the ali, bank and renzheng listeners read its
     * realname.
     */
    var info = MyBean.DataBean.UserInfoBean()
    var realname= ""
    var identity_card= ""

    /**
     * Returns early if userImg is null, then handles a code-200 reply. It sets the avatar only
     * when the URL is non-empty, and maps gender "1" to "男" and "0" to "女", showing any other
     * value as is. It copies several fields into MainToken for use elsewhere.
     */
    var infoView = object : BaseView<MyBean> {
        override fun result(bean: MyBean) {

            if (userImg == null){
                return
            }

            if (bean.code == 200) {

                info = bean.data.userInfo!!

                if (info.avatarUrl != ""){
                    userImg.setImageURI(info.avatarUrl)
                }
                nickname_tv.setText(info.nickName)
                MainToken.face = info.avatarUrl
                MainToken.realName = info.realname
                MainToken.nickName = info.nickName
                MainToken.id_code = info.identity_card

                if (info.alipay != null){
                    MainToken.ali_account = info.alipay!!.account_number
                    ali_tv.setText(info.alipay!!.account_number)
                }

                identity_card = info.identity_card

                if (info.wx_unionid == ""){
                    wechat_tv.setText("未绑定")
                }else {
                    wechat_tv.setText("已绑定")
                }
                realname = info.realname
                when (info.gender){
                    "1" -> sex_tv.setText("男")
                    "0" -> sex_tv.setText("女")
                    else -> sex_tv.setText(info.gender)
                }

                // The address is filled only while empty, so a later resume does not overwrite an
                // area just chosen in onActivityResult.
                if (addree_tv.text == ""){
                    addree_tv.setText(info.province + " " + info.city)
                }

            } else {
                // Any non-200 reply shows its msg; msg is forced non-null.
                ToastUtils.toast(bean.msg!!)
            }
        }

        override fun error() {

        }
    }

    /**
     * Acts only on resultCode 36, whatever the requestCode. It reads "shengname" and "shiname" as
     * CityBean.DataBean, sends their names with type "area", and on code 200 shows the shortnames.
     * Missing data or a failed cast is caught and logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.e("ffffff", "requestCode == $requestCode")
        Logger.e("ffffff", "resultCode == $resultCode")
        Logger.e("ssssss", "data == $data")
        Logger.e("ssssss", "data == ${data?.getStringExtra("PHOTO")}")

        if (resultCode == 36){
            try {
                var province = data!!.getSerializableExtra("shengname") as CityBean.DataBean
                var city = data!!.getSerializableExtra("shiname") as CityBean.DataBean
                var map = HashMap<String,String>()
                map.put("province", province.name)
                map.put("city", city.name)
                map.put("type", "area")
                cPresenter!!.getUpInfo(map, object : BaseView<BaseBean>{
                    override fun error() {

                    }

                    override fun result(bean: BaseBean) {
                        if (bean.code == 200){
                            addree_tv.setText(province.shortname + " " + city.shortname)
                        }else{
                            ToastUtils.toast(bean.msg)
                        }
                    }
                })
            }catch (e: Exception){
                Logger.e("ffffff", "Exception == $e")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Refetches the user info on every resume except on the ABOUT section, so edits made in the
     * activities opened from here show up on return.
     */
    override fun onResume() {
        super.onResume()
        if (cPresenter!= null && option != UserActivity.ABOUT){
            cPresenter!!.getUserInfo(infoView)
        }
        if (MainToken.isLogin()) {
            if (tel_txt == null) return
            // Masks the middle digits: "12345678901" keeps subSequence(0,3)="123" and
            // subSequence(7,11)="8901", giving "123****8901". This assumes MainToken.phone is
            // non-null and has at least 11 characters.
            tel_txt.setText(MainToken.phone!!.subSequence(0, 3).toString() + "****" + MainToken.phone!!.subSequence(7, 11).toString())
        }
    }

    companion object {

        /**
         * Intent extra key that carries USER, ACCOUNT or ABOUT.
         */
        val POSITION: String = "UserActivity"
        val USER = 0 //中心界面
        val ACCOUNT = 1
        val ABOUT = 2 //关于我们


        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
         * Activity.
         */
        fun openMain(context: Context, position: Int) {
            val intent = Intent(context, UserActivity::class.java).putExtra(POSITION, position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


}
