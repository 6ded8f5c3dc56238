package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_pixelpaint.R;

/**
 * Dialog base of the module. The constructor does not call init(): a subclass calls it once its own
 * fields are set.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context) {
        super(context, R.style.dialog_scale);
        mContext = context;
    }

    protected abstract void init();
}
