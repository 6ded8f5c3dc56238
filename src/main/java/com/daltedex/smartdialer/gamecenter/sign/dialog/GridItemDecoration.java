/*
 * Spaces the cells of a RecyclerView grid and paints those spaces in one colour. It is built
 * through Builder, which resolves the colour from a resource and shows the last-row line by
 * default. getItemOffsets sets each cell's gaps from its column and row. onDraw calls
 * getItemOffsets again for each visible child, so the painted rectangles match the reserved space
 * exactly.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a grid, filled with one colour: horizontalSpan between columns (the
 * outer edges get none), verticalSpan under each row, under the last row only when showLastLine.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint();

    private GridItemDecoration(Builder builder) {
        mHorizontalSpan = builder.mHorizontalSpan;
        mVerticalSpan = builder.mVerticalSpan;
        mShowLastLine = builder.mShowLastLine;
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Any layout manager that is not a GridLayoutManager, including none, counts as a single
     * column. Every cell then gets left and right offsets of 0, so there are no horizontal gaps.
     */
    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    /**
     * Compares row indexes. With spanCount 3 and 8 items the last row is 7/3=2, so position 7
     * (7/3=2) is in it and position 5 (5/3=1) is not.
     */
    private boolean isLastRow(int position, int itemCount, int spanCount) {
        return position / spanCount == (itemCount - 1) / spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // A view that is not bound to an adapter position gets no offsets at all.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = spanCount(parent);
        // Assumes each item fills exactly one span, so the column is the position modulo the span
        // count.
        int column = position % spanCount;
        // Each cell gives up the same width, so the columns stay equally wide.
        outRect.left = column * mHorizontalSpan / spanCount;
        // With horizontalSpan 30 and 3 columns, column 0 gets left 0 and right 20, column 1 gets
        // 10 and 10, and column 2 gets 20 and 0. Each cell loses 20, and each gap between
        // neighbours adds up to 30.
        outRect.right = mHorizontalSpan - (column + 1) * mHorizontalSpan / spanCount;
        // The item count comes from the state, so the last row is judged against the whole data
        // set rather than the children now on screen.
        boolean noLine = !mShowLastLine && isLastRow(position, state.getItemCount(), spanCount);
        outRect.bottom = noLine ? 0 : mVerticalSpan;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Rect offsets = new Rect();
        // onDraw paints before the children draw, so the colour only shows through the offset
        // gaps.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // The right gap is stretched down by the bottom offset, so the corner where a vertical
            // and a horizontal gap cross is filled too.
            if (offsets.right > 0) {
                c.drawRect(right, top, right + offsets.right, bottom + offsets.bottom, mPaint);
            }
            if (offsets.bottom > 0) {
                // The bottom gap starts at left minus the left offset, so it also covers the gap
                // to the cell's left. Together with the neighbour's right gap, this paints an
                // unbroken line under the row.
                c.drawRect(left - offsets.left, bottom, right, bottom + offsets.bottom, mPaint);
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mHorizontalSpan;
        private int mVerticalSpan;
        private int mColor;
        /**
         * The last-row line is shown unless turned off. Both spans stay 0, and the colour stays 0
         * (transparent) until set.
         */
        private boolean mShowLastLine = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setHorizontalSpan(int px) {
            mHorizontalSpan = px;
            return this;
        }

        public Builder setVerticalSpan(int px) {
            mVerticalSpan = px;
            return this;
        }

        public Builder setColorResource(int colorRes) {
            // The colour is resolved here, once, with the builder's context.
            mColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            mShowLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
