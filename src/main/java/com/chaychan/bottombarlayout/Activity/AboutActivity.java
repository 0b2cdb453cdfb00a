/*
 * Shows the installed version name of this app under a fixed label and closes when the setting bar
 * is tapped. The text is filled once in initView, and nothing is loaded from the network.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.R;

/**
 * 关于我们：显示应用名称和版本号
 */
public class AboutActivity extends BaseActivity {
    private RelativeLayout setting;
    private TextView version;

    @Override
    public int bindLayout() {
        return R.layout.activity_about;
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
        version = (TextView) findViewById(R.id.version);
        try {
            // Looks up this app's own package, where flag 0 asks for no extra info. The checked
            // NameNotFoundException must be caught, and if it is thrown the version view keeps its
            // layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText("版本号:" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // setting is the only clickable view on this page and acts as the back button.
            case R.id.setting:
                finish();
                break;
        }
    }
}
