package com.daltedex.smartdialer.shopping;

import android.view.View;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

class RetryClickListener  implements View.OnClickListener {

    RetryClickListener(ShoppingWheelPanActivity activity) {
        this.activity = activity;
    }

    final ShoppingWheelPanActivity activity;

	/**
	 * Built once when the class loads and reused for every click.
	 */
	private static a.a_2 clickJoinPoint = null;
	static {
		initJoinPoints();
	}
	private static void initJoinPoints() {
		b factory = new b("ShoppingWheelPanActivity.java", RetryClickListener.class);
		clickJoinPoint = factory.a(
			"method-execution", factory.a("1", "onClick",
				"com.daltedex.smartdialer.shopping.ShoppingWheelPanActivity$1", "android.view.View", "v", "", "void"), 121);
	}

	@Override
	public void onClick(View v) {
		// The args order here must match the indexes RetryClickClosure.run reads.
		a joinPoint = b.a(clickJoinPoint, this, this, v);
		Object[] args = {this, v, joinPoint};
		com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
		aspect.a(new RetryClickClosure(args).linkClosureAndJoinPoint(69648));
	}

	// Retry: hide the error view and load the wheel data again.
	static final void handleClick(RetryClickListener listener, View v, a joinPoint) {
        // The error view is hidden first, and a new failure from fetchData shows it again.
        listener.activity.mErrorView.setVisibility(View.GONE);
        listener.activity.fetchData();
	}
}
