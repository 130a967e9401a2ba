package com.callemex.dxt

import android.app.Activity
import android.app.Application
import com.callemex.dxt.bean.CateBean
import java.io.File

/**
 * Process-wide values shared between screens: the application, the screen size and the small
 * flags one screen leaves for the next (share, sign, item state). As an Application it also keeps
 * the open chat screens, so they can all be closed at once.
 */
class App : Application() {

    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes every kept screen and forgets them. */
    fun removeAllActivity() {
        for (activity in ArrayList(activities)) {
            activity.finish()
        }
        activities.clear()
    }

    /** The WeChat user read at sign-in, sent along when registering. */
    class WxUser {
        var unionid: String? = null
        var nickname: String? = null
        var headimgurl: String? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private var instance: App? = null

        /**
         * The running App. When another class is the process's Application, an App is made on
         * top of that application's context the first time it is asked for, which throws while
         * there is no application context yet.
         */
        val application: App
            @JvmName("application") get() {
                instance?.let { return it }
                val app = App()
                app.attachBaseContext(MyApp.getContext()!!)
                instance = app
                return app
            }

        /** The running App, or null while there is no application context yet. */
        fun getApplication(): App? = if (instance != null || MyApp.getContext() != null) application else null

        /** Screen width in pixels; read from the display until a screen sets it. */
        var width: Int = 0
            get() = if (field != 0) field else getApplication()?.resources?.displayMetrics?.widthPixels ?: 0

        /** Screen height in pixels; read from the display until a screen sets it. */
        var height: Int = 0
            get() = if (field != 0) field else getApplication()?.resources?.displayMetrics?.heightPixels ?: 0

        /** A signal left for the screen that resumes next (0: none). */
        var share: Int = 0

        @JvmName("putShare")
        fun setShare(value: Int) {
            share = value
        }

        /** Position of the list item last acted on. */
        var itemPosition: Int = -1

        @JvmName("putItemPosition")
        fun setItemPosition(position: Int) {
            itemPosition = position
        }

        /** Like count and like state of the item last opened. */
        var itemNUm: String = ""
        var itemIsLike: Int = 0

        /** Bank card code last entered. */
        var code: String = ""

        /** The signature image saved by SignNameActivity, or null. */
        var sign: File? = null

        /** Push registration id. */
        var rid: String = ""

        var wxUser: WxUser? = null
        var wxInfo: String? = null

        /** Store categories, as last loaded. */
        var cateStore: MutableList<CateBean.DataBean> = ArrayList()
    }
}
