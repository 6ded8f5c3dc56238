/*
 * Lists games the user can play for withdraw coupons, between a fixed title and a fixed "more
 * games" entry. bind rebuilds the rows and hides the whole view when the list is null or empty.
 * Taps on a row or on the entry go to one OnActionListener, which is read at tap time. The
 * listener can be set before or after bind, and taps do nothing while it is null.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.game.baseutil.withdraw.model.BenefitCenterGameBean;

import java.util.List;

/**
 * Games to play for coupons: one row per game (tap = start it) and a "more" entry. Hidden when
 * there is no game.
 */
public class BenefitGamePlayView extends LinearLayout {

    private final LinearLayout mRows;
    private OnActionListener mListener;

    public BenefitGamePlayView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setTextSize(16);
        title.setPadding(24, 16, 24, 16);
        title.setText("玩游戏赚提现券");
        addView(title);
        mRows = new LinearLayout(context);
        mRows.setOrientation(VERTICAL);
        addView(mRows);
        TextView more = new TextView(context);
        more.setPadding(24, 16, 24, 16);
        more.setText("更多游戏");
        more.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onGetMore();
            }
        });
        addView(more);
    }

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    public void bind(List<BenefitCenterGameBean> games) {
        // Old rows are dropped before the empty check, so a hidden view keeps no stale games for
        // when it shows again.
        mRows.removeAllViews();
        if (games == null || games.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Visibility is restored here because an earlier empty bind may have hidden the view.
        setVisibility(VISIBLE);
        for (final BenefitCenterGameBean game : games) {
            TextView row = new TextView(getContext());
            row.setPadding(24, 16, 24, 16);
            row.setText(game.apkTitle + "  开始游戏");
            row.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onStartGame(game);
                }
            });
            mRows.addView(row);
        }
    }

    public interface OnActionListener {
        void onStartGame(GameBodyCell cell);

        void onGetMore();
    }
}
