/*
 * Lets the user change their phone number in two steps: request an SMS code for the typed number,
 * then submit the number, the code and the saved token. initView reads the stored credentials and
 * binds the views, and setListener relies on those bound views. widgetClick sends each click to
 * the matching step. One countdown timer is shared by the code button, the SMS error callback and
 * onDestroy. A successful change opens LogingActivity and closes this screen.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.SedMsgsBean;
import com.chaychan.bottombarlayout.Bean.SendMsgBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改电话
 */
public class PhoneNumberActivity extends BaseActivity {
    private RelativeLayout setting;
    private TextView pay;
    private RelativeLayout msg;
    /**
     * Runs for 60000 ms and ticks every 1000 ms, so the code button is locked for about a minute
     * after each request.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
    private TextView msg_time;
    private EditText phone;
    private EditText phone_num;
    private SharedPreferencesUtil perferncesUtils;
    private String App_token;
    private String userId;
    private Gson gson;

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_phonenumber;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        // Both values fall back to an empty string when nothing has been stored; App_token is
        // later sent as the token field of the number-change request.
        userId = perferncesUtils.getValue("userId", "");
        App_token = perferncesUtils.getValue("App_token", "");
        //初始化资源
        setting = (RelativeLayout) findViewById(R.id.setting);
        pay = (TextView) findViewById(R.id.pay);
        //初始化
        msg = (RelativeLayout) findViewById(R.id.msg);
        msg_time = (TextView) findViewById(R.id.msg_time);
        phone = (EditText) findViewById(R.id.phone);
        phone_num = (EditText) findViewById(R.id.phone_num);
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        pay.setOnClickListener(this);
        msg.setOnClickListener(this);
        msg_time.setOnClickListener(this);

    }
    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Shows the remaining seconds on msg_time while counting and restores the retry label when
     * done; it is started and cancelled from the click handler, the SMS error callback and
     * onDestroy.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Making the view unclickable on every tick keeps the user from starting a second
            // request while the countdown runs.
            msg_time.setClickable(false);//设置不可点击
            // Integer division truncates, so 58999 ms left shows as 58.
            msg_time.setText(millisUntilFinished / 1000 + "s后获取");//设置倒计时时间
        }
        @Override
        public void onFinish() {
            // Also called directly from the SMS error callback, so the retry label and
            // clickability come back right away after a failed request.
            msg_time.setText("重新获取");
            msg_time.setClickable(true);//重新获得点击
        }
    }
    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer update msg_time once the activity is gone.
        myCountDownTimer.cancel();
        super.onDestroy();
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.pay:
                String phone_text = phone.getText().toString().trim();
                String phone_num_text = phone_num.getText().toString().trim();
                // The inputs are trimmed first, so whitespace alone counts as empty and no request
                // is sent.
                if (phone_text.equals("") || phone_num_text.equals("")) {
                    Toast.makeText(this, "输入框不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    sendMsgs(phone_text, phone_num_text);
                }

                break;
            case R.id.msg_time:
                String phone_text1 = phone.getText().toString().trim();
                // Only checks that the phone field is non-empty; any other text is sent as typed.
                if (phone_text1.equals("")) {
                    Toast.makeText(this, "请获取有效的验证码！", Toast.LENGTH_SHORT).show();
                } else {
                    // The timer starts before the request is sent, so the button is locked at
                    // once; the error callback unlocks it.
                    myCountDownTimer.start(); //计时器开始
                    sendMsg(phone_text1);
                }
                break;

        }
    }

    private void sendMsg(String phone_text) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", phone_text);
        params.put("type", "0");
        // Multipart POST with tel and type "0"; tag(this) attaches the request to this activity.
        OkGo.<String>post("https://api.example/api/duanxin")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SendMsgBean sendMsgBean = gson.fromJson(s, SendMsgBean.class);
                        // Status is compared as an int here: 0 with info "success" shows the
                        // waiting toast, 0 with other info shows that info, and any other status
                        // shows msg.
                        if (sendMsgBean.getStatus() == 0) {
                            if (sendMsgBean.getInfo().equals("success")) {
                                Toast.makeText(PhoneNumberActivity.this, "发送成功请等待！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PhoneNumberActivity.this, sendMsgBean.getInfo() + "", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(PhoneNumberActivity.this, sendMsgBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(PhoneNumberActivity.this, "无法连接", Toast.LENGTH_SHORT).show();
                        // CountDownTimer.cancel does not call onFinish, so it is called by hand to
                        // reset the button.
                        myCountDownTimer.cancel();
                        myCountDownTimer.onFinish();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * Submits the new number, the SMS code (yzm) and the stored token; the server's status decides
     * whether the change took effect.
     */
    private void sendMsgs(String phone_text, String phone_num) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", phone_text);
        params.put("yzm", phone_num);
        params.put("token", App_token);
        OkGo.<String>post("https://api.example/api/updatetel")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SedMsgsBean sedMsgsBean = gson.fromJson(s, SedMsgsBean.class);
                        // Here status is a string, so it is compared with TextUtils.equals, which
                        // returns false instead of throwing when the status is null.
                        if (TextUtils.equals("0", sedMsgsBean.getStatus())) {
                            Toast.makeText(PhoneNumberActivity.this, sedMsgsBean.getInfo().toString() + "", Toast.LENGTH_SHORT).show();
                            // After a successful change, LogingActivity is opened and this screen
                            // is closed.
                            startActivity(new Intent(PhoneNumberActivity.this, LogingActivity.class));
                            finish();
                        } else {
                            Toast.makeText(PhoneNumberActivity.this, "" + sedMsgsBean.getInfo(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Unlike the SMS request, a failure here does not touch the countdown, so
                        // the user can resubmit with the same code.
                        Toast.makeText(PhoneNumberActivity.this, "无法连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }
}
