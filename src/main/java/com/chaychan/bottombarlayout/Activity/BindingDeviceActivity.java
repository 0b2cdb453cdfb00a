/*
 * Binds a device to the current student. The user types a name into tv1 and a number into tv2. On
 * submit, both values are posted with the stored student id to the addterminal endpoint while a
 * loading dialog is shown. On status 0, the name and number are saved as card_name and card_num in
 * shared preferences, which is the card_num key AllowCallSettingsActivity reads for its tnumber
 * field, and the screen closes. Other statuses show the server message and keep the screen open.
 * Logins sends the same pair to the user_add endpoint under different field names.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.BindingBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.LoadingDialog;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class BindingDeviceActivity extends BaseActivity {


    private RelativeLayout setting;
    private EditText tv1,tv2;
    private LinearLayout updata;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String phone, userId, App_token, studentid;
    private String num1;
    private String num2;
    private String faxIsoOpen;
    private LoadingDialog loadingDialog;
    private String studentname;


    @Override
    public int bindLayout() {
        return R.layout.activity_bindingdevice;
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
        phone = perferncesUtils.getValue("phone", "");
        userId = perferncesUtils.getValue("userId", "");
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        faxIsoOpen = perferncesUtils.getValue("fax_is_open", "");
        studentname = perferncesUtils.getValue("studentname", "");
        // One dialog is created per screen and reused. It is shown in widgetClick and dismissed by
        // the request callbacks.
        loadingDialog = new LoadingDialog(this, "设备绑定中...", R.mipmap.ic_dialog_loading);
        setting = (RelativeLayout) findViewById(R.id.setting);
        updata = (LinearLayout) findViewById(R.id.updata);
        tv1 = (EditText) findViewById(R.id.tv1);
        tv2 = (EditText) findViewById(R.id.tv2);

    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        updata.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.updata:
                // Both fields are trimmed before the emptiness check, so input made only of
                // whitespace is treated as missing and triggers the required-field toast.
                num1 = tv1.getText().toString().trim();
                num2 = tv2.getText().toString().trim();
                if (!TextUtils.isEmpty(num1) && !TextUtils.isEmpty(num2)) {
                    // The dialog is shown before the request starts. Every outcome in Login's
                    // callbacks dismisses it, whether success, status 7, another status, a parse
                    // exception or a network error.
                    loadingDialog.show();
                    if (TextUtils.equals("0", faxIsoOpen)) {
                       Login();
                    } else {
                        Login();
                    }
                } else {
                    Toast.makeText(BindingDeviceActivity.this, "必填项不能为空!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Posts the name as tname, the number as tnumber and the student id as stunoo to user_add. A
     * status 0 reply stores the same card_num and card_name keys as Login and closes the screen.
     */
    private void Logins() {
        HashMap<String, String> params = new HashMap<>();
        OkGo.post("https://api.school-platform.example/api/user_add")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .tag(this)
                .isMultipart(true)
                .params("tname", num1)
                .params("tnumber", num2)
                .params("stunoo", studentid)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            BindingBean bindingBean = gson.fromJson(s, BindingBean.class);
                            if (TextUtils.equals("0", "" + bindingBean.getStatus())) {
                                // Saving these keys makes the bound card available to other
                                // screens. For example, AllowCallSettingsActivity sends card_num
                                // as tnumber.
                                perferncesUtils.setValue("card_num", num2);
                                perferncesUtils.setValue("card_name", num1);
                                loadingDialog.dismiss();
                                finish();
                                Toast.makeText(BindingDeviceActivity.this, "" + bindingBean.getMsg().toString().trim(), Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals("7", "" + bindingBean.getStatus())) {
                                Toast.makeText(BindingDeviceActivity.this, "" + bindingBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            } else {
                                Toast.makeText(BindingDeviceActivity.this, "" + bindingBean.getMsg().toString().trim(), Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }

    /**
     * Posts the name, the number and the student id, with keynum, keysos and locreport sent as
     * empty strings. The params map adds nothing. The token goes in a Bearer header, and the
     * request is tagged with this activity.
     */
    private void Login() {
        HashMap<String, String> params = new HashMap<>();
        OkGo.post("https://api.school-platform.example/api/addterminal")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .isMultipart(true)
                .params("name", num1)
                .params("number", num2)
                .params("stunoo", studentid)
                .params("keynum", "")
                .params("keysos", "")
                .params("locreport", "")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            BindingBean bindingBean = gson.fromJson(s, BindingBean.class);
                            // The status is turned into a string with "" + so that a numeric 0 and
                            // the text "0" both count as success.
                            if (TextUtils.equals("0", "" + bindingBean.getStatus())) {
                                loadingDialog.dismiss();
                                // The preferences are written before finish() so that screens
                                // opened after this one read the new card number.
                                perferncesUtils.setValue("card_num", num2);
                                perferncesUtils.setValue("card_name", num1);
                                loadingDialog.dismiss();
                                finish();
                                Toast.makeText(BindingDeviceActivity.this, "" + bindingBean.getMsg().toString().trim(), Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals("7", "" + bindingBean.getStatus())) {
                                Toast.makeText(BindingDeviceActivity.this, "" + bindingBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            } else {
                                Toast.makeText(BindingDeviceActivity.this, "" + bindingBean.getMsg().toString().trim(), Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            Toast.makeText(BindingDeviceActivity.this, "接口异常!", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Transport or HTTP errors dismiss the dialog and show the same error toast as
                    // a parse failure. The screen stays open for another attempt.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loadingDialog.dismiss();
                        Toast.makeText(BindingDeviceActivity.this, "接口异常!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }
}
