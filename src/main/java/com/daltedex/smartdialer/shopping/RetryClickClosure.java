/*
 * Holds a retry click's listener, view and join point so the aspect's around advice can run
 * RetryClickListener.handleClick with them.
 */
package com.daltedex.smartdialer.shopping;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RetryClickClosure extends AroundClosure {

	public RetryClickClosure(Object[] args) {
		super(args);
	}


	@Override
	public Object run(Object[] args) {
		RetryClickListener.handleClick((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
