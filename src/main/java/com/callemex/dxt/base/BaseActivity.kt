/*
 * Gives every screen a shared lifecycle. onCreate sets a transparent status bar, records the
 * activity in ActivityContainer, builds the Retrofit service and a CompositeSubscription, and
 * registers with EventBus; onDestroy undoes each of these. isFront is set in onResume and cleared
 * in onPause, and it gates the progress dialog and the three event handlers, so a broadcast login,
 * phone-binding or request-error event is acted on only by the visible screen. Helpers cover click
 * and back-press timing, a confirm-before-dialing call, a cached QR code, and storing a logged-in
 * user in MainToken before opening MainActivity.
 */
package com.callemex.dxt.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import com.bigkoo.svprogresshud.SVProgressHUD
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.qincis.slideback.SlideBack
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.ErrorActivity
import com.callemex.dxt.activity.user.BindingPhoneActivity
import com.callemex.dxt.activity.user.LoginActivity
import com.callemex.dxt.api.RetrofitHelper
import com.callemex.dxt.api.RetrofitService
import com.callemex.dxt.dialog.MyBaseDialog
import com.callemex.dxt.dialog.WaitDialog
import com.callemex.dxt.event.EventUnLogin
import com.callemex.dxt.event.NoBindingPhoneEvent
import com.callemex.dxt.event.RequestErrorEvent
import com.callemex.dxt.util.ActivityContainer
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Dialogutils
import com.callemex.dxt.MainActivity
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import android.app.Dialog
import android.graphics.Bitmap
import com.google.zxing.WriterException
import com.uuzuche.lib_zxing.encoding.EncodingHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.subscriptions.CompositeSubscription

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Request code sent with the CALL_PHONE permission request in callPhone, so the grant result
     * comes back tagged 111.
     */
    private val REQUEST_CODE = 111

    /**
     * True only between onResume and onPause; every EventBus handler and showProgressDialog return
     * early while it is false.
     */
    private var isFront: Boolean = false
    /**
     * Time of the last click fastClick accepted; rejected clicks leave it unchanged.
     */
    private var lastClickTime: Long = 0
    /**
     * Created lazily on the first showProgressDialog and reused after that, so repeated calls
     * never stack dialogs.
     */
    private var waitDialog: WaitDialog? = null
    private var unLoginDialog: MyBaseDialog? = null
    var retrofitService: RetrofitService? = null
    var mCompositeSubscription: CompositeSubscription? = null
    var svProgress: SVProgressHUD? = null
    /**
     * Public paging counter, starting at 1, that screens may read and reset.
     */
    var pageNo = 1
    // Members the screens of the ccy version read from their base class (see BasePhotoActivity).
    var qrCode: Bitmap? = null
    /**
     * Stays null until initDialog runs; each call replaces it with a new, unshown loading dialog.
     */
    var mLoadingDialog: Dialog? = null
    /**
     * Time of the back press that armed exit; starting at 0 makes the first press always show the
     * toast.
     */
    private var exitTime: Long = 0
    private var showC = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        setStatusBar(resources.getColor(R.color.color_touming),true,true)
        // The check keeps the activity from being added twice to the container that
        // finishAllActivity later walks.
        if (!ActivityContainer.instance.haveThisActivity(this)) {
            ActivityContainer.instance.addActivity(this)
        }
        retrofitService = RetrofitHelper.getInstance(this).server
        mCompositeSubscription = CompositeSubscription()
        // Registering here and unregistering in onDestroy means every live activity, visible or
        // not, receives each broadcast event.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        svProgress = SVProgressHUD(this)
        SlideBack.create().attachToActivity(this)
    }

    /**
     * 沉浸式状态栏设置
     */
    protected fun setStatusBar(color: Int, isXuanFu: Boolean, isBlackColor: Boolean) {
        // On Lollipop and later, isXuanFu lets content draw under the status bar, and isBlackColor
        // on Marshmallow and later switches the status-bar icons to dark; on KitKat only the
        // translucent flag is set and color is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            var option: Int = 0
            val window = window
            val decorView = window.decorView
            val window2 = window
            window2.statusBarColor = color
            if (isXuanFu) {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                if (isBlackColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    option = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                if (isBlackColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    option = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
            decorView.systemUiVisibility = option
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            val window = window
            val layoutParams = window.attributes
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or layoutParams.flags
        }
    }


    fun fastClick(): Boolean {
        // Example: a click accepted at t=1000 makes a click at 1300 return true (too fast), while
        // one at 1600 (600 ms later) returns false and becomes the new reference.
        val tag = System.currentTimeMillis() - lastClickTime > 500
        if (tag) {
            lastClickTime = System.currentTimeMillis()
            return false
        }
        return true
    }


    protected open fun isLogin(): Boolean {
        return Constans.isLogin
    }

    override fun onDestroy() {
        super.onDestroy()
        if (ActivityContainer.instance.haveThisActivity(this)) {
            ActivityContainer.instance.removeActivity(this)
        }
        // Unregistering stops a destroyed activity from receiving events and keeps the bus from
        // holding a reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (mCompositeSubscription != null) {
            // In RxJava 1, an unsubscribed CompositeSubscription unsubscribes anything added
            // later, so this activity must not add new subscriptions after onDestroy.
            if (mCompositeSubscription!!.hasSubscriptions()) {
                mCompositeSubscription!!.unsubscribe()
            }
        }
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this)
        }

    }

    /**
     * 跳转activity
     */
    fun goToActivity(intent: Intent, isFinsh: Boolean) {
        startActivity(intent)
        if (isFinsh) {
            finish()
        }

    }

    fun showProgressDialog() {
        // A dialog is shown only for the visible screen, so background activities never show it.
        if (!isFront) {
            return
        }
        if (waitDialog == null) {
            waitDialog = WaitDialog(this)
            waitDialog!!.setCancelable(false)
        }
        // Skipping show while it is already visible keeps repeated calls from stacking dialogs.
        if (!waitDialog!!.isShowing && isFront) {
            waitDialog!!.show()
        }
    }

    fun cancelProgressDialog() {
        if (waitDialog != null) {
            if (waitDialog!!.isShowing) {
                waitDialog!!.dismiss()
            }
        }
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        val config = Configuration()
        // Resetting to defaults on every call pins the font scale at 1, so text sizes ignore the
        // system font-size setting.
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnLoginMessage(message: EventUnLogin) {
        if (!isFront) {
            return
        }
        // The dialog is built once and reused; confirming opens LoginActivity, and cancelling only
        // closes it.
        if (unLoginDialog == null) {
            unLoginDialog = MyBaseDialog(this)
                    .setMessageOneText("当前未登录或登录已超时")
                    .setMessageTwoText("是否登录？")
                    .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                        override fun onClick() {
                            LoginActivity.openMain(this@BaseActivity)
                        }

                        override fun onCancle() {}
                    })
        }
        // Returning here while the dialog is up means a second event neither clears the token
        // again nor shows a second dialog.
        if (unLoginDialog!!.isShowing) {
            return
        }
        Constans.token = ""
        unLoginDialog!!.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoBindPhoneMessage(message: NoBindingPhoneEvent) {
        // Every live activity is registered and receives this event, so only the foreground one
        // starts BindingPhoneActivity and finishes.
        if (!isFront) {
            return
        }
        goToActivity(Intent(this, BindingPhoneActivity::class.java), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestErrorMessage(message: RequestErrorEvent) {
        if (!isFront) {
            return
        }
        // The !! throws if the event carries no errorNumber; otherwise the error screen opens and
        // this screen closes.
        ErrorActivity.openMain(this, message.errorNumber!!)
        finish()
    }

    override fun onResume() {
        super.onResume()
        isFront = true
    }

    override fun onPause() {
        super.onPause()
        isFront = false
    }

    // Screens that keep a private callPhone of their own must not override this one on the JVM.
    @JvmName("callPhoneWithDialog")
    fun callPhone(mobile: String) {
        // This branch runs on API 22 and later. Without CALL_PHONE the method requests it and
        // returns without a dialog, and nothing here dials after the grant, so a later call shows
        // the dialog.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            //判断是否获取该权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //进行权限请求
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE),
                        REQUEST_CODE)
                return
            } else {
                LogUtils.d("已有权限")
            }
        } else {
            LogUtils.d("小于 6.0")
        }

        MyBaseDialog(this).setMessageOneText("是否拨打电话")
                .setMessageTwoText(mobile)
                .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                    override fun onClick() {
                        //直接拨打该电话号码
                        val dialIntent = Intent(Intent.ACTION_CALL)
                        val data = Uri.parse("tel:$mobile")
                        dialIntent.data = data
                        startActivity(dialIntent)
                    }

                    override fun onCancle() {}
                })
                .show()
    }

    // Screens such as the first-run tour turn off the shared prompts that other screens show.
    fun setShowC(show: Boolean) {
        showC = show
    }

    /**
     * 生成长和宽均为 600 的二维码，已生成过则直接返回 (as in BasePhotoActivity)
     */
    fun create2Code(key: String?): Bitmap? {
        try {
            // Once a bitmap exists, later calls return it whatever key is passed. A null key
            // throws NullPointerException, which this catch does not handle, and a WriterException
            // leaves qrCode null, so the next call tries again.
            if (qrCode == null) qrCode = EncodingHandler.createQRCode(key!!, 600)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return qrCode
    }

    fun initDialog() {
        mLoadingDialog = Dialogutils.createLoadingDialog(this)
    }

    fun toast(msg: String) {
        ToastUtils.toast(msg)
    }

    //隐藏软键盘
    fun hideSoftKeyBoard() {
        KeyboardUtils.hideSoftInput(this)
    }

    // 保存登录用户的信息并进入主页
    fun initUserInfo(bean: BaseBean.ResultBean) {
        MainToken.userId = bean.user_id
        MainToken.userName = bean.nickName
        MainToken.face = bean.avatarUrl
        MainToken.yqm = bean.invitation
        MainToken.phone = bean.mobile
        MainToken.payPass = bean.payPass
        MainToken.wechat = bean.wx_unionid
        // All user fields are stored before MainActivity starts, so the main screen can read them
        // as it opens.
        MainToken.token = bean.token
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    // 账号已在别的设备登录：确定后先让其下线，再在此设备登录
    fun dialog(data: BaseBean.ResultBean) {
        android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("该账号已在别的设备登录，是否在此设备登录").setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    // The other device's session is ended first; this device logs in only after
                    // logoutIM succeeds, and on error nothing happens after the dialog closes.
                    CPresenter(this).logoutIM(data.user_id!!, object : BaseView<Any> {
                        override fun result(bean: Any) {
                            initUserInfo(data)
                        }

                        override fun error() {}
                    })
                }.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .show()
    }

    // 两秒内再按一次才关闭所有页面
    fun exit() {
        // Example: presses at t=0 and t=1500 close every activity, while a second press at t=2500
        // only rearms the timer and shows the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            exitTime = System.currentTimeMillis()
            ToastUtils.toast("再点击一次退出应用程序")
        } else {
            ActivityContainer.instance.finishAllActivity()
        }
    }
}

// The getter forms some screens call (the properties' own getters, which Kotlin code cannot name).
fun BaseActivity.getMCompositeSubscription() = mCompositeSubscription

/**
 * Returns the field as it stands, which is null before onCreate has run.
 */
fun BaseActivity.getRetrofitService() = retrofitService
