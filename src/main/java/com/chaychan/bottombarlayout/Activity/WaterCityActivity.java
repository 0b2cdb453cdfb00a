/*
 * Simple screen with two actions: the pay row opens PlaceOrderActvity and the back button closes
 * the screen. initView finds both views, and setListener sends their clicks to widgetClick.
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
import com.google.gson.Gson;

public class WaterCityActivity extends BaseActivity {

    private Gson gson;
    private RelativeLayout setting;
    private LinearLayout pay;

    @Override
    public int bindLayout() {
        return R.layout.activity_watercity;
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

    /**
     * Opening the order screen does not finish this one, so returning from it lands back here;
     * only the setting button closes it.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.pay:
                Intent its= new Intent(this,PlaceOrderActvity.class);
                startActivity(its);
                break;
            case R.id.setting:
                finish();
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle bundle){
        gson = new Gson();
        setting = findViewById(R.id.setting);
        pay = findViewById(R.id.pay);
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
