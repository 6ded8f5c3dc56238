/*
 * Handles the retry button of the network error view by routing each click through
 * ClickTracerAspect. onClick builds a JoinPoint from a static part made once at class load. It
 * packs the listener, view and join point into a RetryClickClosure and passes that to aroundClick.
 * When the advice proceeds, the closure calls handleClick, which hides the error view and calls
 * the activity's fetchData again.
 */
package com.daltedex.smartdialer.shopping;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener  implements View.OnClickListener {

    RetryClickListener(ShoppingWheelPanActivity activity) {
        this.activity = activity;
    }

    final ShoppingWheelPanActivity activity;

	private static JoinPoint.StaticPart clickJoinPoint = null;
	static {
		initJoinPoints();
	}
	private static void initJoinPoints() {
		Factory factory = new Factory("ShoppingWheelPanActivity.java", RetryClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
				"com.daltedex.smartdialer.shopping.ShoppingWheelPanActivity$1", "android.view.View", "v", "", "void"), 121);
	}

	@Override
	public void onClick(View v) {
		JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
		// The order listener, view, join point must match the indexes RetryClickClosure.run reads.
		Object[] args = {this, v, joinPoint};
		ClickTracerAspect aspect = ClickTracerAspect.aspectOf();
		aspect.aroundClick(new RetryClickClosure(args).linkClosureAndJoinPoint(69648));
	}

	// Retry: hide the error view and load the wheel data again.
	static final void handleClick(RetryClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.mErrorView.setVisibility(View.GONE);
        listener.activity.fetchData();
	}
}
