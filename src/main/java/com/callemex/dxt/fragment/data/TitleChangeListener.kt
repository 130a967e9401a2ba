/*
 * Recolours one tab title as the pager selection changes: #FF315B when selected, #010101 when
 * deselected.
 */
package com.callemex.dxt.fragment.data

import android.graphics.Color
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TitleChangeListener(private val titleText: TextView) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onSelected(index: Int, totalCount: Int) {
        titleText.setTextColor(Color.parseColor("#FF315B"))
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        titleText.setTextColor(Color.parseColor("#010101"))
    }

    /**
     * Scroll progress is ignored, so the colour switches at once on selection instead of blending
     * during a swipe.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }
}
