/*
 * AspectJ around-closure that re-enters SelfOrder2Activity's onCreate body when the advice
 * proceeds, using the arguments captured at construction.
 */
package com.callemex.dxt.activity.order

import android.os.Bundle
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class SelfOrder2ActivityAjcClosure1 : AroundClosure {

    constructor(args: Array<*>) : super(args)

    override fun run(args: Array<Any?>): Any? {
        // The passed args are ignored: the state array captured by the constructor holds the
        // activity at 0, the Bundle at 1 and the JoinPoint at 2.
        val args = state
        SelfOrder2Activity.onCreate_aroundBody0(args[0] as SelfOrder2Activity, args[1] as Bundle?, args[2] as JoinPoint)
        return null
    }
}
