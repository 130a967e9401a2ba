/*
 * Unpacks the state array built in InvertedLineChartActivity.onCreate and forwards it to that
 * class's static onCreate body.
 */
package com.callemex.dxt.activity.store;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure
{
    public OnCreateClosure(Object[] args) {
        super(args);
    }
    /**
     * The args parameter is not read. Activity, bundle and join point come from state, in the same
     * order they were packed.
     */
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        InvertedLineChartActivity.onCreate_aroundBody0((InvertedLineChartActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
