package com.chaychan.bottombarlayout.Utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid spacing that keeps every column the same width: gapHorizontal between columns,
 * edgePadding at the left and right edges and above the first row, gapVertical below each row.
 * All three are in dp.
 */
public class AverageGapItemDecoration extends RecyclerView.ItemDecoration {

    private final float gapHorizontalDp;
    private final float gapVerticalDp;
    private final float edgePaddingDp;

    public AverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp, float edgePaddingDp) {
        this.gapHorizontalDp = gapHorizontalDp;
        this.gapVerticalDp = gapVerticalDp;
        this.edgePaddingDp = edgePaddingDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        float density = parent.getResources().getDisplayMetrics().density;
        float gap = gapHorizontalDp * density;
        float edge = edgePaddingDp * density;
        // Each item gets the same share of the horizontal space taken by edges and gaps.
        float eachItem = (2 * edge + (spanCount - 1) * gap) / spanCount;
        int column = position % spanCount;
        float left = edge + column * (gap - eachItem);
        float right = eachItem - left;

        outRect.left = Math.round(left);
        outRect.right = Math.round(right);
        outRect.top = position < spanCount ? Math.round(edge) : 0;
        outRect.bottom = Math.round(gapVerticalDp * density);
    }
}
