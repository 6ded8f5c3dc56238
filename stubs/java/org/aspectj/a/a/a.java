/*
 * Stand-in for the obfuscated AspectJ runtime's AroundClosure (org.aspectj.runtime.internal), which
 * can't be had: it holds the state of an advised call and runs the original body in run().
 */
package org.aspectj.a.a;

public abstract class a {

    protected Object[] state;

    public a(Object[] state) {
        this.state = state;
    }

    public abstract Object run(Object[] args) throws Throwable;

    /** The join point is the last state element; it is linked to this closure and returned. */
    public org.aspectj.lang.b linkClosureAndJoinPoint(int flags) {
        org.aspectj.lang.b joinPoint = (org.aspectj.lang.b) state[state.length - 1];
        joinPoint.set$AroundClosure(this);
        return joinPoint;
    }
}
