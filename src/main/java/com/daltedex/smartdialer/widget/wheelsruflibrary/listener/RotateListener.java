package com.daltedex.smartdialer.widget.wheelsruflibrary.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Callbacks of {@link com.daltedex.smartdialer.widget.wheelsruflibrary.view.WheelSurfView}, in the
 * order of one spin: rotateBefore (from start(), the place to call startRotate), rotating on every
 * animation frame, rotateEnd once the wheel stands still.
 */
public interface RotateListener {

    void rotateBefore(ImageView goButton);

    void rotating(ValueAnimator animator);

    /**
     * @param position the 1-based position the wheel was turned to (as given to startRotate)
     * @param des      the description of the slice that stopped under the pointer
     */
    void rotateEnd(int position, String des);
}
