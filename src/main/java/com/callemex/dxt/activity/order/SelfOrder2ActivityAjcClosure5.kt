/*
 * AspectJ around-closure that runs SelfOrder2Activity's onDestroy body when the advice proceeds,
 * with the captured arguments.
 */
package com.callemex.dxt.activity.order

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class SelfOrder2ActivityAjcClosure5 : AroundClosure {

    constructor(args: Array<*>) : super(args)

    override fun run(args: Array<Any?>): Any? {
        // Uses the constructor's state array, not the args parameter: index 0 is the activity and
        // index 1 the JoinPoint.
        val args = state
        SelfOrder2Activity.onDestroy_aroundBody4(args[0] as SelfOrder2Activity, args[1] as JoinPoint)
        return null
    }
}
