/*
 * AspectJ around-closure that calls OrderDetActivity.onPause_aroundBody6 with the activity and
 * join point from state slots 0 and 1.
 */
package com.callemex.dxt.activity.order

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class OnPauseClosure(args: Array<Any>) : AroundClosure(args) {
    override fun run(args: Array<Any>): Any? {
        val `state` = state
        OrderDetActivity.onPause_aroundBody6(`state`[0] as OrderDetActivity, `state`[1] as JoinPoint)
        return null
    }
}
