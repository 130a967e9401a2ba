/*
 * Builds the whole screen in code: a title bar whose back arrow closes the page, then a weighted
 * scroll view holding one column of text lines. Gson turns the extra into a JSON tree. Only its
 * top-level primitive fields become lines, in the tree's entry order; nested objects, arrays and
 * nulls are skipped. When no line is added, one placeholder line is shown instead.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.callemex.dxt.widget.AppTitleBar
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The delivery details of a refund's return parcel (the "detailBean" extra): each detail the
 * server gave, one line each.
 */
class ExpressDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is 16 dp in pixels: at density 3 it is 48 px, and line() puts a quarter of it, 12
        // px, above and below each line.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val titleBar = AppTitleBar(this)
        titleBar.setTitle("物流详情")
        titleBar.back.setOnClickListener { finish() }
        root.addView(titleBar)

        val lines = LinearLayout(this)
        lines.orientation = LinearLayout.VERTICAL
        lines.setPadding(pad, pad, pad, pad)
        // Any Serializable is accepted; a missing extra leaves the column empty.
        val detail = intent.getSerializableExtra("detailBean")
        if (detail != null) {
            val json = Gson().toJsonTree(detail)
            if (json.isJsonObject) {
                for ((key, value) in (json as JsonObject).entrySet()) {
                    if (value.isJsonPrimitive) {
                        // A field named no with value 123 shows as "no：123"; numbers and booleans
                        // come out through asString.
                        lines.addView(line("$key：${value.asString}", pad))
                    }
                }
            }
        }
        // Also reached when the tree is not an object or holds no primitive fields.
        if (lines.childCount == 0) {
            lines.addView(line("暂无物流信息", pad))
        }
        val scroll = ScrollView(this)
        scroll.addView(lines)
        // A height of 0 with weight 1 gives the scroll view all the space left under the title
        // bar.
        root.addView(scroll, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
    }

    private fun line(text: String, pad: Int): TextView {
        val view = TextView(this)
        view.text = text
        view.textSize = 14f
        view.setTextColor(Color.parseColor("#333333"))
        view.setPadding(0, pad / 4, 0, pad / 4)
        return view
    }
}
