package com.callemex.dxt.fragment.home

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The first page of the recharge screen's pager; it has no content to offer yet and says so.
 */
class PickFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val text = TextView(inflater.context)
        text.text = "暂无内容"
        text.gravity = Gravity.CENTER
        text.setTextColor(Color.parseColor("#A0A0A0"))
        return text
    }
}
