/*
 * Glide bitmap transformation that rounds the corners of the loaded bitmap. The pixel radius is
 * fixed at construction. equals, hashCode and the disk cache key all depend only on it, so Glide
 * reuses cached results between transforms with equal pixel radii.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounded corners of radiusDp (converted with the context's density).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final int mRadiusPx;

    public GlideRoundTransform(Context context, int radiusDp) {
        // Rounded to nearest: 5dp at density 2.75 is 13.75, which is stored as 14px.
        mRadiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; only the corners change, and the pool lets Glide
        // reuse a bitmap for the result.
        return TransformationUtils.roundedCorners(pool, toTransform, mRadiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadiusPx == mRadiusPx;
    }

    @Override
    public int hashCode() {
        // Agrees with equals because both depend only on the class and the pixel radius.
        return GlideRoundTransform.class.getName().hashCode() * 31 + mRadiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Disk cache entries are looked up by this text, so changing its form leaves earlier
        // cached results unused.
        messageDigest.update((GlideRoundTransform.class.getName() + mRadiusPx).getBytes(StandardCharsets.UTF_8));
    }
}
