package com.callemex.dxt.utli

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.amap.api.maps.AMap
import java.math.BigDecimal

/**
 * Map look, money rounding and logo colours.
 */
object JavaUtli {

    /** The app's map look: the plain map, without the zoom buttons. */
    fun mapStype(context: Context?, aMap: AMap) {
        aMap.mapType = AMap.MAP_TYPE_NORMAL
        aMap.uiSettings.isZoomControlsEnabled = false
    }

    /** The amount rounded half up to two decimals, e.g. "70.005" gives "70.01". */
    fun mathMoney(money: String): String {
        return BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
    }

    /** The average colour of the bitmap's opaque pixels; a missing bitmap throws. */
    fun getImgColor(bitmap: Bitmap?): Int {
        val small = Bitmap.createScaledBitmap(bitmap!!, 24, 24, true)
        var r = 0L
        var g = 0L
        var b = 0L
        var n = 0L
        for (x in 0 until small.width) {
            for (y in 0 until small.height) {
                val pixel = small.getPixel(x, y)
                if (Color.alpha(pixel) < 128) continue
                r += Color.red(pixel)
                g += Color.green(pixel)
                b += Color.blue(pixel)
                n++
            }
        }
        if (n == 0L) return Color.GRAY
        return Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
    }

    /** A copy of the bitmap with every opaque pixel in the given colour; a missing bitmap throws. */
    fun tintBitmap(bitmap: Bitmap?, color: Int): Bitmap {
        bitmap!!
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        Canvas(out).drawBitmap(bitmap, 0f, 0f, paint)
        return out
    }
}
