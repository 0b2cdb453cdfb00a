/*
 * Registers a new account in two network steps. Tapping the countdown label posts the phone number
 * to the SMS endpoint and locks that label for 20 seconds; tapping the submit layout then posts
 * the name, phone, both passwords and the SMS code to the register endpoint. Both requests are
 * multipart OkGo posts whose replies are parsed with the shared Gson into status beans, and known
 * status or error codes are mapped to toasts. The one countdown timer is shared by the click
 * handler, the SMS error path and onDestroy. A successful registration closes the screen.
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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity {
    private RelativeLayout setting;
    private LinearLayout login;
    /**
     * phone_num holds the SMS verification code, not a phone number, and pwd2 holds the repeated
     * password.
     */
    private EditText name, pwd, phone, phone_num,pwd2;
    private RelativeLayout msg;
    private Gson gson;
    private TextView msg_time;
    /**
     * Trimmed copies of the inputs, taken again on each submit tap; send reads the confirmation
     * password from userpasswordtranslate here, not from its own parameter.
     */
    private String username, userpassword, userphone, usermsg,userpasswordtranslate;
    /**
     * One timer for the whole screen: 20 000 ms in total with a tick each 1 000 ms. Because onTick
     * makes the label unclickable, a tap cannot normally start it again until onFinish re-enables
     * the label.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(20 * 1000, 1000);

    @Override
    public int bindLayout() {
        return R.layout.activity_register;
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
        // Gson is built here, before any click can fire a request, so both response callbacks can
        // use it.
        gson = new Gson();
        setting = (RelativeLayout) findViewById(R.id.setting);
        login = (LinearLayout) findViewById(R.id.login);
        msg = (RelativeLayout) findViewById(R.id.msg);
        name = (EditText) findViewById(R.id.name);
        pwd = (EditText) findViewById(R.id.pwd);
        pwd2 =(EditText)findViewById(R.id.pwd2);
        phone = (EditText) findViewById(R.id.phone);
        phone_num = (EditText) findViewById(R.id.phone_num);
        msg_time = (TextView) findViewById(R.id.msg_time);
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void setListener() {
        // All four views route their taps to widgetClick. msg is registered, but widgetClick has
        // no case for it, so tapping it does nothing.
        setting.setOnClickListener(this);
        login.setOnClickListener(this);
        msg.setOnClickListener(this);
        msg_time.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops pending ticks from writing to msg_time after the
        // screen is gone.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.login:
                // Each value is trimmed, so input that is only whitespace counts as empty in the
                // check below.
                username = name.getText().toString().trim();
                userpassword = pwd.getText().toString().trim();
                userphone = phone.getText().toString().trim();
                usermsg = phone_num.getText().toString().trim();
                userpasswordtranslate = pwd2.getText().toString().trim();

                // All five values must be non-empty. Password length, the password match and the
                // validity of the code are checked by the server and come back as error codes in
                // send.
                if (!username.equals("")&&!userpassword.equals("")&&!userphone.equals("")&&!usermsg.equals("")&&!userpasswordtranslate.equals("")) {
                    send(username, userpassword, userphone, usermsg, userpasswordtranslate);
                } else {
                    Toast.makeText(RegisterActivity.this, "输入项不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.msg_time:
                // Only the phone number is needed to request a code. If it is empty, a toast is
                // shown and the timer stays idle.
                String tel = phone.getText().toString().trim();
                if (tel.equals("")) {
                    Toast.makeText(RegisterActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The timer starts before the reply arrives, so the label is locked while the SMS
                // request is in flight; onError undoes this lock.
                myCountDownTimer.start();
                sendMsg(tel);
                break;
        }
    }

    //发送短信
    private void sendMsg(String tel){
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", tel);
        // type is always sent as "0" along with the phone number.
        params.put("type", "0");
        OkGo.<String>post("https://api.school.example/api/duanxin")//
                .tag(this)//
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Status 0 with info "success" shows the fixed sent message, and status 0
                        // with any other info shows that info. Non-zero statuses 1001, 1004 and
                        // 1011 map to fixed messages, and anything else shows msg. For example,
                        // status 1011 shows the already-registered toast.
                        SendMsgBean sendMsgBean = gson.fromJson(s, SendMsgBean.class);
                        if (sendMsgBean.getStatus() == 0){
                            if (sendMsgBean.getInfo().equals("success")){
                                Toast.makeText(RegisterActivity.this, "发送成功请等待！", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(RegisterActivity.this, ""+sendMsgBean.getInfo(), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // 1001 is compared as text: appending the int to "" turns status 1001
                            // into "1001", which matches the same value an == check would.
                            if (TextUtils.equals("1001", sendMsgBean.getStatus() + "")) {
                                Toast.makeText(RegisterActivity.this, "输入手机号有误，请检查后重新输入!", Toast.LENGTH_SHORT).show();
                            } else if (sendMsgBean.getStatus() == 1004) {
                                Toast.makeText(RegisterActivity.this, "手机号码不合法", Toast.LENGTH_SHORT).show();
                            } else if (sendMsgBean.getStatus() == 1011) {
                                Toast.makeText(RegisterActivity.this, "手机号码已经注册", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RegisterActivity.this, ""+sendMsgBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(RegisterActivity.this, "网络信号差，请稍后重试!", Toast.LENGTH_SHORT).show();
                        // cancel stops further ticks, and calling onFinish directly restores the
                        // label text and makes it clickable, so the user can retry at once instead
                        // of waiting out the 20 s.
                        myCountDownTimer.cancel();
                        myCountDownTimer.onFinish();

                    }
                });
    }
    //注册
    private void send(String name, String password, String tel, String yzm,String repas) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("tel", tel);
        params.put("password", password);
        // userpasswordtranslate was assigned from pwd2 just before widgetClick called send, so
        // this value equals repas. shenfen is always sent as "0".
        params.put("password_confirmation", userpasswordtranslate);
        params.put("shenfen", "0");
        params.put("yzm", yzm);
        OkGo.<String>post("https://api.school.example/api/register")//
                .tag(this)//
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        RegiBean registerBean = gson.fromJson(s, RegiBean.class);
                        // Status 1001 carries a nested error whose errorcode picks the message:
                        // 1004 invalid phone, 1005 password under 6 characters, 1010 passwords
                        // differ, 1011 phone already registered, 1012 code expired, 1013 code
                        // wrong. Any other errorcode shows nothing.
                        if (registerBean.getStatus() == 1001) {
                            if (TextUtils.equals("1004", registerBean.getError().getErrorcode())) {
                                Toast.makeText(RegisterActivity.this, "手机号码不合法!", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals("1005", registerBean.getError().getErrorcode())) {
                                Toast.makeText(RegisterActivity.this, "密码少于6位!", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals("1010", registerBean.getError().getErrorcode())) {
                                Toast.makeText(RegisterActivity.this, "两次密码不一致!", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals("1011", registerBean.getError().getErrorcode())) {
                                Toast.makeText(RegisterActivity.this, "手机号码已经注册!", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals("1012", registerBean.getError().getErrorcode())) {
                                Toast.makeText(RegisterActivity.this, "短信验证码已经过期!", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals("1013", registerBean.getError().getErrorcode())) {
                                Toast.makeText(RegisterActivity.this, "短信验证码输入错误!", Toast.LENGTH_SHORT).show();
                            }
                        } else if (registerBean.getStatus() == 1013) {
                            Toast.makeText(RegisterActivity.this, "短信验证输入错误!", Toast.LENGTH_SHORT).show();
                        } else if (registerBean.getStatus() == 1012) {
                            Toast.makeText(RegisterActivity.this, "短信验证码已经过期!", Toast.LENGTH_SHORT).show();
                        } else if (registerBean.getStatus() == 0) {
                            // The toast still appears after finish, because finish only schedules
                            // the teardown of the activity.
                            finish();
                            Toast.makeText(RegisterActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Unlike the error path in sendMsg, the timer is not touched here, because
                        // registration does not start it.
                        Toast.makeText(RegisterActivity.this, "网络异常,请检查网络后再操作!", Toast.LENGTH_SHORT).show();
                    }

                });
    }
    /**
     * A non-static inner class, so its callbacks can reach msg_time directly.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            msg_time.setClickable(false);
            // Integer division in seconds: 14 999 ms left shows "14s后获取". Each tick also keeps the
            // label unclickable.
            msg_time.setText(millisUntilFinished / 1000 + "s后获取");
        }
        @Override
        public void onFinish() {
            // Restores the retry text and makes the label clickable again. onError in sendMsg also
            // calls this method directly.
            msg_time.setText("重新获取验证码");
            msg_time.setClickable(true);
        }
    }
}
