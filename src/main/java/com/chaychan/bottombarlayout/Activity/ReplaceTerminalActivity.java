/*
 * Changes the terminal bound to the signed-in account. The form takes a name, the current number
 * (prefilled from the stored card_num) and a new number. The submit layout posts these three
 * values to the terminal_edit endpoint, with the stored token sent as a Bearer Authorization
 * header. Stored values are read from SharedPreferencesUtil once, in initView. A status-0 reply
 * clears all stored preferences and opens the login screen, so the user has to sign in again; any
 * other status only toasts the server message.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bigkoo.pickerview.view.TimePickerView;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.LocreportAddBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

//换绑终端
public class ReplaceTerminalActivity extends BaseActivity {

    private RelativeLayout setting;
    private LinearLayout updata;

    /**
     * tv1 is the name, tv2 the current number and tv3 the new number. Their trimmed text goes into
     * num1, num2 and num3 on each submit.
     */
    private EditText tv1,tv2,tv3;
    private Gson gson;
    private String App_token,num1,num2,num3,userId;
    private SharedPreferencesUtil perferncesUtils;
    private String cid, sid,id,card_num;
    private String Etime, Stime, typedata, uptime;
    private SimpleDateFormat format;
    private TimePickerView pvTime;
    private int type = 0;
    private int type1 = 0;
    private int type2 = 0;
    private int type3 = 0;
    private int type4 = 0;
    private int type5 = 0;
    private int type6 = 1;
    private ArrayList<String> list = new ArrayList<>();
    private int typenum = 0;
    private int typenum1 = 0;
    private int typenum2 = 0;
    private int typenum3 = 0;
    private int typenum4 = 0;
    private int typenum5 = 1;
    private int typenum6 = 1;

    @Override
    public int bindLayout() {
        return R.layout.activity_positionsetting4;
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
        // Read only once, here, so a token stored elsewhere while this screen is open is not
        // picked up.
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("studentid", "");
        card_num = perferncesUtils.getValue("card_num", "");

        setting = (RelativeLayout) findViewById(R.id.setting);
        updata = (LinearLayout) findViewById(R.id.updata);
        tv1 = (EditText) findViewById(R.id.tv1);
        tv2 = (EditText) findViewById(R.id.tv2);
        tv3 = (EditText) findViewById(R.id.tv3);
        // tv2 is prefilled with the stored card number, so the user only types it when nothing is
        // stored.
        tv2.setText(card_num);

    }

    @Override
    protected void HuaWeiVirtualButton() {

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
                num1 = tv1.getText().toString().trim();
                num2 = tv2.getText().toString().trim();
                num3 = tv3.getText().toString().trim();
                // Every one of the three trimmed fields must be non-empty before the request is
                // sent.
                if (TextUtils.equals("", num1) || TextUtils.equals("", num2)||TextUtils.equals("", num3)) {
                    Toast.makeText(ReplaceTerminalActivity.this, "必选项不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    Login();
                }

                break;



        }

    }


    /**
     * Sends the terminal-change request. The empty params map adds nothing beyond the three
     * explicit params.
     */
    private void Login() {

        HashMap<String, String> params = new HashMap<>();

        OkGo.<String>post("http://api.school.example/api/terminal_edit")//
                .tag(this)//
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("name",num1)
                .params("number",num2)
                .params("newnumber",num3)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Parsing and the msg accesses sit inside the try, so malformed JSON or a
                        // null msg ends in the generic failure toast instead of crashing the
                        // callback.
                        try {
                            LocreportAddBean locreportAddBean = gson.fromJson(s, LocreportAddBean.class);
                            // Status is compared as text: int 0 becomes "0". Only status 0 logs
                            // the user out; status 7 and every other status show the server msg in
                            // the same way.
                            if (TextUtils.equals("0", locreportAddBean.getStatus() + "")) {
                                Toast.makeText(ReplaceTerminalActivity.this, locreportAddBean.getMsg().toString() + "", Toast.LENGTH_SHORT).show();
                                // Clearing all preferences removes the token before the login
                                // screen opens, and finish takes this screen off the back stack.
                                perferncesUtils.clearData();
                                Intent intent = new Intent(ReplaceTerminalActivity.this, LogingActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (TextUtils.equals("7", locreportAddBean.getStatus() + "")) {
                                Toast.makeText(ReplaceTerminalActivity.this, locreportAddBean.getMsg().toString() + "", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ReplaceTerminalActivity.this, locreportAddBean.getMsg().toString() + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("GZM_Exception", e + "");
                            Toast.makeText(ReplaceTerminalActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A transport failure only shows a toast; the form keeps its input so the
                        // user can retry.
                        Toast.makeText(ReplaceTerminalActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                });
    }
}
