/*
 * Changes the account password. The confirm button collects the old password, the new password and
 * its repeat, refuses to send if any of them is empty, and sendMsg posts all three with the stored
 * token. The server's status code decides the outcome: 0 opens the login screen and closes this
 * one, while three known error codes each show their own toast.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.AddsBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ModifypasswordActivity extends BaseActivity {
    /**
     * ordpassword holds the current password, and newpassword and confirm_number hold the new one
     * entered twice.
     */
    private EditText ordpassword;
    private EditText newpassword;
    private EditText confirm_number;
    private TextView confirm;
    private RelativeLayout setting;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    private String App_token;
    private String userId;

    @Override
    public int bindLayout() {
        return R.layout.activity_modifypassword;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Values are not trimmed, so a field holding only spaces passes the empty check.
                // The new entry and its confirmation are not compared here; both are sent for the
                // server to judge.
                String Old_password = ordpassword.getText().toString();
                String New_password = newpassword.getText().toString();
                String Confirmpassword = confirm_number.getText().toString();
                if (Old_password.equals("") || New_password.equals("") || Confirmpassword.equals("")) {
                    Toast.makeText(this, "输入框不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    sendMsg(Old_password, New_password, Confirmpassword);
                }
                break;
            case R.id.setting:
                finish();
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        userId = perferncesUtils.getValue("userId", "");
        App_token = perferncesUtils.getValue("App_token", "");
        ordpassword = (EditText) findViewById(R.id.ordpassword);
        newpassword = (EditText) findViewById(R.id.newpassword);
        confirm_number = (EditText) findViewById(R.id.confirm_number);
        confirm = (TextView) findViewById(R.id.confirm);
        setting = (RelativeLayout) findViewById(R.id.setting);
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    /**
     * Builds a multipart form with token, oldpwd, password and password_confirmation. The
     * arguments arrive in the order old, new, confirmation, as widgetClick passes them.
     */
    private void sendMsg(String Oldpassword, String newpassword, String confirmNumber) {
        Map<String, String> strParams = new HashMap<>();
        strParams.put("token", App_token);
        strParams.put("oldpwd", Oldpassword);
        strParams.put("password", newpassword);
        strParams.put("password_confirmation", confirmNumber);
        OkGo.<String>post("https://api.campus.example/api/updatepwd")
                .tag(this)
                .params(strParams)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AddsBean aBean = gson.fromJson(s, AddsBean.class);
                        // Status 0 means the password changed. The login activity is started and
                        // this one is finished, so the user signs in again with the new password.
                        if (TextUtils.equals("0", aBean.getStatus())) {
                            Toast.makeText(ModifypasswordActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                            Intent inte = new Intent(ModifypasswordActivity.this, LogingActivity.class);
                            startActivity(inte);
                            finish();
                        } else if (TextUtils.equals("2001", aBean.getStatus())) {
                            // Status 2001 means the new password is the same as the old one.
                            Toast.makeText(ModifypasswordActivity.this, "新密码不能和旧密码相同！", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals("1001", aBean.getStatus())) {
                            // Status 1001 covers both a wrong entry and one that is too short, as
                            // the toast says.
                            Toast.makeText(ModifypasswordActivity.this, "输入密码错误或长度不够!", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals("1090", aBean.getStatus())) {
                            // 1090 means the old password is wrong. Any status other than these
                            // four shows no message and leaves the form as it is.
                            Toast.makeText(ModifypasswordActivity.this, "旧密码不正确!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or HTTP failure shows a cannot-connect toast, and the screen
                        // stays open.
                        Toast.makeText(ModifypasswordActivity.this, "无法连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }
}
