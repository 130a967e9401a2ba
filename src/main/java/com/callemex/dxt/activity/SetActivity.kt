/*
 * Settings screen that shows cache size and app version, toggles the push flag, checks for
 * updates, opens account pages, logs out and replaces the avatar. onCreate wires every row's
 * listener and runs one automatic version check, and onResume reloads user info through infoView.
 * An avatar change runs in three steps: openImageSelect, then onActivityResult with code 555
 * passes the path to showImg, which uploads the file and then binds the returned file id as the
 * head picture. The fields isUp, url and option are shared between the update row and getVer's
 * callback.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.ApkUpdateUtils
import com.callemex.ccyui.utli.CacheManager
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.Token
import com.xuexiang.xupdate.XUpdate
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.RefundActivity
import com.callemex.dxt.activity.user.UserActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BasePhotoActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.bean.VersionsBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.utli.MainToken
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.android.synthetic.main.activity_set.*
import java.io.File

class SetActivity : BasePhotoActivity() {

    /**
     * When true, tapping the update row opens url in a browser instead of asking the server again.
     */
    var isUp = false
    /**
     * Stays 0 for the automatic check from onCreate and is set to 1 once the user taps update, so
     * only user-started checks toast "already up to date".
     */
    var option = 0
    var shareUrl = ""
    var version = ""
    var url = ""
    /**
     * Passed to getUserInfo on every onResume. A code of 200 with a non-empty avatarUrl replaces
     * the avatar, and any other code toasts msg, which throws if msg is null.
     */
    var infoView: com.callemex.ccy.retail.base.BaseView<MyBean> = object : com.callemex.ccy.retail.base.BaseView<MyBean> {
        override fun error() {

        }

        override fun result(bean: MyBean) {
            // Skips the update when the userImg view reference is null.
            if (userImg == null) return
            if (bean.code == 200) {
                if (bean.data.userInfo.avatarUrl != ("")) {
                    findViewById<SimpleDraweeView>(R.id.userImg).setImageURI(bean.data.userInfo.avatarUrl)
                }
            } else {
                ToastUtils.toast(bean.msg!!)
            }
        }
    }
    private var mPresenter: CPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set)


        // Computed once here and again after the clear-cache dialog confirms, so the label shows
        // the size after clearing.
        memTv.text = CacheManager.getTotalCacheSize(this)
        cPresenter = CPresenter(this)
        // Shows the locally stored face right away, before onResume's server fetch can replace it.
        if (MainToken.isLogin) {
            AdapterUtli.setImgB(userImg, MainToken.getFace())
        }
        set_empty.setOnClickListener { dialog() }
        userIcon.setOnClickListener { openImageSelect() }
        if (MainToken.isLogin) {
            logout.text = "退出登录"
        } else {
            logout.text = "立即登录"
        }
        logout.setOnClickListener { logout() }
        if (Token.isPush) {
            pushIv.setImageResource(R.mipmap.switch_on)
        } else {
            pushIv.setImageResource(R.mipmap.switch_off)
        }
        // Flips Token.isPush and the switch icon together, so the icon always matches the stored
        // flag.
        push.setOnClickListener {
            if (Token.isPush) {
                Token.isPush = false
                pushIv.setImageResource(R.mipmap.switch_off)
            } else {
                pushIv.setImageResource(R.mipmap.switch_on)
                Token.isPush = true
            }
            Logger.e("HttpClientdd", "Token.isPush() == " + Token.isPush)

        }
        top_title.text = "设置"
        back.setOnClickListener { finish() }

        update.setOnClickListener {
            if (isUp) {
                ApkUpdateUtils.openBrowser(this, url)
            } else {
                option = 1
                getVer()
            }
        }
        help.setOnClickListener { }
        account.setOnClickListener {
            if (isLogin())
                UserActivity.openMain(this@SetActivity, UserActivity.ACCOUNT)
        }
        idea.setOnClickListener {
            if (isLogin()) RefundActivity.openMain(this, 8, "")

        }
        user_info.setOnClickListener {
            if (isLogin())
                UserActivity.openMain(this@SetActivity, UserActivity.USER)
        }
        about.setOnClickListener {
            if (isLogin())
                UserActivity.openMain(this@SetActivity, UserActivity.ABOUT)
        }
        // Only versionName is shown; versionCode goes into version. If the package lookup fails,
        // version stays "" and the label keeps its layout text.
        try {
            var packageManager = this.packageManager
            var packageInfo = packageManager.getPackageInfo(this.packageName, 0)
            version = packageInfo.versionCode.toString()
            set_gx.text = "当前版本:" + packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Runs with option still 0, so an up-to-date result stays silent here.
        getVer()
    }

    /**
     * Builds a new CPresenter per call rather than reusing cPresenter. Only a response code of 0
     * is acted on. updateStatus 0 means no update, and any other value starts an XUpdate request
     * to UPDATESTATUS plus the version code with background download allowed. Errors are ignored,
     * and a null version code throws at the !! call.
     */
    fun getVer() {
        CPresenter(this).getVersions(MainToken.getVersionCode()!!,
                object : BaseView<VersionsBean> {
                    override fun error() {

                    }

                    override fun result(bean: VersionsBean) {
                        if (bean.code == 0) {
                            if (bean.updateStatus == 0) {
                                if (option == 1)
                                    this@SetActivity.toast("已经是最新版本")
                            } else {

                                XUpdate.newBuild(this@SetActivity).updateUrl(HttpApi.UPDATESTATUS+MainToken.getVersionCode())
                                        .supportBackgroundUpdate(true).update()

                            }
                        }
                    }
                })
    }

    fun dialog() {
        val builder = AlertDialog.Builder(this!!)
        builder.setMessage("要清除緩存么")
                .setPositiveButton("确定"
                ) { dialog, id ->
                    CacheManager.clearAllCache(applicationContext)
                    // Re-read after clearing, so the label reflects what the cache manager now
                    // reports.
                    memTv.text = CacheManager.getTotalCacheSize(this)
                    dialog.dismiss()
                }
                .setNegativeButton("取消"
                ) { dialog, id -> dialog.dismiss() }
        builder.show()
    }
    /**
     * Runs for both labels, "log out" and "log in now". It clears MainToken, signs off the
     * analytics profile, starts the chat client logout without waiting for its callbacks, then
     * opens MainActivity with 0 and closes this screen. Any exception is only logged, and the
     * screen stays open.
     */
    fun logout() {
        try {
            MainToken.logout()
            com.umeng.analytics.MobclickAgent.onProfileSignOff()
            com.hyphenate.chat.EMClient.getInstance().logout(true, object : com.hyphenate.EMCallBack {
                override fun onSuccess() {

                }

                override fun onProgress(progress: Int, status: String) {

                }

                override fun onError(code: Int, message: String) {

                }

            })
            com.callemex.dxt.MainActivity.openMain(this, 0)
            finish()
        } catch (e: Exception) {
            com.callemex.ccyui.utli.Logger.e("ffffkkkk", "Exception== " + e)
        }

    }

    /**
     * Only result code 555 carries a picked image, read from the "PHOTO" extra; null data throws
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 555) {
            showImg(data!!.getStringExtra("PHOTO"))
        }

    }
    /**
     * Gates the account, feedback, profile and about rows. A logged-out user is sent to
     * PhoneActivity and false is returned, so the caller skips its own navigation.
     */
    fun isLogin(): Boolean{
        if (MainToken.isLogin) {
            return true
        } else {
            val mIntent = Intent(this!!, PhoneActivity::class.java)
            startActivity(mIntent)
        }
        return false
    }

    /**
     * Refreshes user info and the stored face each time the screen returns, for example after
     * UserActivity or PhoneActivity.
     */
    override fun onResume() {
        super.onResume()
        cPresenter?.getUserInfo(infoView)
        if (MainToken.isLogin) {
            AdapterUtli.setImgB(userImg, MainToken.getFace())
        }
    }

    /**
     * The loading dialog is shown before the upload, and errors from either request are ignored
     * silently.
     */
    override fun showImg(images: String) {
        Log.d("hhhhhhhhh", "showImg: " + images)
        val file = File(images)
        try {
            cPresenter!!.mLoadingDialog.show()
            cPresenter!!.getUpdataImg(file, object : com.callemex.ccy.retail.base.BaseView<Bean> {

                override fun error() {

                }

                override fun result(bean: Bean) {
                    if (bean.code == 200) {
                        // The file_id from the upload response is bound as the "headpic" field;
                        // the image is not applied until this second call returns 200.
                        cPresenter!!.getUpInfo(bean.data.file_id, "headpic",
                                object : com.callemex.ccy.retail.base.BaseView<com.callemex.ccy.retail.base.BaseBean> {
                                    override fun error() {

                                    }

                                    override fun result(bean: com.callemex.ccy.retail.base.BaseBean) {
                                        if (bean.code == 200) {
                                            userImg.setImageURI(bean.data!!.avatarUrl)
                                            // Stores the new URL, so later onCreate and onResume
                                            // calls show it through AdapterUtli.setImgB.
                                            MainToken.setFace(bean.data!!.avatarUrl)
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
}
