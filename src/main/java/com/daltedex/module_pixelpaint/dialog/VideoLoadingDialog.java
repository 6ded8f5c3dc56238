package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;

/**
 * Video loading dialog; the type tells which page asked for it.
 */
public class VideoLoadingDialog extends AbsLoadingDialog {

    private final int mType;

    public VideoLoadingDialog(Context context, int type) {
        super(context, "视频加载中...");
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
