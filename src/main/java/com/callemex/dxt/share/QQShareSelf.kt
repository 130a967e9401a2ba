package com.callemex.dxt.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import java.io.File

/**
 * Shares to QQ and QZone through the QQ app's own share screen (no QQ SDK): links as text, images
 * as files. Without QQ on the phone it says so.
 */
class QQShareSelf private constructor(private val activity: Activity) {

    companion object {
        private const val QQ = "com.tencent.mobileqq"
        private const val QZONE = "com.qzone"
        private var instance: QQShareSelf? = null

        fun getInstance(activity: Activity): QQShareSelf {
            if (instance == null || instance!!.activity !== activity) {
                instance = QQShareSelf(activity)
            }
            return instance!!
        }
    }

    /** Shares a link with its title and summary to a QQ friend; picUrl is the link's picture. */
    fun onClickShare(url: String?, picUrl: String?, title: String?, summary: String?) {
        send(QQ, textIntent(url, title, summary))
    }

    /** Shares an image file: type 0 to a QQ friend, 1 to QZone. */
    fun onClickShare(filePath: String, type: Int) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(filePath)))
        send(if (type == 1) QZONE else QQ, intent)
    }

    /** Shares a link to QZone; the pictures need the QQ SDK and are left out. */
    fun shareToQzone(url: String?, images: List<String?>, title: String?, summary: String?) {
        send(QZONE, textIntent(url, title, summary))
    }

    private fun textIntent(url: String?, title: String?, summary: String?): Intent {
        val text = listOf(title, summary, url).filter { !it.isNullOrEmpty() }.joinToString("\n")
        return Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
    }

    private fun send(target: String, intent: Intent) {
        intent.setPackage(target)
        if (intent.resolveActivity(activity.packageManager) == null && target == QZONE) {
            intent.setPackage(QQ)
        }
        if (intent.resolveActivity(activity.packageManager) == null) {
            Toast.makeText(activity, "请先安装QQ", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show()
        }
    }
}
