/*
 * Takes the activity from state[0] and the join point from state[1], as onResume packed them, and
 * runs onResumeAroundBody2, returning null.
 */
package com.callemex.dxt.activity

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class AddressListActivityAjcClosure3(args: Array<Any?>): AroundClosure(args) {

    override fun run(args: Array<Any?>): Any? {
        val state = this.state
        val activity = state[0]
        (activity as AddressListActivity).onResumeAroundBody2(state[1] as JoinPoint)
        return null
    }
}
