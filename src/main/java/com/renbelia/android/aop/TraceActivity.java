package com.renbelia.android.aop;

import android.util.Log;

import com.renbelia.android.ApmManager;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Around advice for the screens' lifecycle methods (woven by hand into the callers): runs the
 * body and logs how long it took.
 */
public class TraceActivity {
    private static final String TAG = "traceactivity";
    private static final TraceActivity INSTANCE = new TraceActivity();

    public static TraceActivity aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    public Object activityOnXXXAdvice(ProceedingJoinPoint joinPoint) {
        long start = System.nanoTime();
        Object result = Proceed.run(joinPoint);
        if (ApmManager.getInstance().getTaskManager().isTaskEnabled(ApmManager.TASK_ACTIVITY)) {
            long costMs = (System.nanoTime() - start) / 1000000L;
            Log.d(TAG, joinPoint.getSignature().toShortString() + " took " + costMs + " ms");
        }
        return result;
    }
}
