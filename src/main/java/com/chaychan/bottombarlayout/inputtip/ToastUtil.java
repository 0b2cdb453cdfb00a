/*
 * Shows the string resource resId as a short toast in the given context.
 */
package com.chaychan.bottombarlayout.inputtip;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from string resources.
 */
public class ToastUtil {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
