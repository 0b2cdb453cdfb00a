package com.chaychan.bottombarlayout.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks its listener for the next page when the user has scrolled to the last row
 * and the list comes to rest. It asks again only after setLoadCompleted().
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onloadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    // 是否正在加载
    private boolean isLoading = false;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    /**
     * 加载完成: the next scroll to the end may load again.
     */
    public void setLoadCompleted() {
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE
                && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1
                && !isLoading
                && mOnLoadMoreListener != null) {
            isLoading = true;
            mOnLoadMoreListener.onloadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
