/*
 * Shared action that does nothing, for buttons that need a callback but no effect.
 */
package com.callemex.dxt.activity.order.details

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
