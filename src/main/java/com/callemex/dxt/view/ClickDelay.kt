package com.callemex.dxt.view

import android.view.View
import java.util.WeakHashMap

/** Taps on the same view closer together than this are ignored. */
private const val CLICK_DELAY_MS = 500L

private val lastClickTimes = WeakHashMap<View, Long>()

/**
 * Sets a click action that ignores rapid repeat taps: after one tap is let through, further taps
 * on the same view within half a second do nothing.
 */
infix fun View.clickDelay(block: () -> Unit) {
    setOnClickListener { view ->
        val now = System.currentTimeMillis()
        val last = lastClickTimes[view] ?: 0L
        if (now - last >= CLICK_DELAY_MS) {
            lastClickTimes[view] = now
            block()
        }
    }
}

/** The same, with the view as the first argument. */
@JvmName("clickDelayOn")
fun clickDelay(view: View, block: () -> Unit) {
    view.clickDelay(block)
}
