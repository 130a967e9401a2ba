/*
 * Holds a CPresenter, an OkHttpClient.Builder and a JoinPoint in its state array and, when run,
 * passes them to CPresenter.build_aroundBody0.
 */
package com.callemex.dxt.http

import okhttp3.OkHttpClient

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class CPresenterAjcClosure1(args: Array<Any>) : AroundClosure(args) {

    override fun run(args: Array<Any?>): Any {
        val state = this.state
        // The state array must hold these three objects at indices 0, 1 and 2 in this order, or
        // the casts throw.
        return CPresenter.build_aroundBody0(state[0] as CPresenter, state[1] as OkHttpClient.Builder, state[2] as JoinPoint)
    }
}
