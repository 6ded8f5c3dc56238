/*
 * Loading dialog for a reward video, telling the user the reward follows once the video is
 * watched.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;

public class VideoLoadingAddCoinDialog extends AbsLoadingDialog {

    public VideoLoadingAddCoinDialog(Context context) {
        super(context, "视频加载中，看完即可领取奖励");
    }
}
