/*
 * Android screen that lists the settings for a student-card device and routes taps on its rows to
 * other activities. initView reads the auth token and card number from shared preferences and
 * finds the row views, which setListener then wires to the activity's own click handling.
 * widgetClick maps each row id to a screen, except ll2, which opens a confirmation dialog.
 * Confirming posts the card number with the token, and a status of "0" wipes the stored
 * preferences and sends the user to the login screen. setListener needs initView to have run
 * first, because it dereferences the view fields.
 */
package com.chaychan.bottombarlayout.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.UpdateqqtelBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.ScreenSizeUtils;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ElectronicStudentCardActivity extends BaseActivity {

    private RelativeLayout rl1;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private RelativeLayout setting;
    private LinearLayout ll4;
    private LinearLayout ll5;
    private LinearLayout ll7;
    private LinearLayout ll8;
    private LinearLayout ll9;
    private TextView num;
    private String App_token;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    private String card_num;

    @Override
    public int bindLayout() {
        return R.layout.activity_elctronic_studentcard;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        // Both values fall back to an empty string when not stored, so the later request and label
        // still work without a saved login; the casts assume the stored values are Strings.
        App_token = (String) perferncesUtils.getValue("App_token", "");
        card_num = (String) perferncesUtils.getValue("card_num", "");
        setting = (RelativeLayout)findViewById(R.id.setting);
        rl1=(RelativeLayout)findViewById(R.id.rl1);
        ll1=(LinearLayout)findViewById(R.id.ll1);
        ll2=(LinearLayout)findViewById(R.id.ll2);
        ll4=(LinearLayout)findViewById(R.id.ll4);
        ll5=(LinearLayout)findViewById(R.id.ll5);
        ll7=(LinearLayout)findViewById(R.id.ll7);
        ll8=(LinearLayout)findViewById(R.id.ll8);
        ll9=(LinearLayout)findViewById(R.id.ll9);
        num = (TextView)findViewById(R.id.num);
        setting = (RelativeLayout)findViewById(R.id.setting);
        // With no stored card number the label shows only the prefix.
        num.setText("2.设备手机号:" + card_num);

    }
    @Override
    public void setListener() {
        // Each row passes this activity as the listener, so every tap ends in widgetClick; a view
        // field still null at this point would throw here.
        rl1.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll7.setOnClickListener(this);
        ll8.setOnClickListener(this);
        ll9.setOnClickListener(this);
        setting.setOnClickListener(this);
    }
    @Override
    public void widgetClick(View v) {
        // Ids not matched below, such as the num label, fall through and do nothing.
        switch (v.getId()){
            case R.id.ll1:
                //亲情号码
                startActivity(new Intent(ElectronicStudentCardActivity.this,FamilyPhoneActivity.class));
                break;
            case R.id.ll2:
                // This row opens a confirmation dialog instead of a new screen; the request is
                // sent only from its confirm button.
                GetDown();
                break;
            case R.id.ll4:
                //允许呼入列表
                startActivity(new Intent(ElectronicStudentCardActivity.this,AllowCallListActivity.class));
                break;
            case R.id.ll5:
                //定位设置
                startActivity(new Intent(ElectronicStudentCardActivity.this,PositioningSettingsListActivity.class));
                break;
            case R.id.ll7:
                //更换终端
                startActivity(new Intent(ElectronicStudentCardActivity.this,ReplaceTerminalActivity.class));
                break;
            case R.id.ll8:
                //电子围栏
                startActivity(new Intent(ElectronicStudentCardActivity.this,ElectronicFenceActivity.class));
                break;
            case R.id.ll9:
                //勿扰模式
                startActivity(new Intent(ElectronicStudentCardActivity.this,DontDisturbPositioningSettingsListActivity.class));
                break;
            case R.id.rl1:
                //激活终端
                startActivity(new Intent(ElectronicStudentCardActivity.this,BindingDeviceActivity.class));
                break;
            // The setting view acts as a back control and just closes this screen.
            case R.id.setting:
                finish();
                break;
        }

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
    /**
     * Sends the stored card number to the server with the stored token, then reacts to the parsed
     * status code in onSuccess.
     */
    private void SetLogin() {

        HashMap<String, String> params = new HashMap<>();
        // The bearer token and card number are the values read in initView, so an empty token
        // sends "Bearer " alone; tag(this) ties the request to this activity so OkGo can cancel it
        // by tag.
        PostRequest request = OkGo.post("https://api.smartcampus.example/api/terminal_del")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept","application/vnd.myapp.v2+json")
                .params("number",card_num)
                .tag(this);
        request.params(params);
        // Forces a multipart form body for the number field.
        request.isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // Malformed JSON makes Gson throw, which the catch below only logs, so the
                    // user sees nothing.
                    UpdateqqtelBean exit_school_bean = gson.fromJson(s, UpdateqqtelBean.class);
                    if (exit_school_bean != null) {
                        // Status "0" is treated as success: the message is shown, all saved
                        // preferences including the token and card number are cleared, login
                        // opens, and finish removes this screen from the back stack.
                        if (TextUtils.equals("0", exit_school_bean.getStatus())) {
                            Toast.makeText(ElectronicStudentCardActivity.this, "" + exit_school_bean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                            perferncesUtils.clearData();
                            Intent intent = new Intent(ElectronicStudentCardActivity.this, LogingActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals("7", exit_school_bean.getStatus())) {
                            Toast.makeText(ElectronicStudentCardActivity.this, "" + exit_school_bean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ElectronicStudentCardActivity.this, "" + exit_school_bean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v("GZM_Exception", "" + e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network or HTTP failures get only the default callback handling, with no message
                // to the user.
                super.onError(call, response, e);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                //上传
            }
        });
    }

    /**
     * Builds and shows the confirmation dialog for the ll2 row, sized relative to the screen.
     */
    public void GetDown(){
        final Dialog dialog = new Dialog(ElectronicStudentCardActivity.this, R.style.NormalDialogStyle);
        View view = View.inflate(ElectronicStudentCardActivity.this, R.layout.dialog_normal3, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The minimum height is 23% of the screen, e.g. a 1920-pixel-tall screen gives (int) 441.6
        // = 441.
        int height = (int) (ScreenSizeUtils.getInstance(ElectronicStudentCardActivity.this).getScreenHeight() * 0.23f);
        view.setMinimumHeight(height);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 75% of the screen, e.g. 1080 pixels gives 810, and the window is centered
        // with its height wrapping the content.
        lp.width = (int) (ScreenSizeUtils.getInstance(ElectronicStudentCardActivity.this).getScreenWidth() * 0.75f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // This later call overrides the earlier true, so tapping outside does not dismiss the
        // dialog; only cancel or confirm closes it.
        dialog.setCanceledOnTouchOutside(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started and the dialog is closed at once, without waiting for the
                // response, so a second confirm is only possible by reopening the dialog.
                SetLogin();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
