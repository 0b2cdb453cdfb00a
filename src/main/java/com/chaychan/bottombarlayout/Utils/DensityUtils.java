package com.chaychan.bottombarlayout.Utils;

import android.content.Context;

/**
 * dp/px conversion.
 */
public class DensityUtils {

    /**
     * dp转px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
