/*
 * Lets a user view and edit the phone numbers stored for a card: four key numbers, with the A key
 * first, and one SOS number. On start, initView reads the token and card number from
 * SharedPreferencesUtil and calls Login. Login fetches the terminal info and spreads its
 * comma-separated key numbers over tv1 to tv4 and the SOS number into tv5. Tapping updata reads
 * the five fields back, fills the shared fields num1data and num5, then fires SetLogin and
 * SetSOSLogin, two independent POSTs that save the key numbers and the SOS number; both read those
 * fields, so they must be set first. Each request sends the token as a Bearer header.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.Adress1Bean;
import com.chaychan.bottombarlayout.Bean.SOSBean;
import com.chaychan.bottombarlayout.Bean.UpdateqqtelBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 *   看护人AP界面
 */
public class FamilyPhoneActivity extends BaseActivity {
    private LinearLayout updata;
    private RelativeLayout setting;
    private String userId,sid,cid;
    private String open1;
    /**
     * Source of the stored App_token and card_num, which identify the caller and the card in every
     * request below.
     */
    private SharedPreferencesUtil perferncesUtils;
    private EditText tv1,tv2,tv3,tv4,tv5;
    /**
     * Filled by widgetClick just before SetLogin and SetSOSLogin run; num1data holds the four key
     * numbers joined with commas and num5 the SOS number.
     */
    private String num1data,num5;
    private String App_token,card_num,name;
    /**
     * One Gson instance shared by all three response callbacks.
     */
    private Gson gson;
    private ArrayList<String> list = new ArrayList<>();
    @Override
    public int bindLayout() {
        return R.layout.activity_famlilyphone;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.setting:
                finish();
                break;
            case R.id.updata:
                    String num1 = tv1.getText().toString().trim();
                    String num2 = tv2.getText().toString().trim();
                    String num3 = tv3.getText().toString().trim();
                    String num4 = tv4.getText().toString().trim();
                    num5 = tv5.getText().toString().trim();
                    // SOS number falls back to the A key number
                    if (TextUtils.isEmpty(num5)){
                        // Example: an empty tv5 with tv1 "111" sends keysos "111". This runs
                        // before the empty check, so with an empty tv1 num5 is also empty, but
                        // nothing is sent then.
                        num5 = num1;
                    }

                    // Empty fields keep their position. tv1 "111", tv2 "", tv3 "333", tv4 "" gives
                    // "111,,333,", which Login's split with a limit maps back to the same four
                    // boxes.
                    num1data = num1 + "," +num2 + "," +num3 + "," + num4;

                    // Only the A key number is required; when it is empty, only the toast shows
                    // and neither request is sent.
                    if (TextUtils.isEmpty(num1)){
                        Toast.makeText(FamilyPhoneActivity.this,"A键号码不能为空!",Toast.LENGTH_SHORT).show();
                    }else {
                        // Both requests start at once with no ordering between their replies; only
                        // SetLogin closes the screen on success.
                        SetLogin();
                        SetSOSLogin();
                    }

                break;
        }
    }

    @Override
    protected void initView(View mView, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        // Every request depends on these two values; an empty token or card number is still sent
        // as it is.
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId","");
        sid = perferncesUtils.getValue("schoolid","");
        cid = perferncesUtils.getValue("studentid","");
        card_num = perferncesUtils.getValue("card_num","");
        name = perferncesUtils.getValue("studentname","");
        open1 = perferncesUtils.getValue("open1","");
        tv1 = (EditText) findViewById(R.id.tv1);
        tv2 = (EditText) findViewById(R.id.tv2);
        tv3 = (EditText) findViewById(R.id.tv3);
        tv4 = (EditText) findViewById(R.id.tv4);
        tv5 = (EditText) findViewById(R.id.tv5);
        setting = (RelativeLayout) findViewById(R.id.setting);
        updata = (LinearLayout) findViewById(R.id.updata);
        // Runs after the EditTexts are bound, because the callback writes into tv1 to tv5.
        Login();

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

    /**
     * POSTs card_num to the terminal info endpoint and, on status "0", fills the form with the
     * stored numbers; the params map stays empty and adds nothing to the request.
     */
    private void Login(){
        HashMap params = new HashMap();
        OkGo.<String>post("https://api.campus.example/api/terminal_info")
                .headers("Authorization", "Bearer "+App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("number",card_num)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response2) {
                        try {
                            Adress1Bean result = gson.fromJson(response, Adress1Bean.class);
                            // Status "0" means success; any other status only shows the server msg
                            // and leaves the fields as they are.
                            if (TextUtils.equals("0",result.getStatus())){

                                // A positive limit keeps trailing empty entries, so "111,222,,"
                                // yields four items and tv3 and tv4 become empty; without it only
                                // two would remain. The length checks cover shorter strings: "111"
                                // fills tv1 and clears tv2 to tv4.
                                String[] num1 = result.getInfo().getKeynum().split(",",1000);
                                tv5.setText(""+result.getInfo().getKeysos());
                                tv1.setText(""+num1[0]);
                                tv2.setText(""+(num1.length > 1 ? num1[1] : ""));
                                tv3.setText(""+(num1.length > 2 ? num1[2] : ""));
                                tv4.setText(""+(num1.length > 3 ? num1[3] : ""));
                                Toast.makeText(FamilyPhoneActivity.this,""+result.getMsg().toString(),Toast.LENGTH_SHORT).show();

                            }else {
                                Toast.makeText(FamilyPhoneActivity.this,""+result.getMsg().toString(),Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception e){
                            // A malformed body, or a null info or keynum, throws inside the try
                            // and is only logged; no toast is shown.
                            e.printStackTrace();
                            Log.v("GZM_Exception", "" + e);

                        }

                    }




                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network failures get no message or retry beyond what the base callback
                        // does.
                        super.onError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }
    /**
     * Saves the four key numbers from num1data for card_num. On status "0" it shows the server
     * message and closes the screen; otherwise the screen stays open so the user can correct the
     * input.
     */
    private void SetLogin(){

        HashMap params = new HashMap();
        OkGo.<String>post("https://api.campus.example/api/updateqqtel")
                .headers("Authorization", "Bearer "+App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("number",card_num)
                .params("keynum",num1data)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response2) {
                        try {
                            UpdateqqtelBean result = gson.fromJson(response, UpdateqqtelBean.class);
                            // Gson returns null for an empty body, and that case skips all
                            // feedback.
                            if (result != null){
                                if (TextUtils.equals("0",result.getStatus())){
                                    Toast.makeText(FamilyPhoneActivity.this,""+result.getMsg().toString(),Toast.LENGTH_SHORT).show();
                                    FamilyPhoneActivity.this.finish();
                                }else {
                                    Toast.makeText(FamilyPhoneActivity.this,""+result.getMsg().toString(),Toast.LENGTH_SHORT).show();
                                }

                            }


                        }catch (Exception e){
                            e.printStackTrace();
                            Log.v("GZM_Exception", "" + e);

                        }

                    }




                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Saves num5 as the card's SOS number. Unlike SetLogin it never closes the screen, and its
     * message can appear alongside SetLogin's.
     */
    private void SetSOSLogin(){

        HashMap params = new HashMap();
        OkGo.<String>post("https://api.campus.example/api/updatesos")
                .headers("Authorization", "Bearer "+App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("number",card_num)
                .params("keysos",num5)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response2) {
                        try {
                            SOSBean result = gson.fromJson(response, SOSBean.class);
                            if (result != null){
                                if (TextUtils.equals("0",result.getStatus())){
                                    Toast.makeText(FamilyPhoneActivity.this,""+result.getMsg().toString(),Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(FamilyPhoneActivity.this,""+result.getMsg().toString(),Toast.LENGTH_SHORT).show();
                                }

                            }


                        }catch (Exception e){
                            e.printStackTrace();
                            Log.v("GZM_Exception", "" + e);

                        }

                    }




                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });


    }

}
