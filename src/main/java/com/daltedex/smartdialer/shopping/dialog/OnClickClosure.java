package com.daltedex.smartdialer.shopping.dialog;

import android.view.View;

import org.aspectj.a.a.a;

/**
 * Carries the arguments packed by onClick into onClickBody.
 */
public class OnClickClosure extends a {
	public OnClickClosure(Object[] state) {
		super(state);
	}
	@Override
	public Object run(Object[] args) {
		// Indexes 0, 1 and 2 must match the array order built in onClick.
		Object[] state = this.state;
		CouponRotrayTableResultDialogFragment.onClickBody((CouponRotrayTableResultDialogFragment)state[0], (android.view.View)state[1], (org.aspectj.lang.a)state[2]);
		return null;
	}
}
