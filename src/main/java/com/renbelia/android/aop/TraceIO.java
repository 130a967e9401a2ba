package com.renbelia.android.aop;

import com.renbelia.android.core.job.io.IOFactory;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Around advice for file stream opens, calls and closes: runs the call, then hands it to
 * IOFactory, which keeps track of the streams left open.
 */
public class TraceIO {
    private static final TraceIO INSTANCE = new TraceIO();

    public static TraceIO aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    public Object fileReaderAdvice(ProceedingJoinPoint joinPoint) {
        Object result = Proceed.run(joinPoint);
        Thread thread = Thread.currentThread();
        IOFactory.dispatch(thread.hashCode(), thread.getName(),
                joinPoint.getSignature().toLongString(), joinPoint.getArgs(),
                joinPoint.getTarget(), null,
                joinPoint.getSignature().getName(), null,
                String.valueOf(joinPoint.getSourceLocation()), result);
        return result;
    }
}
