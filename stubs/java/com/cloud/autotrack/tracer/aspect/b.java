/*
 * Stand-in for the click tracer's aspect (com.cloud.autotrack.tracer, obfuscated), which can't be
 * had. Its around advice records the click in the log and then runs the original click body.
 */
package com.cloud.autotrack.tracer.aspect;

import android.util.Log;

import org.aspectj.lang.a;

public final class b {

    private static final b sInst = new b();

    /** aspectOf() */
    public static b a() {
        return sInst;
    }

    /** Around advice of a click: records it, then proceeds into the closure. */
    public Object a(org.aspectj.lang.b joinPoint) {
        a.a_2 part = joinPoint.getStaticPart();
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
