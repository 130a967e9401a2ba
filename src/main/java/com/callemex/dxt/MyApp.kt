/*
 * Sets up process-wide state when the app process starts. The companion keeps the application
 * context for static access. When the class loads, it also registers default header and footer
 * factories for every SmartRefreshLayout. onCreate then starts image loading, the chat database,
 * push, one-key login, analytics and share platforms, the update checker, the IM kit and the
 * socket library, in that order. An IM message listener turns each incoming batch into a
 * HaveNewMsgEvent on the default EventBus, so screens hear of new messages without touching the IM
 * SDK.
 */
package com.callemex.dxt

import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.facebook.drawee.backends.pipeline.Fresco
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.callemex.dxt.api.OKHttpUpdateHttpService
import com.callemex.dxt.event.HaveNewMsgEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig
import com.tencent.qcloud.tim.uikit.config.GeneralConfig
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.xuexiang.xupdate.XUpdate
import com.xuhao.android.libsocket.sdk.OkSocket
import org.greenrobot.eventbus.EventBus

class MyApp : Application() {

    companion object {
        /**
         * Stays null until onCreate stores applicationContext, so getContext() returns null if
         * called before that.
         */
        internal var context: Context? = null
        fun getContext(): Context? {
            return context
        }

        private fun setContext(context: Context) {
            this.context = context
        }

        /**
         * Runs once when the MyApp class is initialised, which happens before onCreate, so refresh
         * layouts inflated later already use these factories.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, layout ->
                //setPrimaryColorsId() 设置主题颜色,第一个参数是主题背景颜色,第二个参数是主题字体颜色
                layout.setPrimaryColorsId (
                    R.color.color_touming,
                    android.R.color.background_dark
                )
                ClassicsHeader(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreater { context, layout ->
                ClassicsFooter(context).setDrawableSize(20f)

            }
        }
    }
    override fun onCreate() {
        super.onCreate()
        // Stored before any SDK setup below, so getContext() is non-null from this point on.
        MyApp.setContext(applicationContext)
        // Every SimpleDraweeView needs Fresco started before a layout inflates it.
        Fresco.initialize(this)
        com.callemex.dxt.chatui.base.DBInit.setupDatabase(this)
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        OneKeyLoginManager.getInstance().init(this, "YOUR_SHANYAN_APP_ID") { code, result -> }
        UMConfigure.init(
            this, "YOUR_UMENG_APP_KEY", "umeng",
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        PlatformConfig.setWeixin(
            "YOUR_WEIXIN_APP_ID",
            "YOUR_WEIXIN_APP_SECRET"
        )
        PlatformConfig.setQQZone(
            "YOUR_QQ_APP_ID",
            "YOUR_QQ_APP_KEY"
        )
        initUpdate()

        //IMSDK config ↓
        val configs = TUIKit.getConfigs()
        configs.sdkConfig = TIMSdkConfig(Constans.IMSDKID)
        configs.customFaceConfig = CustomFaceConfig()
        configs.generalConfig = GeneralConfig()
        TUIKit.init(this, Constans.IMSDKID, configs)
        //IMSDK config ↑

        TIMManager.getInstance().addMessageListener { messages ->
            EventBus.getDefault().post(HaveNewMsgEvent())
            // The posted event carries none of the messages. Subscribers only learn that something
            // arrived. The listener returns true for every batch.
            true
        }


        OkSocket.initialize(this, true)

    }

    /**
     * Configures XUpdate once. It checks for versions over any network using GET, in manual mode,
     * with failures dropped by an empty listener. Version requests go through
     * OKHttpUpdateHttpService.
     */
    private fun initUpdate() {
        XUpdate.get()
            .debug(true)
            .isWifiOnly(false)            //默认设置不限于wifi下检查版本更新
            .isGet(true)                //默认设置使用get请求检查版本
            .isAutoMode(false)            //默认设置非自动模式，可根据具体使用配置
            .setOnUpdateFailureListener ({ })
            .setIUpdateHttpService(OKHttpUpdateHttpService())
            .init(this)
    }

}
