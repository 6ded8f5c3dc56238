package com.daltedex.smartdialer.widget.wheelsruflibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import android.view.animation.DecelerateInterpolator;

import com.daltedex.smartdialer.widget.wheelsruflibrary.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lucky wheel: a disc of slices (colour, text and icon each) under a fixed pointer at the top, with
 * a "go" image in the middle. {@link #start()} asks the {@link RotateListener} where to stop
 * (rotateBefore), {@link #startRotate(int)} turns the disc a few rounds and stops the wanted slice
 * under the pointer, then rotateEnd reports it.
 * <p>
 * Slice i (0-based, in the order of the config arrays) is centred at i * 360 / n degrees clockwise
 * from the top. Position p (1-based) of startRotate turns the disc (p - 1) * 360 / n degrees
 * clockwise, which brings slice (n - p + 1) % n under the pointer.
 */
public class WheelSurfView extends FrameLayout {

    private static final float SQRT2 = (float) Math.sqrt(2);
    private static final int SPIN_ROUNDS = 5;
    private static final long ROTATE_DURATION = 4000;

    private final PanView mPanView;
    private final ImageView mGoView;
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPointerPath = new Path();

    private Builder mConfig;
    private RotateListener mRotateListener;
    private ValueAnimator mAnimator;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPanView = new PanView(context);
        addView(mPanView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGoView = new ImageView(context);
        addView(mGoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPointerPaint.setColor(Color.parseColor("#E53935"));
        setWillNotDraw(false);
    }

    /**
     * Turns each icon by the angle of its slice (icon i by i * 360 / n degrees), so that every
     * icon stands upright toward the rim. Each result is a square whose side is the source's
     * longer side times sqrt(2), so any turn fits without clipping.
     */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> source) {
        List<Bitmap> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        int n = source.size();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < n; i++) {
            Bitmap bitmap = source.get(i);
            if (bitmap == null) {
                result.add(null);
                continue;
            }
            int side = (int) Math.ceil(Math.max(bitmap.getWidth(), bitmap.getHeight()) * SQRT2);
            Bitmap rotated = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rotated);
            canvas.rotate(i * 360f / n, side / 2f, side / 2f);
            canvas.drawBitmap(bitmap, (side - bitmap.getWidth()) / 2f, (side - bitmap.getHeight()) / 2f, paint);
            result.add(rotated);
        }
        return result;
    }

    public void setConfig(Builder config) {
        mConfig = config;
        applyGoSize(getWidth(), getHeight());
        mPanView.invalidate();
    }

    public void setRotateListener(RotateListener listener) {
        mRotateListener = listener;
    }

    /**
     * Starts a spin: the listener's rotateBefore decides the target and calls startRotate.
     */
    public void start() {
        if (mRotateListener != null) {
            mRotateListener.rotateBefore(mGoView);
        }
    }

    /**
     * Turns the disc so that position {@code pos} (1-based, taken modulo the slice count) stops
     * under the pointer. Ignored without a config or while a spin is running.
     */
    public void startRotate(int pos) {
        if (mConfig == null || mConfig.mTypeNum <= 0 || (mAnimator != null && mAnimator.isRunning())) {
            return;
        }
        final int n = mConfig.mTypeNum;
        final int position = ((pos - 1) % n + n) % n + 1;
        final int index = (n - position + 1) % n;
        float from = mPanView.getRotation();
        final float to = from - (from % 360f) + SPIN_ROUNDS * 360f + (position - 1) * 360f / n;
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(ROTATE_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPanView.setRotation((float) animation.getAnimatedValue());
            if (mRotateListener != null) {
                mRotateListener.rotating(animation);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPanView.setRotation(to % 360f);
                if (mRotateListener != null) {
                    String[] deses = mConfig.mDeses;
                    mRotateListener.rotateEnd(position, deses != null && index < deses.length ? deses[index] : null);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A spin must not report to a page that is gone.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGoSize(w, h);
    }

    private void applyGoSize(int w, int h) {
        if (mConfig == null) {
            return;
        }
        int goW = mConfig.mGoWidth;
        int goH = mConfig.mGoHeight;
        if (mConfig.mAutoFitGo) {
            // A go image a quarter of the wheel's diameter.
            goW = goH = Math.min(w, h) / 4;
        }
        if (goW <= 0 || goH <= 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) mGoView.getLayoutParams();
        if (lp.width != goW || lp.height != goH) {
            lp.width = goW;
            lp.height = goH;
            mGoView.setLayoutParams(lp);
        }
    }

    /**
     * Draws the pointer on top of the disc and the go image.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float top = getHeight() / 2f - radius;
        float half = radius / 12f;
        mPointerPath.reset();
        mPointerPath.moveTo(cx - half, top);
        mPointerPath.lineTo(cx + half, top);
        mPointerPath.lineTo(cx, top + half * 2);
        mPointerPath.close();
        canvas.drawPath(mPointerPath, mPointerPaint);
    }

    /**
     * The turning disc.
     */
    private class PanView extends View {

        private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        private final RectF mOval = new RectF();
        private final RectF mDst = new RectF();

        PanView(Context context) {
            super(context);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Builder config = mConfig;
            if (config == null || config.mTypeNum <= 0) {
                return;
            }
            int n = config.mTypeNum;
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float sweep = 360f / n;
            mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float textSize = config.mTextSize > 0 ? config.mTextSize : radius / 8f;
            mTextPaint.setTextSize(textSize);
            mTextPaint.setColor(config.mTextColor);
            float textBaseline = cy - radius + config.mDiffRadius + textSize;
            int imageW = config.mImageWidth > 0 ? config.mImageWidth : (int) (radius / 4);
            int imageH = config.mImageHeight > 0 ? config.mImageHeight : (int) (radius / 4);
            float iconSide = Math.max(imageW, imageH) * SQRT2;
            float iconDistance = radius - config.mDiffRadius - textSize * 1.5f - Math.max(imageW, imageH) / 2f;

            for (int i = 0; i < n; i++) {
                Integer color = config.mColors != null && config.mColors.length > 0 ? config.mColors[i % config.mColors.length] : null;
                mSlicePaint.setColor(color != null ? color : (i % 2 == 0 ? Color.WHITE : Color.LTGRAY));
                canvas.drawArc(mOval, -90 - sweep / 2 + i * sweep, sweep, true, mSlicePaint);

                if (config.mDeses != null && i < config.mDeses.length && config.mDeses[i] != null) {
                    canvas.save();
                    canvas.rotate(i * sweep, cx, cy);
                    canvas.drawText(config.mDeses[i], cx, textBaseline, mTextPaint);
                    canvas.restore();
                }

                // Type 1 draws icons; the icons come already turned by rotateBitmaps.
                if (config.mType == 1 && config.mIcons != null && i < config.mIcons.size() && config.mIcons.get(i) != null) {
                    double angle = Math.toRadians(i * sweep);
                    float x = cx + (float) (iconDistance * Math.sin(angle));
                    float y = cy - (float) (iconDistance * Math.cos(angle));
                    mDst.set(x - iconSide / 2, y - iconSide / 2, x + iconSide / 2, y + iconSide / 2);
                    canvas.drawBitmap(config.mIcons.get(i), null, mDst, mBitmapPaint);
                }
            }
        }
    }

    /**
     * The wheel's look: slice colours (repeated when fewer than slices), texts and icons, the
     * slice count, text size/colour, icon and go-image sizes (px) and how far the text sits in
     * from the rim (px).
     */
    public static class Builder {
        Integer[] mColors;
        String[] mDeses;
        List<Bitmap> mIcons;
        int mType;
        int mTypeNum;
        float mTextSize;
        boolean mAutoFitGo;
        int mGoWidth;
        int mGoHeight;
        int mTextColor = Color.BLACK;
        int mImageWidth;
        int mImageHeight;
        int mDiffRadius;

        public Builder() {
        }

        public Builder setColors(Integer[] colors) {
            mColors = colors;
            return this;
        }

        public Builder setDeses(String[] deses) {
            mDeses = deses;
            return this;
        }

        public Builder setIcons(List<Bitmap> icons) {
            mIcons = icons;
            return this;
        }

        public Builder setType(int type) {
            mType = type;
            return this;
        }

        public Builder setTypeNum(int typeNum) {
            mTypeNum = typeNum;
            return this;
        }

        public Builder setTextSize(float textSize) {
            mTextSize = textSize;
            return this;
        }

        public Builder setAutoFitGo(boolean autoFitGo) {
            mAutoFitGo = autoFitGo;
            return this;
        }

        public Builder setImageGoSize(int width, int height) {
            mGoWidth = width;
            mGoHeight = height;
            return this;
        }

        public Builder setTextColor(int textColor) {
            mTextColor = textColor;
            return this;
        }

        public Builder setImageSize(int width, int height) {
            mImageWidth = width;
            mImageHeight = height;
            return this;
        }

        public Builder setDiffRadius(int diffRadius) {
            mDiffRadius = diffRadius;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
