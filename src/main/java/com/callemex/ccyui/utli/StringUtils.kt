package com.callemex.ccyui.utli

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import com.callemex.ccy.retail.utils.ToastUtils

object StringUtils {
    /**
     * Whether an app with this package name is installed.
     */
    @JvmStatic
    fun checkApkExist(context: Context?, packageName: String): Boolean {
        if (context == null || packageName.isEmpty()) return false
        return try {
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Mainland mobile number: 11 digits, 1 then 3 to 9.
     */
    @JvmStatic
    fun isMobile(phone: String?): Boolean {
        return ZhengZe.isMobile(phone)
    }

    @JvmStatic
    fun isEmail(email: String?): Boolean {
        return ZhengZe.isEmail(email)
    }

    @JvmStatic
    fun dip2px(dpValue: Float, context: Context?): Int {
        val scale = context!!.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Puts text on the clipboard and says so.
     */
    @JvmStatic
    fun setCopy(text: String?, context: Context?) {
        val clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
        ToastUtils.toast("复制成功")
    }

    /**
     * The clipboard's text, or "" when it holds none.
     */
    @JvmStatic
    fun getCopy(context: Context): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        if (clip == null || clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }

    /**
     * Fills the view's shape background with color (a plain colour when it has no shape).
     */
    @JvmStatic
    fun setShapeBackgroundColor2(context: Context, view: View, color: Int) {
        val background = view.background
        if (background is GradientDrawable) {
            background.mutate()
            background.setColor(color)
        } else {
            view.setBackgroundColor(color)
        }
    }

    @JvmStatic
    fun getText(editText: EditText): String {
        return editText.text.toString().trim()
    }

    /**
     * The app's version name.
     */
    @JvmStatic
    fun getVersion(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
