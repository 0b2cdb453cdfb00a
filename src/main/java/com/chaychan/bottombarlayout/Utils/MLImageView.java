/*
 * Adds no behaviour to ImageView; its three constructors match ImageView's, so it can be created
 * in code or inflated from XML, with or without a style attribute.
 */
package com.chaychan.bottombarlayout.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView used by the list items (layout class name).
 */
public class MLImageView extends ImageView {

    public MLImageView(Context context) {
        super(context);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
