/*
 * Runs a recharge screen for a meal card or a water card, chosen by the launching intent's "type"
 * extra. The user picks a preset amount or types one, then pays through Alipay or WeChat Pay.
 * initView reads stored identity values and the intent extras, hides payment rows as the extras
 * direct, and calls MyType, which sets the endpoint url that both request methods later post to.
 * On the pay tap, widgetClick checks the amount and calls Logins for Alipay or LoginsWXPay for
 * WeChat, and each posts the student id, token and amount with OkGo. An Alipay order string is
 * paid on a worker thread whose result reaches mHandler, while WeChat parameters are sent through
 * iwxapi from another thread.
 */
package com.chaychan.bottombarlayout.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chaychan.bottombarlayout.Alipay.AuthResult;
import com.chaychan.bottombarlayout.Alipay.PayResult;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.SchoolpaysBean;
import com.chaychan.bottombarlayout.Bean.WXPayStartsBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.ISJsonUtils;
import com.chaychan.bottombarlayout.Utils.LoadingDialog;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Both IWXAPIEventHandler callbacks below have empty bodies, so only the Alipay path ends in a
 * success or failure toast from this class.
 */
public class WaterMealCardRechargeActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * tv1 to tv5 and tv11 set preset amounts of 20, 30, 50, 100, 200 and 300. tv6 switches to
     * custom entry, tv7 is the custom amount text read on pay, and tv_pay starts payment.
     */
    private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv11,tv7,tv_pay,tv_title;
    /**
     * money holds the chosen preset as a string, or "" when nothing or custom entry is chosen.
     * intput is filled from tv7 only when pay is tapped, and a non-empty intput takes precedence
     * over money.
     */
    private String money="",intput="";
    private RelativeLayout setting;
    private ImageView iv1,iv2;
    /**
     * Rows that select the payment method: tapping sj sets paytype to "1" and tapping sj1 sets it
     * to "2". Each row is hidden when its intent extra equals "4".
     */
    private LinearLayout sj,sj1,sj3;
    private String title="餐卡支付";
    /**
     * studentid is sent as the stunoo parameter. mywx and myzfb come from the wx and zfb extras
     * and only decide whether sj1 and sj are shown.
     */
    private String studentid,mywx,myzfb;
    private String classid,classname;
    private String stuname;
    private String sid;
    private String userId, studentname;
    /**
     * Selected payment method: "1" routes to Logins (Alipay) and any other value routes to
     * LoginsWXPay. It starts at "1" and becomes "0" when the zfb extra is "4", which MyType then
     * treats like WeChat.
     */
    private String paytype="1";
    /**
     * Taken from the intent's type extra: "1" picks the meal-card endpoints and any other value
     * picks the water-card ones.
     */
    private String type;
    private Gson gson;
    /**
     * The preset amount parsed at pay time and checked against the 10..500 range.
     */
    private int nummoney;
    /**
     * Endpoint for the next payment request. Only MyType assigns it, so MyType must run after any
     * change to type or paytype and before Logins or LoginsWXPay.
     */
    private String url;
    private String types;
    //微信接口
    private IWXAPI iwxapi;
    private LoadingDialog loadingDialog;
    /**
     * Read once in initView and sent as the token parameter with every payment request.
     */
    private String App_token;
    private SharedPreferencesUtil perferncesUtils;

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_watercard_meal;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * mHandler switches on these what values; AliPay posts SDK_PAY_FLAG with the payV2 result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * The Handler is created during activity construction on the main thread, so the no-argument
     * constructor binds it to the main looper. The toasts below therefore run on the UI thread
     * even though AliPay's worker thread sends the message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WaterMealCardRechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WaterMealCardRechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(WaterMealCardRechargeActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(WaterMealCardRechargeActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView(View view, Bundle bundle) {

    /*微信*/
        iwxapi = WXAPIFactory.createWXAPI(this,null);
        //appId 是微信开放平台的那串字符串,也就是key的ID
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        gson=new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        // Of the values read here, only App_token and studentid are sent in the payment requests
        // below.
        App_token = perferncesUtils.getValue("App_token", "");
        perferncesUtils = new SharedPreferencesUtil(this);
        sid = perferncesUtils.getValue("schoolid", "");
        studentid = perferncesUtils.getValue("studentid", "");
        classid = perferncesUtils.getValue("classid", "");
        classname = perferncesUtils.getValue("classname", "");
        studentname=perferncesUtils.getValue("studentname", "");
        userId=perferncesUtils.getValue("userId","");
        stuname=perferncesUtils.getValue("stuname","");
        // Shown when pay is tapped, then dismissed on each validation failure, server reply and
        // network error.
        loadingDialog=new LoadingDialog(this,"支付中,请稍等!...",R.mipmap.ic_dialog_loading);
        // The launching intent must carry type, wx and zfb string extras. equals is called on each
        // of them, so a missing one throws NullPointerException.
        Bundle b=getIntent().getExtras();
        type=b.getString("type");
        mywx=b.getString("wx");
        myzfb=b.getString("zfb");

        tv1=(TextView)findViewById(R.id.tv1);
        tv2=(TextView)findViewById(R.id.tv2);
        tv3=(TextView)findViewById(R.id.tv3);
        tv4=(TextView)findViewById(R.id.tv4);
        tv5=(TextView)findViewById(R.id.tv5);
        tv6=(TextView)findViewById(R.id.tv6);
        tv7=(TextView)findViewById(R.id.tv7);
        tv11=(TextView)findViewById(R.id.tv11);
        sj=(LinearLayout)findViewById(R.id.sj);
        sj1=(LinearLayout)findViewById(R.id.sj1);
        iv1=(ImageView)findViewById(R.id.iv1);
        iv2=(ImageView)findViewById(R.id.iv2);
        tv_pay=(TextView)findViewById(R.id.tv_pay);
        setting=(RelativeLayout)findViewById(R.id.setting);
        tv_title=(TextView)findViewById(R.id.tv_title);
        // A value of "4" hides the WeChat row sj1 and leaves paytype unchanged.
        if(mywx.equals("4")){
            sj1.setVisibility(View.GONE);
        }else{
            sj1.setVisibility(View.VISIBLE);
        }
        // A value of "4" hides the Alipay row sj and switches paytype to "0", so the WeChat
        // request path is used.
        if(myzfb.equals("4")){
            paytype="0";
            sj.setVisibility(View.GONE);
        }else{
            sj.setVisibility(View.VISIBLE);
        }
        // url is set only here and on row taps, so this call must stay after paytype is adjusted
        // above.
        MyType(paytype);
    }

    @Override
    public void setListener() {
        // Each view registered here has a matching case in widgetClick's switch.
        setting.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv11.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        sj.setOnClickListener(this);
        sj1.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.setting:
                finish();
                break;
            // Row taps store the method in the field first, because MyType reads this.paytype
            // rather than its argument.
            case R.id.sj:
                paytype="1";
                MyType(paytype);
                break;
            case R.id.sj1:
                paytype="2";
                MyType(paytype);
                break;
            // Each preset case sets money, then clears and hides tv7 so intput is empty at pay
            // time. It marks its own button with the filled background and white text and resets
            // the other six buttons.
            case R.id.tv1:
                money="20";
                tv7.setText("");
                tv1.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv11.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv7.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.white));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                tv4.setTextColor(getResources().getColor(R.color.black_home));
                tv5.setTextColor(getResources().getColor(R.color.black_home));
                tv6.setTextColor(getResources().getColor(R.color.black_home));
                tv11.setTextColor(getResources().getColor(R.color.black_home));
                break;
            // tv11 is the 300 preset; it sits between tv1 and tv2 in the switch but works like the
            // other presets.
            case R.id.tv11:
                money="300";
                tv7.setText("");
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv11.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv7.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                tv4.setTextColor(getResources().getColor(R.color.black_home));
                tv5.setTextColor(getResources().getColor(R.color.black_home));
                tv6.setTextColor(getResources().getColor(R.color.black_home));
                tv11.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv2:
                money="30";
                tv7.setText("");
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv11.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv7.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.white));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                tv4.setTextColor(getResources().getColor(R.color.black_home));
                tv5.setTextColor(getResources().getColor(R.color.black_home));
                tv6.setTextColor(getResources().getColor(R.color.black_home));
                tv11.setTextColor(getResources().getColor(R.color.black_home));
                break;
            case R.id.tv3:
                money="50";
                tv7.setText("");
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv11.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv7.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.white));
                tv4.setTextColor(getResources().getColor(R.color.black_home));
                tv5.setTextColor(getResources().getColor(R.color.black_home));
                tv6.setTextColor(getResources().getColor(R.color.black_home));
                tv11.setTextColor(getResources().getColor(R.color.black_home));
                break;
            case R.id.tv4:
                money="100";
                tv7.setText("");
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv11.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv7.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                tv4.setTextColor(getResources().getColor(R.color.white));
                tv5.setTextColor(getResources().getColor(R.color.black_home));
                tv6.setTextColor(getResources().getColor(R.color.black_home));
                tv11.setTextColor(getResources().getColor(R.color.black_home));
                break;
            case R.id.tv5:
                money="200";
                tv7.setText("");
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv11.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv7.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                tv4.setTextColor(getResources().getColor(R.color.black_home));
                tv5.setTextColor(getResources().getColor(R.color.white));
                tv6.setTextColor(getResources().getColor(R.color.black_home));
                tv11.setTextColor(getResources().getColor(R.color.black_home));
                break;
            // Custom entry shows tv7 and clears money. If tv7 is then left empty, the pay tap
            // reports an empty amount instead of paying a previously chosen preset.
            case R.id.tv6:
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv11.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv7.setVisibility(View.VISIBLE);
                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                tv4.setTextColor(getResources().getColor(R.color.black_home));
                tv5.setTextColor(getResources().getColor(R.color.black_home));
                tv6.setTextColor(getResources().getColor(R.color.white));
                tv11.setTextColor(getResources().getColor(R.color.black_home));
                money="";
                break;
            case R.id.tv_pay:
                // Non-empty custom text decides the amount; otherwise the preset in money is used.
                intput=tv7.getText().toString().trim();
                    // The dialog is shown before any check, so each rejecting branch below must
                    // dismiss it itself.
                    loadingDialog.show();
                if(intput.equals("")){
                    try{
                        if(money.equals("")){
                            loadingDialog.dismiss();
                            Toast.makeText(this,"金额不能为空！",Toast.LENGTH_SHORT).show();

                        }else{
                            // Example: tv4 sets money to "100", which parses to 100 and lies
                            // inside 10..500. With paytype "1", Logins("100") then posts to the
                            // Alipay url chosen by MyType.
                            nummoney = Integer.parseInt(""+money);
                            // Both bounds are inclusive: 10 and 500 pass, while 9 and 501 are
                            // rejected. Every preset value, from 20 to 300, falls inside this
                            // range.
                            if(nummoney<10||nummoney>500){
                                loadingDialog.dismiss();
                                Toast.makeText(this,"自定义金额大于10小于500!",Toast.LENGTH_SHORT).show();

                            }else{
                                    if(paytype.equals("1")){
                                        Logins(money);
                                    }else{
                                        LoginsWXPay(money);
                                    }

                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();

                            loadingDialog.dismiss();
                        if(paytype.equals("1")){
                            Logins(money);
                        }else{
                            LoginsWXPay(money);
                        }
                    }
                }else{
                    try{
                        // Parsed as a double so decimal amounts such as 12.5 are accepted. The
                        // intput string itself, not the parsed number, is what gets sent.
                        double custom = Double.parseDouble(""+intput);
                        // Custom bounds are 10..300 inclusive, so 9.99 is rejected while 10 and
                        // 300 pass.
                        if(custom<10||custom>300){
                            loadingDialog.dismiss();
                            Toast.makeText(this,"自定义金额大于10小于300切不能等于0!",Toast.LENGTH_SHORT).show();

                        }else{
                                if(paytype.equals("1")){
                                    Logins(intput);
                                }else{
                                    LoginsWXPay(intput);
                                }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();

                            loadingDialog.dismiss();
                        if(paytype.equals("1")){
                            Logins(intput);
                        }else{
                            LoginsWXPay(intput);
                        }

                    }
                }
                break;
        }
    }

    /**
     * Reads the field this.paytype, not its parameter; callers pass the field itself, so the two
     * agree. "1" picks the Alipay endpoint and marks iv1, while any other value picks the WeChat
     * endpoint and marks iv2. type "1" selects the eat endpoints and the meal-card title, and
     * anything else selects the water ones. Example: type "2" with paytype "0" yields the
     * waterwechat url.
     */
    private void MyType(String paytype) {
            if(type.equals("1")){
                if(this.paytype.equals("1")){
                    url = "https://api.schoolpay.example/api/eatalipay";
                    iv1.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                    iv2.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                }else{
                    url = "https://api.schoolpay.example/api/eatwechat";
                    iv1.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                    iv2.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                }
                title="餐卡支付";
                types="canka";
                tv_title.setText("餐卡充值");
            }else {
                if(this.paytype.equals("1")){
                    url = "https://api.schoolpay.example/api/wateralipay";
                    iv1.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                    iv2.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                }else{
                    url = "https://api.schoolpay.example/api/waterwechat";
                    iv1.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                    iv2.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                }
                title="水卡支付";
                types="water";
                tv_title.setText("水卡充值");
            }

    }

    /**
     * Posts stunoo, token and money to url. A reply that is not JSON is taken as the Alipay order
     * string and handed to AliPay, while a JSON reply is a status object and only produces a
     * toast.
     */
    private void Logins(String qian){
        Map<String,String> params=new HashMap<>();
        params.put("stunoo", studentid);
        params.put("token", App_token);
        params.put("money",qian);
        // isMultipart(true) sends the text params as multipart form data, and tag(this) lets
        // requests be cancelled by this activity as the tag.
        OkGo.<String>post(url).isMultipart(true).tag(this).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The order string is passed to AliPay unchanged. The dialog is dismissed right
                // after the worker thread starts, not when payment finishes.
                if(!ISJsonUtils.isJson(s)){
                    AliPay(s);
                    loadingDialog.dismiss();
                }else{
                    SchoolpaysBean schoolpaysBean1 = gson.fromJson(s, SchoolpaysBean.class);
                    // Status "1002" shows a fixed student-not-found message; "1003" and every
                    // other status show the server's msg text.
                    if (TextUtils.equals("1002", schoolpaysBean1.getStatus())) {
                        loadingDialog.dismiss();
                        Toast.makeText(WaterMealCardRechargeActivity.this, "该学生不存在!", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals("1003", schoolpaysBean1.getStatus())) {
                        loadingDialog.dismiss();
                        Toast.makeText(WaterMealCardRechargeActivity.this, "" + schoolpaysBean1.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(WaterMealCardRechargeActivity.this, "" + schoolpaysBean1.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingDialog.dismiss();
                Toast.makeText(WaterMealCardRechargeActivity.this,"网络连接失败，请检查网络后重新操作!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * Runs PayTask.payV2 with the order string on a new thread, because payV2 blocks until the
     * Alipay flow returns. The result map is posted to mHandler as SDK_PAY_FLAG, which shows the
     * outcome toast on the main thread.
     */
    private void AliPay(String orderInfo){
        final String orderInfos = orderInfo;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WaterMealCardRechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfos, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    /**
     * Sends the same request as Logins, but the reply is always parsed as WXPayStartsBean. A reply
     * with no status (Java null or the text "null") carries the WeChat payment parameters and goes
     * to WXPay. A reply with a status only produces a toast.
     */
    private void LoginsWXPay(String qian){
        Map<String,String> params=new HashMap<>();
        params.put("stunoo", studentid);
        params.put("token", App_token);
        params.put("money",qian);
        OkGo.<String>post(url).tag(this).isMultipart(true).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                WXPayStartsBean wxPayStartsBean;
                // Unparseable text is mapped to null, so it gets the same failure toast as an
                // empty body, for which Gson also returns null.
                try{
                    wxPayStartsBean = gson.fromJson(s, WXPayStartsBean.class);
                }catch (JsonSyntaxException ex){
                    wxPayStartsBean = null;
                }
                if(wxPayStartsBean==null){
                    loadingDialog.dismiss();
                    Toast.makeText(WaterMealCardRechargeActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The status is checked both as Java null and as the literal text "null"; either
                // form means the fields below hold payment parameters.
                if(wxPayStartsBean.getStatus()==null||TextUtils.equals("null",wxPayStartsBean.getStatus())){
                    loadingDialog.dismiss();
                    String appid= wxPayStartsBean.getAppid();
                    String partnerid= wxPayStartsBean.getPartnerid();
                    String prepayid= wxPayStartsBean.getPrepayid();
                    String noncestr= wxPayStartsBean.getNoncestr();
                    String sign= wxPayStartsBean.getSign();
                    String timestamp= wxPayStartsBean.getTimestamp();
                    WXPay(appid,partnerid,prepayid,noncestr,sign,timestamp);
                }else{
                    // Status "1002" shows a fixed no-such-student message; any other status shows
                    // the server's msg.
                    if(TextUtils.equals("1002",wxPayStartsBean.getStatus())){
                        loadingDialog.dismiss();
                        Toast.makeText(WaterMealCardRechargeActivity.this, "没有此学生!", Toast.LENGTH_SHORT).show();
                    }else{
                        loadingDialog.dismiss();
                        Toast.makeText(WaterMealCardRechargeActivity.this, ""+ wxPayStartsBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingDialog.dismiss();
                Toast.makeText(WaterMealCardRechargeActivity.this,"网络连接失败，请检查网络后重新操作!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * Copies the server's parameters into a PayReq and sends it through iwxapi on a new thread.
     * packageValue is the fixed "Sign=WXPay" used by WeChat app payment. The server's sign covers
     * these fields together with that package value, so none of them may be altered here.
     */
    private void WXPay(final String appid,final String partnerid,final String prepayid,final String nonce_str,final String sign,final String timestamp) {
        Runnable payRunnable = new Runnable(){
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.packageValue = "Sign=WXPay";
                req.nonceStr = nonce_str;
                req.timeStamp = timestamp;
                req.sign = sign;
                // The loading dialog was already dismissed in onSuccess before this request is
                // handed to WeChat.
                iwxapi.sendReq(req);

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
