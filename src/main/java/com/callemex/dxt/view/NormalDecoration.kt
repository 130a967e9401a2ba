package com.callemex.dxt.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Group headers for a list sorted into groups (e.g. cities by first letter): a header bar is drawn
 * above the first row of each group, and the current group's header stays pinned at the top.
 * getHeaderName gives a row's group, or null for rows outside any group.
 */
abstract class NormalDecoration : RecyclerView.ItemDecoration() {

    private val headerPaint = Paint().apply { color = Color.parseColor("#F5F5F5") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#666666") }
    private var headerHeight = 0
    private var textPadding = 0

    abstract fun getHeaderName(pos: Int): String?

    private fun init(parent: RecyclerView) {
        if (headerHeight == 0) {
            val density = parent.resources.displayMetrics.density
            headerHeight = (30 * density).toInt()
            textPadding = (15 * density).toInt()
            textPaint.textSize = 14 * density
        }
    }

    private fun isFirstInGroup(pos: Int): Boolean {
        val name = getHeaderName(pos) ?: return false
        return pos == 0 || name != getHeaderName(pos - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        init(parent)
        val pos = parent.getChildAdapterPosition(view)
        if (pos != RecyclerView.NO_POSITION && isFirstInGroup(pos)) {
            outRect.top = headerHeight
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        init(parent)
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            if (pos == RecyclerView.NO_POSITION) continue
            val name = getHeaderName(pos) ?: continue
            var top = child.top - headerHeight
            if (i == 0) {
                // The first visible row's group is pinned at the top, pushed up by the next group.
                top = Math.max(parent.paddingTop, top)
                val next = pos + 1
                if (next < state.itemCount && isFirstInGroup(next) && child.bottom < parent.paddingTop + headerHeight) {
                    top = child.bottom - headerHeight
                }
            } else if (!isFirstInGroup(pos)) {
                continue
            }
            drawHeader(c, name, left, right, top.toFloat())
        }
    }

    private fun drawHeader(c: Canvas, name: String, left: Float, right: Float, top: Float) {
        c.drawRect(left, top, right, top + headerHeight, headerPaint)
        val fm = textPaint.fontMetrics
        val baseline = top + headerHeight / 2f - (fm.ascent + fm.descent) / 2f
        c.drawText(name, left + textPadding, baseline, textPaint)
    }
}
