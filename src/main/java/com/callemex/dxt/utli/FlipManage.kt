package com.callemex.dxt.utli

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * Turns two stacked frames like the two sides of a card: the side in front rotates away around
 * the vertical axis and the other side rotates in. bind() sets the two frames, front side showing.
 */
open class FlipManage {

    private var front: FrameLayout? = null
    private var back: FrameLayout? = null
    private var frontShowing = true
    private var flipping = false

    internal fun attach(context: Context?, front: FrameLayout, back: FrameLayout) {
        this.front = front
        this.back = back
        frontShowing = true
        flipping = false
        val distance = 16000 * front.resources.displayMetrics.density
        front.cameraDistance = distance
        back.cameraDistance = distance
        front.rotationY = 0f
        back.rotationY = 0f
        front.visibility = View.VISIBLE
        back.visibility = View.GONE
    }

    /** Turns the card from left to right; a turn already running is not interrupted. */
    fun startFlipAnimLR() {
        val shown = (if (frontShowing) front else back) ?: return
        val hidden = (if (frontShowing) back else front) ?: return
        if (flipping) return
        flipping = true
        val out = ObjectAnimator.ofFloat(shown, "rotationY", 0f, 90f).setDuration(DURATION)
        val into = ObjectAnimator.ofFloat(hidden, "rotationY", -90f, 0f).setDuration(DURATION)
        out.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                shown.visibility = View.GONE
                shown.rotationY = 0f
                hidden.visibility = View.VISIBLE
            }
        })
        val set = AnimatorSet()
        set.playSequentially(out, into)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                frontShowing = !frontShowing
                flipping = false
            }
        })
        set.start()
    }

    /** Forgets the frames, so the views can go with their screen. */
    fun destroyFlipManage() {
        front = null
        back = null
        flipping = false
    }

    companion object {
        internal const val DURATION = 250L
        private val instance = FlipManage()

        fun with(): FlipManage = instance

        fun bind(context: Context?, front: FrameLayout, back: FrameLayout) {
            instance.attach(context, front, back)
        }
    }
}
