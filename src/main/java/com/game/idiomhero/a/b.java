package com.game.idiomhero.a;

import android.animation.TimeInterpolator;

/**
 * Smooth ease-in-out interpolator (half a cosine wave), used for the breathing animation of the
 * wheel's draw button.
 */
public class b implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) ((1 - Math.cos(input * Math.PI)) / 2);
    }
}
