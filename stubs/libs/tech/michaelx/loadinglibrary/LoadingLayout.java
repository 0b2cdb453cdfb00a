// Stand-in for LoadingLayout (tech.michaelx.loadinglibrary), not served here: a FrameLayout with
// four states. After inflation it shows a progress circle and hides its children; loadComplete()
// brings the children back as they were; showEmpty() and loadFailure() show a short message.
// A click on the failure message shows the progress again and calls OnRetryLoadListener.onReLoad().
package tech.michaelx.loadinglibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoadingLayout extends FrameLayout {

    private final Map<View, Integer> mContentVisibility = new LinkedHashMap<>();
    private ProgressBar mLoadingBar;
    private TextView mEmptyView;
    private TextView mErrorView;
    private OnRetryLoadListener mReLoadListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            mContentVisibility.put(child, child.getVisibility());
            child.setVisibility(GONE);
        }
        mLoadingBar = new ProgressBar(getContext());
        mLoadingBar.setIndeterminate(true);
        addView(mLoadingBar, centered());

        mEmptyView = message("暂无数据");
        mErrorView = message("加载失败，点击重试");
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReLoadListener != null) {
                    showLoading();
                    mReLoadListener.onReLoad();
                }
            }
        });
        showLoading();
    }

    private TextView message(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        addView(view, centered());
        return view;
    }

    private static LayoutParams centered() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    private void showLoading() {
        mLoadingBar.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    /** Loading done: the children come back with the visibility they were inflated with. */
    public void loadComplete() {
        for (Map.Entry<View, Integer> entry : mContentVisibility.entrySet()) {
            entry.getKey().setVisibility(entry.getValue());
        }
        mLoadingBar.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    /** Nothing to show: the empty message replaces the progress. */
    public void showEmpty() {
        mLoadingBar.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
    }

    /** Loading failed: the failure message replaces the progress; clicking it retries. */
    public void loadFailure() {
        mLoadingBar.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
    }

    public void setOnRetryLoadListener(OnRetryLoadListener retryLoadListener) {
        mReLoadListener = retryLoadListener;
    }

    public interface OnRetryLoadListener {
        void onReLoad();
    }
}
