/*
 * Unpacks this.state in the order onCreate packed it (activity, saved Bundle, join point) and runs
 * CartActivity.onCreateAroundBody0, returning null.
 */
package com.callemex.dxt.activity

import android.os.Bundle

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class CartActivityAjcClosure1(args: Array<Any?>): AroundClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        val state = this.state
        val activity = state[0]
        val bundle = state[1]
        (activity as CartActivity).onCreateAroundBody0(bundle as Bundle?,state[2] as JoinPoint)
        return null
    }
}
