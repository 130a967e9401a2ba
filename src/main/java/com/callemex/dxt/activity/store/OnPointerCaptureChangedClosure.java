/*
 * Runs the static onPointerCaptureChanged body with the activity, flag and join point stored when
 * InvertedLineChartActivity built this closure.
 */
package com.callemex.dxt.activity.store;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnPointerCaptureChangedClosure extends AroundClosure
{
    public OnPointerCaptureChangedClosure(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // Conversions.booleanValue unboxes the Boolean that the activity boxed with
        // Conversions.booleanObject.
        InvertedLineChartActivity.onPointerCaptureChanged_aroundBody2((InvertedLineChartActivity) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
