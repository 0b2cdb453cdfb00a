/*
 * A lazily created singleton that reads the display width and height in pixels from the
 * application resources on every call.
 */
package com.chaychan.bottombarlayout.Utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class ScreenSizeUtils {

    private static ScreenSizeUtils instance;

    private final Context context;

    private ScreenSizeUtils(Context context) {
        // Keeps only the application context. The first caller creates the instance, and later
        // calls reuse it whatever context they pass.
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenSizeUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenSizeUtils(context);
        }
        return instance;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
