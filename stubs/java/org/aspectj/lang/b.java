/*
 * Stand-in for the obfuscated AspectJ runtime's ProceedingJoinPoint, which can't be had (the app's
 * code never names it: it is what AroundClosure.linkClosureAndJoinPoint returns).
 */
package org.aspectj.lang;

public interface b extends a {

    /** Runs the original method body through the linked closure. */
    Object proceed() throws Throwable;

    void set$AroundClosure(org.aspectj.a.a.a closure);
}
