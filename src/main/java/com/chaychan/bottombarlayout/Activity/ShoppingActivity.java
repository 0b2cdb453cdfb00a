/*
 * Menu screen that looks up four views by id, registers this activity as their click listener, and
 * in widgetClick maps each id to a destination: the two panels open WaterCityActivity and
 * WaterKingActivity, the add label opens OrderDetailsListActivity, and the setting bar closes the
 * screen.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.R;

public class ShoppingActivity extends BaseActivity {


    private LinearLayout ll1;
    private LinearLayout ll2;
    private TextView add;
    private RelativeLayout setting;

    @Override
    public int bindLayout() {
        return R.layout.activity_shopping;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(final View view, Bundle savedInstanceState) {
        // The fields filled here are the views that setListener attaches this activity to as click
        // listener.
        ll1= (LinearLayout) findViewById(R.id.ll1);
        ll2= (LinearLayout) findViewById(R.id.ll2);
        add= (TextView) findViewById(R.id.add);
        setting= (RelativeLayout) findViewById(R.id.setting);
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        add.setOnClickListener(this);
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void widgetClick(View v) {
        // Ids not listed fall to default and do nothing; only the setting case ends this activity,
        // while the others start a new one on top, so pressing back returns here.
        switch (v.getId()) {
            case R.id.ll1:

                startActivity(new Intent(ShoppingActivity.this,WaterCityActivity.class));

                break;
            case R.id.ll2:
                startActivity(new Intent(ShoppingActivity.this,WaterKingActivity.class));

                break;
            case R.id.add:

                startActivity(new Intent(ShoppingActivity.this,OrderDetailsListActivity.class));
                break;
            case R.id.setting://返回上一层

                finish();
                break;
            default:

                    break;

        }

    }
}
