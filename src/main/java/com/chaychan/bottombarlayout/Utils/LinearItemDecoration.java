package com.chaychan.bottombarlayout.Utils;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Divider line (the theme's android:listDivider) between the rows of a linear list.
 * orientation is LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0).
 */
public class LinearItemDecoration extends DividerItemDecoration {

    public LinearItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
