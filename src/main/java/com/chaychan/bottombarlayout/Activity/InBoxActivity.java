/*
 * Provides only the activity_inbos layout through bindLayout; every other hook is empty, so this
 * screen registers no listeners, loads no data and ignores clicks.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.R;

public class InBoxActivity extends BaseActivity {


    @Override
    public int bindLayout() {
        return R.layout.activity_inbos;
    }
    @Override
    public View bindView() {
        return null;
    }
    @Override
    public void initParms(Bundle parms) {

    }
    @Override
    public void setListener() {

    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }
    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    public void widgetClick(View v) {

    }

}
