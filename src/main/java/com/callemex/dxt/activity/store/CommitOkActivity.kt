/*
 * Builds its screen in code as one white column: a title bar, a centred heading, the text of the
 * MSG extra, and a full-width button. Both the back arrow and the button only finish the page.
 * openMain is the entry point, and it writes the extras under the same keys that onCreate reads.
 */
package com.callemex.dxt.activity.store

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.callemex.dxt.widget.AppTitleBar

/**
 * The result page after a store-owner submission: "提交成功" with the message the server gave
 * (or the default one) and a button that closes the page.
 */
class CommitOkActivity : AppCompatActivity() {

    /**
     * These keys are shared by openMain and onCreate; renaming one on one side only would lose the
     * value.
     */
    companion object {
        private const val TYPE = "type"
        private const val MSG = "msg"

        fun openMain(context: Context, type: String, msg: String) {
            context.startActivity(Intent(context, CommitOkActivity::class.java).putExtra(TYPE, type).putExtra(MSG, msg))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        // This is 24 dp in pixels. At density 2 it is 48 px, so the heading gets 96 px of padding
        // above and 24 px below.
        val pad = (24 * density).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)

        val titleBar = AppTitleBar(this)
        titleBar.setTitle("提交结果")
        titleBar.back.setOnClickListener { finish() }
        root.addView(titleBar)

        val title = TextView(this)
        title.text = "提交成功"
        title.textSize = 20f
        title.setTextColor(Color.parseColor("#333333"))
        title.gravity = Gravity.CENTER
        title.setPadding(pad, pad * 2, pad, pad / 2)
        root.addView(title)

        val message = TextView(this)
        // A missing msg extra leaves the line empty instead of failing.
        message.text = intent.getStringExtra(MSG) ?: ""
        message.textSize = 15f
        message.setTextColor(Color.parseColor("#565656"))
        message.gravity = Gravity.CENTER
        message.setPadding(pad, 0, pad, pad)
        root.addView(message)

        // The button is a TextView with a solid orange background; the whole view is the click
        // target.
        val done = TextView(this)
        done.text = "完成"
        done.textSize = 16f
        done.setTextColor(Color.WHITE)
        done.gravity = Gravity.CENTER
        done.setBackgroundColor(Color.parseColor("#FF4E1E"))
        done.setPadding(pad, pad / 2, pad, pad / 2)
        done.setOnClickListener { finish() }
        val doneParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // MATCH_PARENT width less these margins: on a 1080 px screen at density 2, the button
        // spans 984 px and sits 48 px below the message.
        doneParams.setMargins(pad, pad, pad, 0)
        root.addView(done, doneParams)

        setContentView(root)
    }
}
