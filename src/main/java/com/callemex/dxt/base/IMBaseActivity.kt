/*
 * Shared base activity that watches the chat SDK connection and handles the account after login.
 * onCreate registers a connection listener and adds the activity to the App's list, and onDestroy
 * undoes both. Disconnect codes become a modal notice that logs the user out and restarts
 * MainActivity in a new task. After a login result arrives, initUserInfo copies the user into
 * MainToken and opens MainActivity. The dialog overloads first call CPresenter.logoutIM, which
 * re-enters that path.
 */
package com.callemex.dxt.base

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.hyphenate.EMCallBack
import com.hyphenate.EMConnectionListener
import com.hyphenate.chat.EMClient
import com.hyphenate.util.EMLog
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.Token
import com.callemex.dxt.App
import com.callemex.dxt.MainActivity
import com.callemex.dxt.chatui.EmmLoginCallback
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

open class IMBaseActivity :AppCompatActivity(){
    /**
     * Created in onCreate and removed in onDestroy, so subclasses must call super in both.
     */
    internal var connectionListener: EMConnectionListener?=null
    /**
     * Kept between calls and cleared when the notice is confirmed, so a later notice builds a
     * fresh builder.
     */
    internal var exceptionBuilder: android.app.AlertDialog.Builder? = null
    private var context: IMBaseActivity? = null
    private var application: App? = null

    /**
     * Logs out of the SDK first, then shows the notice on the UI thread, because the connection
     * listener can call this from another thread.
     */
    internal fun showExceptionDialog(exceptionType: String) {
        EMClient.getInstance().logout(false, EmmLoginCallback())
        runOnUiThread(object:Runnable{
            override fun run() {
                // Showing a dialog on a finishing activity can throw, which is why that case is
                // skipped.
                if (!isFinishing) {
                    try {
                        if (exceptionBuilder == null)
                            exceptionBuilder = android.app.AlertDialog.Builder(this@IMBaseActivity)
                        exceptionBuilder!!.setTitle("下线通知")
                        exceptionBuilder!!.setMessage(getExceptionMessageId(exceptionType))
                        exceptionBuilder!!.setPositiveButton("确定",
                                DialogInterface.OnClickListener { dialogInterface, i ->
                                    dialogInterface.dismiss()
                                    exceptionBuilder = null
                                    MainToken.logout()
                                    val intent = Intent(this@IMBaseActivity, MainActivity::class.java)
                                    // CLEAR_TASK with NEW_TASK clears the whole back stack, so
                                    // MainActivity becomes the only screen.
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                })
                        // Not cancelable, so the button above is the only way out and always runs
                        // the logout.
                        exceptionBuilder!!.setCancelable(false)
                        exceptionBuilder!!.create().show()

                    } catch (e: Exception) {
                        EMLog.e("MainActivity", "---------color conflictBuilder error" + e.message)
                    }
                }

            }

        })

    }

    /**
     * Returns the text to display, not a resource id. Any unmatched type, including an unknown
     * one, falls back to the final message.
     */
    internal fun getExceptionMessageId(exceptionType: String): String {
            if (exceptionType== "conflict") {
                return "同一帐号已在其他设备登录"
            } else if (exceptionType=="account_removed") {
                return "此用户已被移除"
            } else if (exceptionType=="user_forbidden") {
                return  "用户被服务器限制连接"
            } else if (exceptionType=="kicked_by_change_password") {
                return "帐号密码已修改，请重新登录"
            } else if (exceptionType=="kicked_by_another_device") {
                return "帐号已被其他设备强制下线"
            }
            return "网络出错"
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application==null) {
            application = App.application
        }
        context = this
        connectionListener = object:EMConnectionListener{
            override fun onDisconnected(error: Int) {
                EMLog.d("global listener", "onDisconnect" + error)
                // Notices are shown only when Logger.LOG_ENABLE is false and MainToken reports a
                // logged-in user. Codes other than the five below are ignored.
                if (!Logger.LOG_ENABLE && MainToken.isLogin()) {
                    // Codes map to types as follows: 207 to account_removed, 206 to conflict, 305
                    // to user_forbidden, 216 to kicked_by_change_password and 217 to
                    // kicked_by_another_device.
                    if (error == 207) {
                        showExceptionDialog("account_removed")
                    } else if (error == 206) {
                        showExceptionDialog("conflict")
                    } else if (error == 305) {
                        showExceptionDialog("user_forbidden")
                    } else if (error == 216) {
                        showExceptionDialog("kicked_by_change_password")
                    } else if (error == 217) {
                        showExceptionDialog("kicked_by_another_device")
                    }
                }
            }

            override fun onConnected() {
            }

        }
        EMClient.getInstance().addConnectionListener(connectionListener)
        addActivity()
    }
    /**
     * Called once a login result arrives. The SDK login runs only when MainToken.openIM is set,
     * and it is asynchronous. The fields below are stored and MainActivity opens whatever that
     * login's outcome.
     */
    fun initUserInfo(bean: BaseBean.ResultBean) {
        if (MainToken.openIM){
            EMClient.getInstance().login(bean.user_id, "123456", object : EMCallBack {


                override  fun onSuccess() {
                    Logger.e("EMClient", "onSuccess")
                }

                override  fun onProgress(progress: Int, status: String?) {
                    Logger.e("EMClient", "onProgress p0== " + progress)
                }

                override  fun onError(code: Int, message: String?) {
                }

            })
        }
        MainToken.userId=bean.user_id
        MainToken.userName=bean.nickName
        MainToken.face=bean.avatarUrl
        MainToken.yqm=bean.invitation
        MainToken.phone=bean.mobile
        MainToken.payPass=bean.payPass
        MainToken .wechat=bean.wx_unionid
        MainToken.token=bean.token

        startActivity(Intent(this, MainActivity::class.java))
        // Finishes this activity so Back from MainActivity does not return to it.
        finish()
    }


    /**
     * When logoutIM succeeds, closes the dialog and calls initUserInfo. On error nothing happens
     * and the dialog stays open. Cancel also finishes the given activity.
     */
    fun dialog(data: BaseBean.ResultBean, activity: Activity) {
        Logger.e("EMClient", "onProgress == ")
        val builder = android.support.v7.app.AlertDialog.Builder(this)
        builder.setMessage("该账号已在别的设备登录，是否在此设备登录").setPositiveButton("确定") { dialog, which ->

            CPresenter(this@IMBaseActivity).logoutIM(data.user_id!!, object : BaseView<Any> {
                override fun result(bean: Any) {
                    dialog.dismiss()
                    initUserInfo(data)
                }

                override fun error() {

                }
            })


        }.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
            activity.finish()
        }
        builder.show()
    }
    /**
     * Closes the dialog before the logoutIM request. On error nothing follows, and cancel only
     * closes the dialog.
     */
    fun dialog(data: BaseBean.ResultBean) {
        Logger.e("EMClient", "onProgress == ")
        val builder = android.support.v7.app.AlertDialog.Builder(this)
        builder.setMessage("该账号已在别的设备登录，是否在此设备登录").setPositiveButton("确定") { dialog, which ->
            dialog.dismiss()
            CPresenter(this@IMBaseActivity).logoutIM(data.user_id!!, object : BaseView<Any> {
                override fun result(bean: Any) {

                    initUserInfo(data)
                }

                override fun error() {

                }
            })



        }.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }
    override fun onResume() {
        super.onResume()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Uses the listener and application set in onCreate, so it needs onCreate to have run
        // first.
        EMClient.getInstance().removeConnectionListener(connectionListener)
        application!!.removeActivity(this)
    }




    /**
     * Registers this activity with App. onDestroy unregisters it.
     */
    private fun addActivity() {
        Logger.e("IMBaseActivity", "addActivity== " + context!!.localClassName)
        application!!.addActivity(context!!)
    }

    fun removeActivity() {
        application!!.removeActivity(context!!)
    }

    /**
     * Passes the call to App.removeAllActivity.
     */
    fun removeAll() {
        application!!.removeAllActivity()
    }

    /**
     * Time of the last press that showed the hint, in milliseconds. It starts at 0, so the first
     * press always shows the hint.
     */
    private var time:Long=0
    fun exit() {
        // Only a second press within 2000 ms closes the app. A press at 10000 sets time. One at
        // 11500 gives 1500, which is at most 2000, so the app closes. One at 12500 gives 2500, so
        // the hint shows again.
        if (System.currentTimeMillis() - time > 2000) {
            time = System.currentTimeMillis();
            ToastUtils.toast("再点击一次退出应用程序");
        } else {
            Token.isColse()
            removeAll()
        }

    }

    // Resets the resource configuration to defaults on every access
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = Configuration()
        // setToDefaults sets fontScale to 1, so the system font-size setting does not change this
        // app's text.
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
}
