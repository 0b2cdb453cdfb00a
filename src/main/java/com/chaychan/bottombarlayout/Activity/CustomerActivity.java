/*
 * Opens a one-to-one RongIM chat as soon as doBusiness runs and then finishes, so this page does
 * not stay under the chat. The back bar only finishes it.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.R;

import io.rong.imkit.RongIM;

/**
 * 在线客服（客服中心打开，无参数）：打开与客服（融云用户 10000，校园交流里的“客服”）的单聊，本页随即关闭
 */
public class CustomerActivity extends BaseActivity {
    private RelativeLayout setting;

    @Override
    public int bindLayout() {
        return R.layout.activity_customer_online;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setting = (RelativeLayout) findViewById(R.id.setting);
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        RongIM.getInstance().startPrivateChat(this, "10000", "客服");
        // Finishing right after starting the chat removes this page from the back stack, so
        // leaving the chat returns to the screen that opened it.
        finish();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
        }
    }
}
