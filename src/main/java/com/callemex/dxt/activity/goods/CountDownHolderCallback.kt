/*
 * Refreshes a list row on every countdown tick, reading the parent screen's activeDet, reDate and
 * dpToPx through the adapter's activity; the finish signal is ignored.
 */
package com.callemex.dxt.activity.goods

import android.graphics.Color
import android.text.Html
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.utli.CountDown
import com.callemex.dxt.R
import com.callemex.dxt.view.ShadowDrawable

class CountDownHolderCallback(private val adapter: GoodsDelegateAdapter, private val holder: BaseViewHolder?): CountDown.CountDownCallback {
    override fun onFinish() {

    }

    override fun ongoingCallback(time: Long) {
        // Shows the remaining slot count from actual_people in a highlighted font, then the tick's
        // time formatted by reDate as days and HH:mm:ss.
        holder!!.setText(R.id.person,
                Html.fromHtml("还差<font color=\"#FB5E45\">${adapter.activity.activeDet.detail.actual_people}" +
                        "</font>个名额，${adapter.activity.reDate(time)}后结束"))
        ShadowDrawable.setShadowDrawable(holder!!.getView<View>(com.rance.chatui.R.id.btn), intArrayOf(Color.parseColor("#FDEC00"), Color.parseColor("#FDEC00")),
                adapter.activity.dpToPx(6), Color.parseColor("#FFD2AD"), adapter.activity.dpToPx(6),
                adapter.activity.dpToPx(3), adapter.activity.dpToPx(3))
    }
}
