/*
 * Startup screen that hides the system bars, configures Fresco and XUpdate, and asks Picasso to
 * fetch the first thumbnail of image set 22 with a target that ignores the result. It then reads
 * the installed version name. loadVer checks that name with Token.isVersion, waits two seconds on
 * a background thread and calls start. start opens ShowActivity when the check is false and
 * GGActivity otherwise, then finishes. The back key is swallowed the whole time, and the companion
 * field activity holds the most recent instance.
 */
package com.callemex.dxt.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.Token
import com.callemex.dxt.App
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.api.OKHttpUpdateHttpService
import com.callemex.dxt.utli.MainToken
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.utils.UpdateUtils

class WelcomeActivity : Activity() {

    internal var url: String? = ""
    /**
     * Holds the result of Token.isVersion for the current version name; it is only read by start()
     * to pick the next screen.
     */
    private var first: Boolean = false
    private var list: List<String>? = null
    private var compel: Boolean = false

    protected fun hideBottomUIMenu() {
        val window = window
        val decor = window.decorView
        // Only API 12 and 13 take this branch, and there the sticky immersive flag does not exist
        // yet. On API 11 and lower no flags are set at all.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower
            // api
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//hide navigation bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            decor.systemUiVisibility = uiOptions
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideBottomUIMenu()
        // Each onCreate overwrites the companion reference with this instance.
        activity = this
        initFresco()
        initUpdate()
        Logger.d("ddddd","MyApplication   WelcomeActivity  ")

        val mPresenter = CPresenter(this)
        // Only the first entry's thumb is used, and only when the code is 200 and the list is
        // non-empty; an empty list or another code does nothing.
        mPresenter.getImage(22, object : BaseView<CateBean> {
            override fun result(bean: CateBean) {
                if (bean.code == 200&&bean.data.size>0) {
                    val pic = Picasso.get()
                    // All three callbacks are empty, so the bitmap is never shown here; the only
                    // lasting effect is whatever Picasso keeps in its cache.
                    pic.load(bean.data[0].thumb).into(object : Target {
                        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
                        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {}
                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                    })

                }

            }
            override fun error() {
            }
        })

        // The two-second timer is started from getAPPVersion. If the package lookup throws,
        // loadVer is skipped and start never runs.
        getAPPVersion()
    }

    /**
     * Returning true consumes back, so this screen cannot be left before start() runs. Other keys
     * reach the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }
    /**
     * Every check sends the app's version code and package name as common parameters and goes
     * through OKHttpUpdateHttpService. The failure listener reads error.code and does nothing else
     * with it.
     */
    private fun initUpdate() {
        //更新组件
        XUpdate.get()
                .debug(Logger.LOG_ENABLE)
                .isWifiOnly(true)// 默认设置只在wifi下检查版本更新
                .isGet(true)// 默认设置使用get请求检查版本
                .isAutoMode(false)// 默认设置非自动模式，可根据具体使用配置
                .param("versionCode", UpdateUtils.getVersionCode(App.application))// 设置默认公共请求参数
                .param("appKey", packageName)
                .setOnUpdateFailureListener { error ->
                    error.code
                }
                .setIUpdateHttpService(OKHttpUpdateHttpService())// 这个必须设置！实现网络请求功能。
                .init(App.application)
    }


    fun initFresco() {
        val config = ImagePipelineConfig.newBuilder(App.application)
                .setDownsampleEnabled(true)
                .build()
        Fresco.initialize(App.application, config)
    }

    @TargetApi(28)
    private fun getAPPVersion() {
        val packageManager = packageManager
        try {
            val packInfo = packageManager.getPackageInfo(packageName, 0)
            val version = packInfo.versionName
            loadVer(version)
            // The integer code is stored as text, so 15 becomes "15".
            MainToken.versionCode = packInfo.versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    private fun loadVer(ver: String) {
        first = Token.isVersion(ver)
        // Sleeping on a new thread keeps the main thread free, so the welcome screen stays up at
        // least two seconds after the version is read.
        Thread(Runnable {
            Thread.sleep(2000)
            start()
        }).start()
    }

    internal fun start() {
        if (!first) {
            startActivity(Intent(this@WelcomeActivity, ShowActivity::class.java))
        } else {
            startActivity(Intent(this@WelcomeActivity, GGActivity::class.java))
        }
        // Finishing after either startActivity call drops the welcome screen, so back from the
        // next screen cannot return to it.
        finish()
    }

    companion object {
        var activity: Activity? = null
    }

}
