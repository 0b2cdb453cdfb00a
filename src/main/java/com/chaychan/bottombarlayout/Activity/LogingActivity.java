/*
 * Runs the login screen: the login button does nothing until the agreement row has been ticked,
 * and a press then locks the button for a short countdown, reads the trimmed account and password,
 * obtains a JPush registration id and hands all three to the presenter. The presenter answers in
 * two steps: LoginData1 receives an access token, stores it and triggers a second request for the
 * user's profile, and LoginData2 stores the school, class and student details and opens the next
 * screen. LoginDataError closes the loading dialog and shows the message. Pressing back twice
 * within two seconds exits the app.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.chaychan.bottombarlayout.AppLication.ExitApplication;
import com.chaychan.bottombarlayout.Base.BaseActivityMvp;
import com.chaychan.bottombarlayout.Bean.LOGBean;
import com.chaychan.bottombarlayout.Bean.LOGBean1;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.Presenter.LoginPresenter;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.LoadingDialog;
import com.chaychan.bottombarlayout.Utils.MyUtils;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.chaychan.bottombarlayout.View.LoginView;
import com.google.gson.Gson;

/**
 * 主要功能：登录
 */
public class LogingActivity extends BaseActivityMvp<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {
    /**
     * Runs for 6000 ms with a tick every 1000 ms; while it runs the login button is unclickable
     * and its label counts down.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(6000, 1000);
    private TextView newpassword;
    private ImageView iv;
    private TextView zc;
    private LinearLayout ll_gys;
    private EditText name;
    private EditText password;
    private LinearLayout login;
    private String username;
    private String pwd;
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always takes
     * the warning branch.
     */
    private long time;
    private RelativeLayout rl_gys;
    private TextView ys;
    private Gson gson;
    private LoadingDialog loadingDialog;
    /**
     * Kept in step with typeId: false pairs with 1 and true pairs with 2, and only typeId is
     * checked before logging in.
     */
    private boolean type = false;
    private String Access_token;
    private SharedPreferencesUtil perferncesUtils;
    private String NewPusid;
    private TextView login_text;
    private String myuserId;
    private int typeId = 1;//1 未勾选 2 选中

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void initView(final View view, Bundle savedInstanceState) {

        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        myuserId = perferncesUtils.getValue("userId", "");
        // Stored push id, used when JPush still returns an empty registration id after being
        // initialised again.
        NewPusid = perferncesUtils.getValue("NewPusid", "");
        newpassword = (TextView) findViewById(R.id.newpassword);
        login_text = (TextView) findViewById(R.id.login_text);
        rl_gys = (RelativeLayout) findViewById(R.id.rl_gys);
        iv = (ImageView) findViewById(R.id.iv);
        ys = (TextView) findViewById(R.id.ys);
        zc = (TextView) findViewById(R.id.zc);
        login = (LinearLayout) findViewById(R.id.login);
        ll_gys = (LinearLayout) findViewById(R.id.ll_gys);
        name = (EditText) findViewById(R.id.name);
        password = (EditText) findViewById(R.id.password);
        // Shown only after a token arrives, and dismissed on the error path or when the activity
        // is destroyed.
        loadingDialog = new LoadingDialog(this, "正在登录...", R.mipmap.ic_dialog_loading);

    }

    @Override
    public void setListener() {
        newpassword.setOnClickListener(this);
        zc.setOnClickListener(this);
        login.setOnClickListener(this);
        rl_gys.setOnClickListener(this);
        ll_gys.setOnClickListener(this);
        ys.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void widgetClick(View vid) {
        switch (vid.getId()) {
            case R.id.ys://隐私
                // Opens the privacy page in whatever app handles ACTION_VIEW for this URL, usually
                // a browser.
                Uri uri = Uri.parse("http://api.school.example/api/yinsi");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.newpassword://忘记密码
                startActivity(new Intent(LogingActivity.this, NewPasswordActivity.class));
                break;
            case R.id.zc://注册注册
                startActivity(new Intent(LogingActivity.this, RegisterActivity.class));
                break;
            case R.id.login://登陆
                if (typeId == 2) {
                    // The countdown starts before the fields are checked, so the button is locked
                    // for six seconds even when the input is rejected as empty.
                    myCountDownTimer.start();
                    Log.d("发送了网络请求", "发送了网络请求");
                    username = name.getText().toString().trim();
                    pwd = password.getText().toString().trim();
                    String registrationID = JPushInterface.getRegistrationID(this);
                    // Prefixing "" turns a null id into the text "null", so this test catches a
                    // null id as well as an empty one.
                    if (TextUtils.isEmpty("" + registrationID) || TextUtils.equals("null", "" + registrationID)) {
                        JPushInterface.init(this);
                        registrationID = JPushInterface.getRegistrationID(this);
                        // If the id is still empty after init, the push id saved earlier is sent
                        // instead and the user is advised to restart.
                        if (TextUtils.equals("", registrationID)) {
                            registrationID = NewPusid;
                            Toast.makeText(this, "获取不到你的推送id,建议您重启后再尝试!", Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Both values are trimmed first, so input made only of spaces counts as empty.
                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                        presenter.getHttpLogin(username, pwd, registrationID, gson);
                        // The password is stored as soon as the request is sent, before the server
                        // has accepted it.
                        perferncesUtils.setValue("pwd", pwd);
                    } else {
                        MyUtils.showTip("用户名和密码不能为空！", this, 1000);
                    }
                } else {
                    Toast.makeText(this, "请您先同意下方的服务协议，即可登陆!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_gys://功能勾选
                if (type == true) {
                    iv.setBackgroundResource(R.mipmap.ic_common);
                    typeId = 1;
                    type = false;
                } else {
                    iv.setBackgroundResource(R.mipmap.ic_common_right_selected);
                    type = true;
                    typeId = 2;
                }
                break;
        }
    }

    @Override
    public void LoginData1(LOGBean1 logBean1) {

        // Only status "0" moves on; any other status in this first answer is ignored here and
        // leaves the screen unchanged.
        if (TextUtils.equals("0", logBean1.getStatus())) {//成功
            Access_token = logBean1.getAccess_token();
            perferncesUtils.setValue("App_token", Access_token);
            // Concatenation stores the flag as text whatever its type.
            perferncesUtils.setValue("fax_is_open", logBean1.getFax_is_open()+"");
            if (TextUtils.isEmpty(Access_token)) {
                Toast.makeText(this, "错误code:1010,获取不到您的身份令牌", Toast.LENGTH_SHORT).show();
            } else {
                loadingDialog.show();
                // The second request reuses the token and the password typed in this session, with
                // an empty third argument.
                presenter.getStudentData(Access_token, pwd, "", gson);
            }
        }

    }

    //获取学校班级学生id成功
    @Override
    public void LoginData2(LOGBean logBean) {
        //保存学校id,班级id,学生id
        if (TextUtils.equals("0", logBean.getStatus())) {//成功
            // Everything is saved as a string, so a numeric id such as a class id of 0 is stored
            // as "0".
            int uid = logBean.getInfo().getUid();
            String last_stuid = logBean.getInfo().getLast_stuid();
            String last_sid = logBean.getInfo().getLast_sid();
            int last_cid = logBean.getInfo().getLast_cid();
            perferncesUtils.setValue("userId", "" + uid);
            perferncesUtils.setValue("studentid", "" + last_stuid);
            perferncesUtils.setValue("schoolid", "" + last_sid);
            perferncesUtils.setValue("classid", "" + last_cid);
            perferncesUtils.setValue("username", logBean.getInfo().getName());
            perferncesUtils.setValue("phone", logBean.getInfo().getTel());
            perferncesUtils.setValue("schoolname", logBean.getInfo().getSchool_name());
            perferncesUtils.setValue("classname", logBean.getInfo().getClass_name());
            perferncesUtils.setValue("studentname", logBean.getInfo().getStu_name());
            perferncesUtils.setValue("stuimager", logBean.getInfo().getImg());
            perferncesUtils.setValue("card_num", logBean.getInfo().getTerminal_number());

            /**
             * 跳转
             */
            String last_stuid1 = logBean.getInfo().getLast_stuid();
            String last_sid1 = logBean.getInfo().getLast_sid();
            int last_cid1 = logBean.getInfo().getLast_cid();
            //学生、学校、班级都为空时跳转添加学校
            if (TextUtils.isEmpty(last_stuid1) && TextUtils.isEmpty(last_sid1) && last_cid1 == 0) {
                Intent intent = new Intent(this, AddSchoolsActivity.class);
                Bundle bundle = new Bundle();
                // The "type" extra is "1" on this route and on the fallback route below.
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {//跳转首页
                startActivity(new Intent(this, Man.class));
                finish();
            }

        } else if (TextUtils.equals("2009", logBean.getStatus())) {
            Toast.makeText(this, "账号密码错误请重新输入！", Toast.LENGTH_SHORT).show();
        } else {//没班级
            Intent intent = new Intent(this, AddSchoolsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    //获取失败
    @Override
    public void LoginDataError(String Error) {
        if (loadingDialog != null) {
            // Dismissing can throw, for example when the window is already gone, so the error is
            // only logged and the message can still be shown.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An error equal to "pid" closes the dialog without showing a toast.
        if (!TextUtils.equals("pid", Error)) {
            Toast.makeText(LogingActivity.this, "" + Error, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last one clears the activities, records the time and
        // shows a tip; a second press within 2000 ms exits. For example, presses at t and t + 1500
        // ms exit, while presses at t and t + 2500 ms only show the tip again.
        if (System.currentTimeMillis() - time > 2000) {
            ExitApplication.getInstance().clearAll();
            time = System.currentTimeMillis();
            MyUtils.showTip("再点击一次退出登陆", this, 1000);//弹出提示
        } else {
            ExitApplication.getInstance().exit();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops pending ticks from updating views after the activity is
        // destroyed.
        myCountDownTimer.cancel();
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Locks the login button during a countdown and restores it when the countdown finishes.
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1秒 调用一次 onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Repeated on every tick, so the button stays locked for the whole countdown.
            login.setClickable(false);
            // Integer division drops the fraction, so 5400 ms remaining shows as "5s后重试".
            login_text.setText(millisUntilFinished / 1000 + "s后重试");

        }

        @Override
        public void onFinish() {
            // Puts back the original label and lets the button take clicks again.
            login_text.setText("登陆");
            login.setClickable(true);//重新获得点击
        }
    }
}
