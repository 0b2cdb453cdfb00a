/*
 * Settings screen that shows the stored username and phone and has rows that open the edit-name,
 * edit-phone, change-password and about screens, check for an app update, or log out. It fills
 * BaseActivity's hooks: bindLayout gives the layout, initView finds views and reads preferences,
 * setListener wires clicks, and widgetClick acts on them. onResume re-reads username and phone, so
 * edits made on the child screens show on return. Logging out sends the logout request, clears the
 * stored preferences, opens the login screen and closes this one.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.OutAppBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.chaychan.bottombarlayout.Utils.UpdateAppHttpUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.vector.update_app.UpdateAppManager;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class SettingActivity extends BaseActivity {

    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    private RelativeLayout retuen;
    private LinearLayout sj1, sj3, sj2, sj5, sj6, sj7;
    private TextView tv1;
    private TextView tv2, tv_top;
    private String url;
    private int version;
    private RelativeLayout updatas;
    /**
     * Address the update manager fetches its update description from when the update row is
     * tapped.
     */
    private String mUpdateUrl = "https://raw.githubusercontent.com/WVector/AppUpdateDemo/master/json/json.txt";
    private boolean isShowDownloadProgress;
    private String phone;
    private String studentname;
    private String username;


    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        // Each value is an empty string when its key is absent.
        phone = perferncesUtils.getValue("phone", "");
        studentname = perferncesUtils.getValue("studentname", "");
        username = perferncesUtils.getValue("username", "");
        retuen = (RelativeLayout) findViewById(R.id.setting);
        sj1 = (LinearLayout) findViewById(R.id.sj1);
        sj3 = (LinearLayout) findViewById(R.id.sj3);
        sj2 = (LinearLayout) findViewById(R.id.sj2);
        sj5 = (LinearLayout) findViewById(R.id.sj5);
        sj6 = (LinearLayout) findViewById(R.id.sj6);
        sj7 = (LinearLayout) findViewById(R.id.sj7);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        updatas = findViewById(R.id.updatas);
        tv_top = findViewById(R.id.tv_top);
        // tv1 shows the username and tv2 the phone; onResume sets both again.
        tv1.setText(username);
        tv2.setText(phone);
    }

    @Override
    public void setListener() {
        retuen.setOnClickListener(this);
        sj1.setOnClickListener(this);
        sj2.setOnClickListener(this);
        sj3.setOnClickListener(this);
        sj5.setOnClickListener(this);
        sj6.setOnClickListener(this);
        sj7.setOnClickListener(this);
        updatas.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;

            case R.id.sj1:
                startActivity(new Intent(SettingActivity.this, ModifyingUsernameActivity.class));
                break;

            case R.id.sj2:
                startActivity(new Intent(SettingActivity.this, PhoneNumberActivity.class));
                break;

            case R.id.sj3:
                startActivity(new Intent(SettingActivity.this, ModifypasswordActivity.class));
                break;

            case R.id.sj5:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;

            case R.id.updatas:
                diyUpdate(mUpdateUrl);
                break;

            case R.id.sj7:
                Logins();
                // Logins reads the token into its params before this runs, so clearing preferences
                // right after does not blank the token it sends.
                perferncesUtils.clearData();
                // The login screen opens and this one finishes whether or not the logout request
                // succeeds.
                startActivity(new Intent(SettingActivity.this, LogingActivity.class));
                finish();
                break;
        }

    }

    //检查版本更新
    private void diyUpdate(String mUpdateUrl) {
        // UpdateAppManager fetches the URL through UpdateAppHttpUtil and then runs the rest of the
        // update flow itself.
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                //更新地址
                .setUpdateUrl(mUpdateUrl)
                //实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())
                .build()
                .update();
    }

    //退出当前用户重新登录
    private void Logins() {
        // Sends the logout request with the stored token. Only a failure is reported, as the 无法连接
        // toast.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", perferncesUtils.getValue("App_token", ""));
        OkGo.<String>post("https://api.person.example/apiperson/loginout")
                .tag(this)
                .params(params)
                .isMultipart(true).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The reply is parsed, but nothing is shown on success.
                OutAppBean offLineBean = gson.fromJson(s, OutAppBean.class);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(SettingActivity.this, "无法连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        username = perferncesUtils.getValue("username", "");
        phone = perferncesUtils.getValue("phone", "");
        tv1.setText(username);
        tv2.setText(phone);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * Returns this app's own versionCode; throws if the package lookup fails, so callers must
     * handle the exception.
     */
    private int getVersionCode() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        int version = packInfo.versionCode;
        return version;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }
}
