/*
 * AspectJ around-closure whose run ignores its args. It calls onClickBody with the fragment, view
 * and join point held at state indices 0–2.
 */
package com.daltedex.smartdialer.shopping.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
	public OnClickClosure(Object[] state) {
		super(state);
	}
	@Override
	public Object run(Object[] args) {
		CouponRotrayTableResultDialogFragment.onClickBody((CouponRotrayTableResultDialogFragment) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
