package com.callemex.ccyui.utli

import android.os.CountDownTimer

/**
 * Counts down from totalSeconds in steps of stepSeconds, telling the callback the seconds left
 * on every step (starting with totalSeconds) and then onFinish.
 */
class CountDown(totalSeconds: Long, stepSeconds: Long, private val callback: CountDownCallback) {

    interface CountDownCallback {
        fun ongoingCallback(time: Long)

        fun onFinish()
    }

    private val timer = object : CountDownTimer(totalSeconds * 1000, stepSeconds * 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Ticks come a few milliseconds early, so the seconds are rounded up: 59998 ms is 60.
            callback.ongoingCallback((millisUntilFinished + 999) / 1000)
        }

        override fun onFinish() {
            callback.onFinish()
        }
    }

    fun start() {
        timer.start()
    }

    fun cancel() {
        timer.cancel()
    }
}
