package com.chaychan.bottombarlayout.Base;

/**
 * The base of the screens that have no presenter of their own: BaseActivityMvp's lifecycle (initParms,
 * bindView or bindLayout, initView, setListener, doBusiness, clicks to widgetClick, $()), with a presenter
 * that holds nothing.
 */
public abstract class BaseActivity extends BaseActivityMvp<Object, BasePresenter<Object>> {

    @Override
    protected BasePresenter<Object> createPresenter() {
        return new BasePresenter<Object>() {
        };
    }
}
