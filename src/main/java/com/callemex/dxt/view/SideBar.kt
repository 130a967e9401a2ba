package com.callemex.dxt.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 城市列表右侧的字母索引条: the initials of the city groups, top to bottom. Touching a letter
 * reports its index (the index of that group in the city list); lifting the finger reports -1.
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    private val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N",
            "P", "Q", "R", "S", "T", "W", "X", "Y", "Z")
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var choose = -1
    private var listener: ((Int) -> Unit)? = null

    init {
        paint.color = Color.parseColor("#666666")
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun setOnTouchingLetterChangedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val itemHeight = height.toFloat() / letters.size
        for (i in letters.indices) {
            canvas.drawText(letters[i], width / 2f, itemHeight * i + itemHeight / 2 + paint.textSize / 3, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val index = (event.y / height * letters.size).toInt()
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                listener?.invoke(-1)
            }
            else -> if (index != choose && index >= 0 && index < letters.size) {
                choose = index
                listener?.invoke(index)
            }
        }
        return true
    }
}
