package com.callemex.dxt.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A signature pad: the finger draws black strokes; clear() wipes them. Only the area a stroke
 * touched is redrawn while drawing.
 */
class PaintInvalidateRectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 4 * resources.displayMetrics.density
    }
    private var lastX = 0f
    private var lastY = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                path.moveTo(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            }
            MotionEvent.ACTION_UP -> path.lineTo(x, y)
            else -> return false
        }
        val pad = paint.strokeWidth.toInt() * 2
        invalidate(
            (Math.min(x, lastX) - pad).toInt(), (Math.min(y, lastY) - pad).toInt(),
            (Math.max(x, lastX) + pad).toInt(), (Math.max(y, lastY) + pad).toInt()
        )
        lastX = x
        lastY = y
        return true
    }

    /** Wipes the signature. */
    fun clear() {
        path.reset()
        invalidate()
    }
}
