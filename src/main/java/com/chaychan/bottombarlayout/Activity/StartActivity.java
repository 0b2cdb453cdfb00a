/*
 * Launch screen that shows a five-second countdown ring and then sends the user to the login
 * screen or the Man activity, based on login data kept in SharedPreferences. On first launch it
 * shows a non-cancelable privacy dialog instead, and routing waits for that dialog's accept
 * button. Once accepted, a stored Privacy flag skips the dialog on later launches. It also stores
 * an open flag when it requests runtime permissions.
 */
package com.chaychan.bottombarlayout.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.CircleProgressbar;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.Cookie;

import rx.Subscription;

public class StartActivity extends BaseActivity {


    /**
     * Requested in one call by checkPermissionRequest; requestEach reports a result for each
     * entry.
     */
    private static final String[] permissionsGroup = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    };
    private CircleProgressbar mCircleProgressbar;
    /**
     * Set in onDestroy so a countdown that completes after the screen is gone does not route
     * again.
     */
    private boolean isClick = false;
    private boolean mIsSupportedBade = true;
    private SharedPreferencesUtil perferncesUtils;
    private List<Cookie> allCookies;
    private PersistentCookieStore Cookies;
    private Cookie myCookies;

    private String App_token, myuserId, smack;
    private String usernames, phone, IMtoken, sid, cid, stuname;

    private Subscription subscribe;
    private String RepeatLogin, open, Privacy;
    private Gson gson;
    private String userId;


    @Override
    public int bindLayout() {
        return R.layout.activity_start;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * The flags are read before anything here writes them, so these decisions reflect earlier
     * launches. The countdown listener is attached only when the privacy dialog was already
     * accepted; on the dialog path, routing happens only through its accept button.
     */
    @Override
    protected void initView(final View view, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        RepeatLogin = perferncesUtils.getValue("RepeatLogin", "");
        open = perferncesUtils.getValue("open", "");
        Privacy = perferncesUtils.getValue("Privacy", "");
        GetSpData();
        mCircleProgressbar = (CircleProgressbar) findViewById(R.id.tv_red_skip);
        mCircleProgressbar.setOutLineColor(Color.TRANSPARENT);
        mCircleProgressbar.setInCircleColor(Color.parseColor("#505559"));
        mCircleProgressbar.setProgressColor(Color.parseColor("#1BB079"));
        mCircleProgressbar.setProgressLineWidth(5);
        mCircleProgressbar.setProgressType(CircleProgressbar.ProgressType.COUNT);
        // A 5000 ms countdown; the listener registered with what 1 receives its progress and
        // routes at 100.
        mCircleProgressbar.setTimeMillis(5000);
        mCircleProgressbar.setOnClickListener(this);
        mCircleProgressbar.reStart();
        if (TextUtils.isEmpty(Privacy)) {
            ShowPrivacy();
        } else {
            mCircleProgressbar.setCountdownProgressListener(1, progressListener);
            checkPermissionRequest(this);
        }
        // Uses open as read at start, before checkPermissionRequest stores 1, so with a saved
        // token permissions are requested here as well.
        if (TextUtils.isEmpty(open)) {
            if (!TextUtils.isEmpty(App_token)) {
                checkPermissionRequest(this);
            }

        }

    }

    /**
     * Content is placed into the dialog window after show(); if the window is null the method
     * returns with no buttons wired.
     */
    private void ShowPrivacy() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);

        dialog.show();
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setContentView(R.layout.pop_user1);

        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);

        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Declining finishes this activity without storing anything, so the dialog appears
                // again on the next launch.
                dialog.dismiss();
                finish();
            }
        });

        tv_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://api.school.example/api/yinsi");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Storing Privacy before routing makes later launches take the countdown path.
                perferncesUtils.setValue("Privacy", "true");
                LoginApp();
            }
        });

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void widgetClick(View v) {
        v.getId();
    }

    /**
     * 从缓存中获取数据
     */
    private void GetSpData() {
        App_token = perferncesUtils.getValue("App_token", "");
        myuserId = perferncesUtils.getValue("userId", "");
        smack = perferncesUtils.getValue("smack", "");
        IMtoken = perferncesUtils.getValue("IMtoken", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("classid", "");
        stuname = perferncesUtils.getValue("stuname", "");
        usernames = perferncesUtils.getValue("username", "");
        phone = perferncesUtils.getValue("phone", "");
    }

    private CircleProgressbar.OnCountdownProgressListener progressListener = new CircleProgressbar.OnCountdownProgressListener() {

        @Override
        public void onProgress(int what, int progress) {
            // Routing starts only for the listener registered with what 1 at the final progress of
            // 100, and only while isClick is still false.
            if (what == 1 && progress == 100) {
                if (!isClick) {
                    LoginApp();
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isClick = true;
    }

    /**
     * 华为角标
     */
    public void setBadgeNum(int badgeNum) {
        // Passes the package, this class name and the count to a launcher badge content provider
        // through ContentResolver.call; any exception, e.g. when no such provider exists, clears
        // mIsSupportedBade.
        try {
            Bundle bunlde = new Bundle();
            bunlde.putString("package", getApplicationContext().getPackageName());
            bunlde.putString("class", "com.chaychan.bottombarlayout.Activity.StartActivity");
            bunlde.putInt("badgenumber", badgeNum);
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bunlde);
        } catch (Exception e) {
            mIsSupportedBade = false;
        }
    }

    /**
     * 判断是否登录
     */
    private void LoginApp() {
        // Rereads preferences first so values written since initView are used. Man needs a class
        // id other than "0", a school id neither empty nor "null", a user id other than "0", and a
        // token neither empty nor "null"; anything else goes to LogingActivity. E.g. cid "3", sid
        // "12", userId "7" plus a token go to Man, while cid "0" alone sends the user to log in.
        // Both branches finish this activity.
        GetSpData();

        if ((!TextUtils.equals("0", cid)) && (!TextUtils.equals("", sid)) && (!TextUtils.equals("0", "" + myuserId)) && (!TextUtils.equals("null", sid))) {

            if (App_token.equals("") || App_token.equals("null")) {
                startActivity(new Intent(this, LogingActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, Man.class));
                finish();
            }

        } else {
            startActivity(new Intent(this, LogingActivity.class));
            finish();

        }
    }

    public void checkPermissionRequest(final StartActivity activity) {
        // Stores open as 1 before prompting, so the flag is set even if the user denies.
        // requestEach emits one Permission per requested name, and the branches separate granted,
        // denied with a rationale available, and denied without one.
        perferncesUtils.setValue("open", "1");
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission.requestEach(permissionsGroup).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {

                } else if (permission.shouldShowRequestPermissionRationale) {

                } else {

                }
            }
        });

    }
}
