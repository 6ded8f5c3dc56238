/*
 * Shows a titled list of benefit tasks, one text row per task with its reward and whether it is
 * done. bind stores the tasks and builds the rows, and updateAd rebuilds them from the same stored
 * list. onResume rewrites the header from getTitle, which subclasses override. Tapping an
 * unfinished task opens either the no-coupon page or the task's link.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.smartdialer.nc.NcActivity;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.game.baseutil.withdraw.model.BenefitCenterTasksBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Daily task list of the benefit center: a header and one row per task with its reward and state.
 * A pending task opens its page: "no_coupon" the no-coupon withdraw page, others their link.
 */
public class BenefitTaskListView extends LinearLayout {

    protected final TextView mHeader;
    private final LinearLayout mRows;
    protected ArrayList<BenefitCenterTasksBean> mTasks;
    protected long mLeftTime;

    public BenefitTaskListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mHeader = new TextView(context);
        mHeader.setTextSize(16);
        mHeader.setPadding(24, 16, 24, 16);
        addView(mHeader);
        mRows = new LinearLayout(context);
        mRows.setOrientation(VERTICAL);
        addView(mRows);
        // getTitle can be overridden, so a subclass's version runs here before that subclass's own
        // fields are assigned.
        mHeader.setText(getTitle());
    }

    protected String getTitle() {
        return "每日任务";
    }

    public void bind(ArrayList<BenefitCenterTasksBean> tasks, long userBenefitLeftTime) {
        mTasks = tasks;
        mLeftTime = userBenefitLeftTime;
        renderRows();
    }

    /** Rebuilds the rows from the last bound tasks. */
    public void updateAd() {
        renderRows();
    }

    public void onResume() {
        mHeader.setText(getTitle());
    }

    private void renderRows() {
        mRows.removeAllViews();
        // Before any bind, or after binding null, the list stays empty.
        if (mTasks == null) {
            return;
        }
        for (final BenefitCenterTasksBean task : mTasks) {
            TextView row = new TextView(getContext());
            row.setPadding(24, 16, 24, 16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            boolean done = task.status == BenefitCenterTasksBean.STATUS_DONE;
            // Only the exact unit "wc" shows withdraw coupons. Any other value, null included,
            // shows coins.
            String unit = "wc".equals(task.rewardUnit) ? "提现券" : "金币";
            row.setText(String.format(Locale.CHINA, "%s  +%d%s  %s", task.title, task.rewardNum, unit, done ? "已完成" : "去完成"));
            // Finished tasks are disabled and get no click listener.
            row.setEnabled(!done);
            if (!done) {
                row.setOnClickListener(v -> openTask(task));
            }
            mRows.addView(row);
        }
    }

    private void openTask(BenefitCenterTasksBean task) {
        if ("no_coupon".equals(task.name)) {
            NcActivity.start(getContext());
        } else if (!TextUtils.isEmpty(task.linkUrl)) {
            IntentUtil.startBrowserActivity(getContext(), task.linkUrl);
        }
    }
}
