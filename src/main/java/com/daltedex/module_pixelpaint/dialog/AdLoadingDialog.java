/*
 * Loading dialog shown while an ad loads, with an ad-loading message.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;

public class AdLoadingDialog extends AbsLoadingDialog {

    public AdLoadingDialog(Context context) {
        super(context, "广告加载中...");
    }
}
