/*
 * Centre-crops to the requested size and then optionally rounds the corners with a pixel radius
 * fixed at construction. equals, hashCode and updateDiskCacheKey all depend on ID and radius, so
 * Glide reuses cached results only for the same radius.
 */
package com.chaychan.bottombarlayout.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the image to the target size and rounds its corners by
 * radius dp (0 gives square corners).
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Part of both the hash and the disk cache key. Changing it makes earlier cached results
     * unreachable.
     */
    private static final String ID = "com.chaychan.bottombarlayout.Utils.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Converted to pixels once; for example, density 3 and 5 dp give a radius of 15.
        this.radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the edges of the final bitmap.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        if (radius <= 0) {
            return cropped;
        }
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Two transforms with the same radius count as equal, so they share cache entries.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal radii give equal hashes.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Includes the radius, so results with different radii are cached separately on disk.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
