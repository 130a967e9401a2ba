/*
 * AspectJ around-closure that unpacks its state array and calls
 * OrderDetActivity.onCreate_aroundBody0 with the activity, the nullable saved Bundle and the join
 * point from slots 0 to 2, returning null.
 */
package com.callemex.dxt.activity.order

import android.os.Bundle
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面拦截回调
 */
class OnCreateClosure(args: Array<Any>) : AroundClosure(args) {
    override fun run(args: Array<Any>): Any? {
        val `state` = state
        OrderDetActivity.onCreate_aroundBody0(`state`[0] as OrderDetActivity, `state`[1] as Bundle?, `state`[2] as JoinPoint)
        return null
    }
}
