/*
 * AspectJ around-closure that runs SelfOrder2Activity's onActivityResult body when the advice
 * proceeds.
 */
package com.callemex.dxt.activity.order

import android.content.Intent
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class SelfOrder2ActivityAjcClosure7 : AroundClosure {

    constructor(args: Array<*>) : super(args)

    override fun run(args: Array<Any?>): Any? {
        val args = state
        // The request and result codes sit boxed in Object slots 1 and 2, so Conversions.intValue
        // unboxes them back to Int. The nullable Intent is at 3 and the JoinPoint at 4.
        SelfOrder2Activity.onActivityResult_aroundBody6(args[0] as SelfOrder2Activity, Conversions.intValue(args[1]), Conversions.intValue(args[2]), args[3] as Intent?, args[4] as JoinPoint)
        return null
    }
}
