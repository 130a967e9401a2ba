package com.callemex.dxt.utli

import android.view.View

/**
 * Where to show a popup next to an anchor view, as screen coordinates {x, y} for showAtLocation.
 */
object PopupWindowUtil {

    /**
     * Right-aligned with the screen, below the anchor when the content fits under it, otherwise
     * above it.
     */
    fun calculatePopWindowPos(anchorView: View, contentView: View?): IntArray {
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        val metrics = anchorView.resources.displayMetrics
        val (windowWidth, windowHeight) = measure(contentView)
        val y = if (metrics.heightPixels - anchorLoc[1] - anchorView.height < windowHeight) {
            anchorLoc[1] - windowHeight
        } else {
            anchorLoc[1] + anchorView.height
        }
        return intArrayOf(metrics.widthPixels - windowWidth, y)
    }

    /**
     * For a list row: aligned with the row's left edge, above the row when the content fits
     * above it, otherwise below it.
     */
    fun calculatePopWindowRecy(anchorView: View, contentView: View?): IntArray {
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        val (_, windowHeight) = measure(contentView)
        val y = if (anchorLoc[1] >= windowHeight) {
            anchorLoc[1] - windowHeight
        } else {
            anchorLoc[1] + anchorView.height
        }
        return intArrayOf(anchorLoc[0], y)
    }

    private fun measure(contentView: View?): Pair<Int, Int> {
        if (contentView == null) return Pair(0, 0)
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return Pair(contentView.measuredWidth, contentView.measuredHeight)
    }
}
