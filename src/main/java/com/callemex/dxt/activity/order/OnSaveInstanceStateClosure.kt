/*
 * AspectJ around-closure that calls OrderDetActivity.onSaveInstanceState_aroundBody8. Slot 1 is
 * cast to a non-null Bundle here, unlike OnCreateClosure's Bundle?.
 */
package com.callemex.dxt.activity.order

import android.os.Bundle
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class OnSaveInstanceStateClosure(args: Array<Any>) : AroundClosure(args) {
    override fun run(args: Array<Any>): Any? {
        val `state` = state
        OrderDetActivity.onSaveInstanceState_aroundBody8(`state`[0] as OrderDetActivity, `state`[1] as Bundle, `state`[2] as JoinPoint)
        return null
    }
}
