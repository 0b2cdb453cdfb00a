package com.chaychan.bottombarlayout.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * BaseFragment
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set in onAttach before any hook runs.
     */
    protected FragmentActivity mActivity;

    //根布局
    private View mRootView;

    // 视图是否已创建
    private boolean isPrepared = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Order: initDatas (arguments) → initView → initData → setListener, all while the view is
     * being created.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        // 1.初始化参数
        initDatas(getArguments());
        // 2.初始化控件
        initView(mRootView);
        // 3.初始化数据
        initData();
        // 4.设置监听
        setListener();
        return mRootView;
    }

    /**
     * lazyLoad runs once the view exists and before onStart/onResume, on every page that a
     * ViewPager creates, whether it is shown or not (the subclasses' onResume reads what lazyLoad
     * sets up).
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        lazyLoad();
        if (getUserVisibleHint()) {
            onLazyLoad();
        }
    }

    /**
     * A ViewPager page that becomes the shown page after its view exists gets onLazyLoad.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isPrepared) {
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }

    /**
     * Runs each time the fragment is shown with its view created.
     */
    protected void onLazyLoad() {
        getLoadData();
    }

    /**
     * [在根布局中查找控件]
     */
    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 布局id
     */
    protected abstract int setLayoutResouceId();

    /**
     * 初始化参数
     * @param arguments the fragment's arguments
     */
    protected abstract void initDatas(Bundle arguments);

    /**
     * 初始化控件
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 给控件添加监听器
     */
    protected abstract void setListener();

    /**
     * 视图创建后加载数据
     */
    protected abstract void lazyLoad();

    /**
     * 可见时加载数据
     */
    protected abstract void getLoadData();
}
