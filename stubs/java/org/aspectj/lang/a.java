/*
 * Stand-in for the obfuscated AspectJ runtime's JoinPoint (org.aspectj.lang.JoinPoint under its
 * shipped name), which can't be had. a_2 stands for JoinPoint.StaticPart.
 */
package org.aspectj.lang;

public interface a {

    Object getThis();

    Object[] getArgs();

    a_2 getStaticPart();

    interface a_2 {
        String getKind();

        /** e.g. "void com.example.Foo$1.onClick(android.view.View)" */
        String getSignature();

        /** "File.java:121" */
        String getSourceLocation();
    }
}
