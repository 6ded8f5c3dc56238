package com.daltedex.smartdialer.shopping;

import android.view.View;

import org.aspectj.a.a.a;

public class RetryClickClosure extends a {

	public RetryClickClosure(Object[] args) {
		super(args);
	}


	@Override
	public Object run(Object[] args) {
		// Unpacks the array built in RetryClickListener.onClick; its order must stay listener,
		// view, joinPoint.
		Object[] state = this.state;
		RetryClickListener.handleClick((RetryClickListener) state[0], (View) state[1], (org.aspectj.lang.a) state[2]);
		return null;
	}
}
