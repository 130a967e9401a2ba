package com.callemex.dxt.utli

import android.content.Context
import android.widget.FrameLayout

/**
 * A second card, independent of FlipManage's, for the enterprise edition's user page.
 */
class FlipManage2 : FlipManage() {
    companion object {
        private val instance = FlipManage2()

        fun with(): FlipManage = instance

        fun bind(context: Context?, front: FrameLayout, back: FrameLayout) {
            instance.attach(context, front, back)
        }
    }
}
