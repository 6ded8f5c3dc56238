/*
 * Stand-in for the obfuscated AspectJ runtime's reflect Factory, which can't be had: it makes the
 * method signatures, static parts and join points the woven click listeners use.
 */
package org.aspectj.a.b;

import org.aspectj.lang.a;

public final class b {

    private final String mSourceFile;

    public b(String sourceFileName, Class<?> lexicalClass) {
        mSourceFile = sourceFileName;
    }

    /** A method signature (makeMethodSig). */
    public MethodSignature a(String modifiers, String methodName, String declaringType,
                             String paramTypes, String paramNames, String exceptionTypes,
                             String returnType) {
        return new MethodSignature(methodName, declaringType, paramTypes, returnType);
    }

    /** A static part (makeSJP). */
    public a.a_2 a(String kind, MethodSignature sig, int line) {
        return new StaticPart(kind, sig.toString(), mSourceFile + ":" + line);
    }

    /** A join point of one call with one argument (makeJP). */
    public static a a(a.a_2 staticPart, Object thiz, Object target, Object arg) {
        return new JoinPoint(staticPart, thiz, new Object[]{arg});
    }

    public static final class MethodSignature {
        private final String mText;

        MethodSignature(String name, String declaringType, String paramTypes, String returnType) {
            mText = returnType + " " + declaringType + "." + name + "(" + paramTypes + ")";
        }

        @Override
        public String toString() {
            return mText;
        }
    }

    private static final class StaticPart implements a.a_2 {
        private final String mKind;
        private final String mSignature;
        private final String mLocation;

        StaticPart(String kind, String signature, String location) {
            mKind = kind;
            mSignature = signature;
            mLocation = location;
        }

        @Override
        public String getKind() {
            return mKind;
        }

        @Override
        public String getSignature() {
            return mSignature;
        }

        @Override
        public String getSourceLocation() {
            return mLocation;
        }
    }

    private static final class JoinPoint implements org.aspectj.lang.b {
        private final a.a_2 mStaticPart;
        private final Object mThis;
        private final Object[] mArgs;
        private org.aspectj.a.a.a mClosure;

        JoinPoint(a.a_2 staticPart, Object thiz, Object[] args) {
            mStaticPart = staticPart;
            mThis = thiz;
            mArgs = args;
        }

        @Override
        public Object getThis() {
            return mThis;
        }

        @Override
        public Object[] getArgs() {
            return mArgs.clone();
        }

        @Override
        public a.a_2 getStaticPart() {
            return mStaticPart;
        }

        @Override
        public void set$AroundClosure(org.aspectj.a.a.a closure) {
            mClosure = closure;
        }

        @Override
        public Object proceed() throws Throwable {
            if (mClosure == null) {
                throw new IllegalStateException("no closure linked to " + mStaticPart.getSignature());
            }
            return mClosure.run(mArgs);
        }
    }
}
