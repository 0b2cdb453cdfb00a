/*
 * Shows the fee menu. Each of three rows opens TuitionActivity with a "type" extra: sj sends "1"
 * (tuition), sj1 sends "2" (lodging) and sj2 sends "3" (books). TuitionActivity uses that value
 * both for its label and for the payment type it sends to the server. The setting row closes the
 * screen.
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
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;

public class TuitionFeeActivity extends BaseActivity {
    private RelativeLayout setting;
    private LinearLayout sj;
    private LinearLayout sj1;
    private LinearLayout sj2;
    private String studentid;
    private String classname;
    private String classid;
    private String studentname;
    private String stuname;
    private String userId;
    private String sid;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    @Override
    public int bindLayout() {
        return R.layout.activity_tuitionfee;
    }

    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setting=findViewById(R.id.setting);
        sj=findViewById(R.id.sj);
        sj1=findViewById(R.id.sj1);
        sj2=findViewById(R.id.sj2);
    }

    @Override
    public void setListener() {
        // Every clickable row registers this activity as its listener, and widgetClick tells the
        // rows apart by view id.
        setting.setOnClickListener(this);
        sj.setOnClickListener(this);
        sj1.setOnClickListener(this);
        sj2.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.setting:
                finish();
                break;
            case R.id.sj://学费
                // Each case builds a fresh Bundle that holds only the "type" key. TuitionActivity
                // reads getExtras().getString("type"), so the key must stay "type" and the values
                // must stay "1" to "3".
                Intent intent = new Intent(TuitionFeeActivity.this, TuitionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type","1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.sj1://住宿费
                Intent intent1 = new Intent(TuitionFeeActivity.this, TuitionActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("type","2");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.sj2://书费
                Intent intent2 = new Intent(TuitionFeeActivity.this, TuitionActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("type","3");
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
