/*
 * Extends the daily task list with a header that counts down the new-user period. bind records
 * when the period ends before the rows are built, then writes the header. The inherited onResume
 * redraws the header from that fixed end.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.os.SystemClock;

import com.game.baseutil.withdraw.model.BenefitCenterTasksBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Task list for a new user: the header counts down the rest of the new-user benefit period.
 */
public class BenefitNewTaskListView extends BenefitTaskListView {

    private long mEndAt;

    public BenefitNewTaskListView(Context context) {
        super(context);
    }

    @Override
    public void bind(ArrayList<BenefitCenterTasksBean> tasks, long userBenefitLeftTime) {
        mEndAt = SystemClock.elapsedRealtime() + userBenefitLeftTime * 1000;
        super.bind(tasks, userBenefitLeftTime);
        mHeader.setText(getTitle());
    }

    @Override
    protected String getTitle() {
        // Clamped at 0. Before bind, mEndAt is 0, so the header set in the parent constructor
        // reads 00:00:00.
        long left = Math.max(0, (mEndAt - SystemClock.elapsedRealtime()) / 1000);
        return String.format(Locale.CHINA, "新手任务  剩余%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60);
    }
}
