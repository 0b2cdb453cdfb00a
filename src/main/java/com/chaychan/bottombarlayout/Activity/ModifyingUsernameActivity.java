/*
 * Lets the user change their display name. Tapping the settings area reads and trims the EditText
 * and rejects an empty result, and Login then posts the name with the stored token. On status "0"
 * the new name is saved to shared preferences under username and the screen closes; on any other
 * status the server message is shown.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.ModifyingUsernameShowBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ModifyingUsernameActivity extends BaseActivity {
    private SharedPreferencesUtil perferncesUtils;
    private String name;
    private EditText tv;
    private String userid,Newname,App_token;
    private Gson gson;
    private RelativeLayout settings,setting;

    @Override
    public int bindLayout() {
        return R.layout.activity_modifying_username;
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
        // The setting area closes the screen, and the settings area submits the name.
        switch (v.getId()){
            case R.id.setting:
                finish();
                break;
            case R.id.settings:
                if(tv.equals("")){
                    Toast.makeText(this, "名字不能为空！",Toast.LENGTH_SHORT).show();
                }else {
                    // Trimming makes whitespace-only input count as empty, so "  " is rejected
                    // with the same toast.
                    name = tv.getText().toString().trim();
                    if(name.equals("")){
                        Toast.makeText(this, "名字不能为空！",Toast.LENGTH_SHORT).show();
                    }else {
                        Login();
                    }
                }
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson=new Gson();
        perferncesUtils =new SharedPreferencesUtil(this);
        userid = perferncesUtils.getValue("userId", "");
        // This token is sent as a form field named token, not as a header.
        App_token = perferncesUtils.getValue("App_token", "");
        settings=(RelativeLayout)findViewById(R.id.settings);
        setting=(RelativeLayout)findViewById(R.id.setting);
        tv=(EditText) findViewById(R.id.tv);
    }

    @Override
    public void setListener() {
        settings.setOnClickListener(this);
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }
    private void Login() {
        // Newname is the same trimmed name from widgetClick that is stored locally as the
        // username, so the two copies match.
        Newname = name;
        Map<String, String> strParams = new HashMap<>();
        strParams.put("name", Newname);
        strParams.put("token", App_token);
        // Sends name and token as a multipart form, and parses the response body as
        // ModifyingUsernameShowBean.
        OkGo.<String>post("https://api.campus.example/api/updatename")
                .tag(this)
                .params(strParams)
                .isMultipart(true)
                .execute( new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ModifyingUsernameShowBean aBean = gson.fromJson(s,ModifyingUsernameShowBean.class);
                        // Success shows the info field and failure shows the msg field. The local
                        // username is updated only on success, so a rejected name leaves the
                        // stored value unchanged.
                        if(TextUtils.equals("0", aBean.getStatus())){
                            perferncesUtils.setValue("username", name);
                            Toast.makeText(ModifyingUsernameActivity.this,aBean.getInfo()+"",Toast.LENGTH_SHORT).show();finish();
                        }else {
                            Toast.makeText(ModifyingUsernameActivity.this,aBean.getMsg()+"",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or HTTP failure shows a cannot-connect toast, and the screen
                        // stays open for another try.
                        Toast.makeText(ModifyingUsernameActivity.this,"无法连接",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }
}
