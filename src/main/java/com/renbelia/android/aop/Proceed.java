package com.renbelia.android.aop;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Runs a join point's body. Whatever the body throws is passed on unchanged, without the advice
 * having to declare Throwable (the callers are plain methods).
 */
final class Proceed {
    private Proceed() {
    }

    static Object run(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (Throwable thrown) {
            throw Proceed.<RuntimeException>sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
