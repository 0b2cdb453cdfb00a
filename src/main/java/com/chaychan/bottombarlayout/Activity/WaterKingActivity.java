/*
 * Screen that shows the activity_waterking layout and handles taps on two views: the pay view
 * opens PlaceOrderKingActvity and the setting view closes this screen. setListener needs initView
 * to have run first, because it registers this activity as the click listener on the two views
 * that initView looks up.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.R;

public class WaterKingActivity extends BaseActivity {
    private LinearLayout pay;
    private RelativeLayout setting;

    @Override
    public void widgetClick(View v) {
        // Chooses the action by the tapped view's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.pay:
                startActivity(new Intent(WaterKingActivity.this, PlaceOrderKingActvity.class));
                break;
            case R.id.setting:
                // The setting view closes this screen instead of opening another one.
                finish();
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        pay = findViewById(R.id.pay);
        setting = findViewById(R.id.setting);
    }

    @Override
    public void setListener() {
        pay.setOnClickListener(this);
        setting.setOnClickListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_waterking;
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
    public void doBusiness(Context mContext) {

    }
}
