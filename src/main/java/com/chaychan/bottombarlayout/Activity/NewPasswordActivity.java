/*
 * Lets a user reset a password with a phone number and an SMS code. Tapping the code button posts
 * the phone number to the duanxin endpoint and starts a 60-second countdown that keeps the button
 * disabled; a failed request stops the countdown early. Tapping the submit view reads all four
 * inputs and, only when none is blank, posts them with the stored App_token to the forgetpwd
 * endpoint. A reply with status 0 closes the screen; any other reply shows toasts built from the
 * server's field errors. One countdown timer is shared by the click handler, the SMS callback and
 * onDestroy, which cancels it.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.RegiBean;
import com.chaychan.bottombarlayout.Bean.SendMsgBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class NewPasswordActivity extends BaseActivity {
    private LinearLayout login;
    private RelativeLayout setting;
    private EditText phone;
    /**
     * phone holds the phone number, phone_num holds the value sent as the yzm parameter, and pwd
     * and pwds hold the new password and its confirmation, sent as password and
     * password_confirmation.
     */
    private EditText phone_num,pwd,pwds;
    private RelativeLayout msg;
    private TextView msg_time;

    private String App_token;
    private String phonenumber;
    private String phonenum;
    private String password;
    private String passwords;
    /**
     * A single timer lives as long as the activity: 60000 ms in steps of 1000 ms, so the code
     * button stays locked for about a minute after each send.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000L, 1000L);
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;


    @Override
    public int bindLayout() {
        return R.layout.activity_newpassword;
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
        // Read once here and sent unchanged as the token parameter of every reset request; it is
        // an empty string when nothing was stored.
        App_token = perferncesUtils.getValue("App_token", "");

        login= (LinearLayout) findViewById(R.id.login);
        setting = (RelativeLayout) findViewById(R.id.setting);
        msg = (RelativeLayout) findViewById(R.id.msg);
        msg_time = (TextView) findViewById(R.id.msg_time);
        phone= (EditText) findViewById(R.id.phone);
        phone_num = (EditText) findViewById(R.id.phone_num);
        pwd = (EditText) findViewById(R.id.pwd);
        pwds = (EditText) findViewById(R.id.pwds);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void setListener() {
        login.setOnClickListener(this);
        setting.setOnClickListener(this);
        msg.setOnClickListener(this);
        msg_time.setOnClickListener(this);
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.login:
                phonenumber=phone.getText().toString().trim();
                phonenum=phone_num.getText().toString().trim();
                password=pwd.getText().toString().trim();
                passwords=pwds.getText().toString().trim();
                // A field that is blank after trimming counts as missing; any one blank field
                // stops the request and shows a single empty-field toast.
                if (phonenumber.equals("") || phonenum.equals("") || password.equals("") || passwords.equals("")){
                    Toast.makeText(NewPasswordActivity.this,"不能为空！", Toast.LENGTH_SHORT).show();

                }else {
                    send(phonenumber,phonenum,password,passwords);
                }

                break;
            case  R.id.setting:
                finish();
                break;
            // Only the phone field is checked here. The countdown starts as soon as the request is
            // queued, not when the server answers, so the button locks at once; onError unlocks it
            // if the request fails.
            case R.id.msg_time:
                String tel =phone.getText().toString().trim();
                if (tel.equals("")){
                    Toast.makeText(NewPasswordActivity.this,"手机号码不能为空！", Toast.LENGTH_SHORT).show();
                }else {
                    sendMsg(tel);
                    myCountDownTimer.start();
                }
                break;
        }

    }
    /**
     * Drives the code button's label. Each tick disables the button and shows the whole seconds
     * left, and onFinish restores the retry label and re-enables it.
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         * 第一个参数  总时间
         * 第二个  间隔时间
         * @param millisInFuture
         * @param countDownInterval
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the label from being tapped again while the countdown
            // runs.
            msg_time.setClickable(false);

            // Integer division truncates: with 59400 ms left the label shows 59s.
            msg_time.setText(millisUntilFinished / 1000 + "s后获取");
        }

        @Override
        public void onFinish() {
            msg_time.setText("重新获取验证码");
            msg_time.setClickable(true);
        }
    }

    /**
     * Posts the phone number as a multipart form with the fixed type value 1, tagged with this
     * activity. A reply with status 0 counts as sent only when info is exactly "success". Any
     * other status shows the server's msg text.
     */
    private void sendMsg(String tel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tel",tel);
        params.put("type","1");
        OkGo.<String>post("https://api.school-portal.example/api/duanxin")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String s, Call call, Response response) {
                                 SendMsgBean sendMsgBean = gson.fromJson(s, SendMsgBean.class);
                                 if (sendMsgBean.getStatus() == 0) {
                                     if (sendMsgBean.getInfo().equals("success")){
                                         Toast.makeText(NewPasswordActivity.this,"发送成功请等待！",Toast.LENGTH_SHORT).show();
                                     }else {
                                         Toast.makeText(NewPasswordActivity.this,"网络异常，发送失败，请稍后重试!",Toast.LENGTH_SHORT).show();
                                     }
                                 }else {
                                     // Appending an empty string turns a null msg into the text
                                     // null instead of throwing.
                                     Toast.makeText(NewPasswordActivity.this, sendMsgBean.getMsg()+"", Toast.LENGTH_SHORT).show();
                                 }
                             }
                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                                 Toast.makeText(NewPasswordActivity.this, "无法连接", Toast.LENGTH_SHORT).show();
                                 // cancel() alone does not run onFinish, so onFinish is called by
                                 // hand to put back the retry label and make the button tappable
                                 // again at once.
                                 myCountDownTimer.cancel();
                                 myCountDownTimer.onFinish();
                             }

                             @Override
                             public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                             }
                         });

    }
    /**
     * Posts the reset form as multipart. The parameter names are those the forgetpwd endpoint
     * reads, with the code in yzm.
     */
    private void send(String phone, String yzm, String pwd, String pwds) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", App_token);
        params.put("tel", phone);
        params.put("password", pwd);
        params.put("password_confirmation", pwds);
        params.put("yzm", yzm);
        OkGo.<String>post("https://api.school-portal.example/api/forgetpwd")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                     @Override
                     public void onSuccess(String s, Call call, Response response) {
                         RegiBean regiBean = gson.fromJson(s, RegiBean.class);
                         // Status 0 means the reset was accepted: the screen closes and the
                         // server's info text is shown.
                         if (regiBean.getStatus() == 0) {
                                 finish();
                                 Toast.makeText(NewPasswordActivity.this, regiBean.getInfo().toString() + "", Toast.LENGTH_SHORT).show();

                         } else if (TextUtils.equals("3023", regiBean.getStatus() + "")) {
                             Toast.makeText(NewPasswordActivity.this, "手机号未注册!", Toast.LENGTH_SHORT).show();
                         } else {
                             // For other statuses the error object may carry a list of messages
                             // per field. For each non-empty list only its first message is
                             // toasted, so up to four toasts can queue, in the order password,
                             // confirmation, phone, code. Any exception thrown while reading the
                             // parsed object is printed and then ignored.
                             try {
                                 if (regiBean.getError()!=null && regiBean.getError().getPassword() != null && regiBean.getError().getPassword().size() > 0) {
                                     Toast.makeText(NewPasswordActivity.this, regiBean.getError().getPassword().get(0) + "", Toast.LENGTH_SHORT).show();
                                 }
                                 if (regiBean.getError()!= null && regiBean.getError().getPassword_confirmation() != null && regiBean.getError().getPassword_confirmation().size() > 0) {
                                     Toast.makeText(NewPasswordActivity.this, regiBean.getError().getPassword_confirmation().get(0) + "", Toast.LENGTH_SHORT).show();
                                 }
                                 if (regiBean.getError()!= null && regiBean.getError().getTel() != null && regiBean.getError().getTel().size() > 0) {
                                     Toast.makeText(NewPasswordActivity.this, regiBean.getError().getTel().get(0) + "", Toast.LENGTH_SHORT).show();
                                 }
                                 if (regiBean.getError()!= null && regiBean.getError().getYzm() != null && regiBean.getError().getYzm().size() > 0) {
                                     Toast.makeText(NewPasswordActivity.this, regiBean.getError().getYzm().get(0) + "", Toast.LENGTH_SHORT).show();
                                 }
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                         }
                     }
                     @Override
                     public void onError(Call call, Response response, Exception e) {
                         super.onError(call, response, e);
                         // A network failure here only shows a toast; the countdown timer is not
                         // involved in this request.
                         Toast.makeText(NewPasswordActivity.this, "无法连接", Toast.LENGTH_SHORT).show();
                     }

                     @Override
                     public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                     }
                 });
    }
    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so onTick and onFinish never touch the views of a
        // destroyed activity.
        myCountDownTimer.cancel();
        super.onDestroy();
    }
}
