/*
 * Stand-in for the click tracer's aspect (com.cloud.autotrack.tracer), which can't be had. Its
 * around advice records the click in the log and then runs the original click body.
 */
package com.cloud.autotrack.tracer.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public final class ClickTracerAspect {

    private static final ClickTracerAspect sInst = new ClickTracerAspect();

    public static ClickTracerAspect aspectOf() {
        return sInst;
    }

    /** Around advice of a click: records it, then proceeds into the closure. */
    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        JoinPoint.StaticPart part = joinPoint.getStaticPart();
        Log.i("ClickTracer", "click " + part.getSignature() + " at " + part.getSourceLocation());
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
