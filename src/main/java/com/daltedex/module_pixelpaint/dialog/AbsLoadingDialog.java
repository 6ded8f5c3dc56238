/*
 * Builds a centred progress spinner over a message as the whole dialog content, so a subclass only
 * supplies the text. showLoading and dismissLoading wrap show and dismiss with guards, so callers
 * can call either of them repeatedly.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.util.ContextUtil;

/**
 * A non-cancelable loading dialog shown while an ad loads. It shows only over a live activity.
 */
public abstract class AbsLoadingDialog extends Dialog {

    protected AbsLoadingDialog(Context context, String message) {
        super(context);
        // Neither back nor an outside tap closes it, so it stays up until code calls
        // dismissLoading or dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 24dp of padding: at density 2.0 this is 48px, and at 1.5 it is 36px.
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        content.addView(text);
        setContentView(content);
    }

    public void showLoading() {
        // The activity is found by unwrapping context wrappers; a context with no activity behind
        // it yields null, and nothing shows.
        Activity activity = ContextUtil.findActivity(getContext());
        // Does nothing if already showing, if there is no activity, or if the activity is
        // finishing.
        if (!isShowing() && activity != null && !activity.isFinishing()) {
            show();
        }
    }

    public void dismissLoading() {
        // Safe to call on a dialog that never showed or was already closed.
        if (isShowing()) {
            dismiss();
        }
    }
}
