/*
 * Shows a payment screen where the user picks a set of paid functions and a billing period,
 * fetches prices from the campus API, and starts an Alipay or WeChat payment. On start, initView
 * reads the token, school id and student data from SharedPreferencesUtil and calls Login, which
 * loads the offered functions and the default price and preselects each offered row. Each row
 * toggle or period button in widgetClick updates three parallel per-row states (lla*, the request
 * strings and the New* markers) and calls Logins to re-price the selection into money. The pay
 * button turns the New* markers into type codes and sends them, with money and shijian, either to
 * Loginss for Alipay (result routed through mHandler) or to WxPayLoginss for WeChat (via WXPay).
 */
package com.chaychan.bottombarlayout.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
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
import com.chaychan.bottombarlayout.Bean.MyPayStartBean;
import com.chaychan.bottombarlayout.Bean.PayMeonryBean;
import com.chaychan.bottombarlayout.Bean.WXPayStartsBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * Implements OnRetryLoadListener so the loading layout's retry action calls onReLoad; only Login's
 * callbacks mark the layout complete or failed.
 */
public class FunctionalPaymentActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener {
    private LinearLayout ll_all, ll_all2,ll_alls,sv_all;
    private LinearLayout ll1, ll2, ll3, ll4, ll5, ll9, ll10, sj6, sj1, sj2,ll_jxgt,ll_ykt;
    private TextView tv_jxgt,tv_ykat,tv_pay;
    private LoadingLayout mLoadingLayout;
    private ImageView iv1, iv2, iv3, iv4,  iv9, iv10,iv5,iv6;
    private TextView pay1,tv_show,tv9;
    private LinearLayout login;
    private IWXAPI iwxapi;
    private RelativeLayout setting;

    /**
     * Server flags read in Login from the funcprice2 reply; a value of 1 means the matching row is
     * offered and preselected, and any other value hides that row.
     */
    private int Jxpass,Ckpass,Iswater_pass,Qqpass,Papass,Dwpass,Is_youhui,Show_xyfw;
    private ImageView ivall,ivall2;
    private String App_token,userId,sid,studentid,qqpass,classid,classname,studentname,
                   Jxmsg,Pamsg,Qqmsg,Ckmsg,Skmsg,parentcommunication,jxpass,papass,ckservie;

    /**
     * Raw list of type codes, rebuilt on each pay click from the New* markers and joined with
     * commas into the paytype parameter.
     */
    private ArrayList Typelist;
    /**
     * Each of patz, jxgt, qqdh, ckfw, skfw and aqdw holds its own name when its row is selected or
     * "" when not, and is sent under that same key to packageprice2. shijian is sent as date_type
     * and last_time; tv1, tv2 and tv3 set it to "3", "2" or "1", and it starts at "3".
     */
    private String stuname,patz="patz",jxgt="jxgt",qqdh="qqdh",ckfw="ckfw",skfw="skfw",aqdw="aqdw",shijian="3";
    private TextView tv1,tv2,tv3;
    /**
     * Per-row toggle state read by widgetClick: "" means unselected, so the next tap selects the
     * row, and "1" means selected. Login overwrites lla1 to lla4, lla9 and lla10 to "1" for each
     * offered row.
     */
    private String lla1 = "", lla2 = "", lla3 = "", lla4 = "", lla5 = "", lla6 = "1",lla9 = "1",lla10 = "1";
    /**
     * The New* markers are the inverse of the request strings: "" means the row is selected and
     * its type code goes into Typelist, while "1" leaves it out. money holds the last shown price
     * as a string; paytype "1" chooses Alipay and "2" chooses WeChat.
     */
    private String money="",typess="功能支付",paytype="1",NewPatz="",NewJxgt="",NewQqdh="",
            NewCkfw="",NewSkdh="",NewAqdw="",Show_qqdh,Show_jxhd,Show_ykt,Show_jxgt,Show_patz;

    private TextView patzmoney,patzmoney1,patzmoney2,patzmoney3;
    /**
     * Message what codes for mHandler; AliPay posts SDK_PAY_FLAG with the Alipay result map as
     * msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private Gson gson;
    /**
     * Time of the last accepted pay click; together with TIME_INTERVAL (6000 ms) it throttles the
     * pay button.
     */
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 6000L;
    private SharedPreferencesUtil perferncesUtils;

    RelativeLayout rl_ykat;

    @Override
    public int bindLayout() {
        return R.layout.activity_pay_gn;
    }

    @Override
    public void initParms(Bundle parms) {

    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Typelist=new ArrayList();
        // The WeChat API object is created and registered once here, and WXPay later sends its
        // PayReq through this same instance.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        gson=new Gson();

        //本地私有数据
        perferncesUtils=new SharedPreferencesUtil(this);
        // Session values stored elsewhere, each defaulting to "" when missing; of these, only the
        // token, school id and student id are sent in requests from this class.
        App_token=perferncesUtils.getValue("App_token","");
        sid=perferncesUtils.getValue("schoolid","");
        studentid=perferncesUtils.getValue("studentid","");
        classid=perferncesUtils.getValue("classid","");
        classname=perferncesUtils.getValue("classname","");
        studentname=perferncesUtils.getValue("studentname","");
        userId=perferncesUtils.getValue("userId","");
        stuname=perferncesUtils.getValue("stuname","");

        ll_alls=(LinearLayout)findViewById(R.id.ll_alls);

        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        ll5 = (LinearLayout) findViewById(R.id.ll5);
        ll9 = (LinearLayout) findViewById(R.id.ll9);
        ll10 = (LinearLayout) findViewById(R.id.ll10);
        sj6 = (LinearLayout) findViewById(R.id.sj6);
        sj1 = (LinearLayout) findViewById(R.id.sj1);
        iv5=(ImageView) findViewById(R.id.iv5);
        iv6=(ImageView) findViewById(R.id.iv6);
        iv9=(ImageView) findViewById(R.id.iv9);

        ll_all=(LinearLayout)findViewById(R.id.ll_all);
        ll_all2=(LinearLayout)findViewById(R.id.ll_all2);

        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv10 = (ImageView) findViewById(R.id.iv10);
        pay1 = (TextView) findViewById(R.id.pay1);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);

        ivall = (ImageView) findViewById(R.id.ivall);
        ivall2 = (ImageView) findViewById(R.id.ivall2);

        setting=(RelativeLayout)findViewById(R.id.setting);

        login=(LinearLayout) findViewById(R.id.login);

        tv_show=(TextView) findViewById(R.id.tv_show);
        tv9=(TextView) findViewById(R.id.tv9);
        patzmoney3=(TextView) findViewById(R.id.money1);
        patzmoney=(TextView) findViewById(R.id.money2);
        patzmoney1=(TextView) findViewById(R.id.money3);
        patzmoney2=(TextView) findViewById(R.id.money4);

        rl_ykat=(RelativeLayout)findViewById(R.id.rl_ykat);

        sv_all=(LinearLayout) findViewById(R.id.sv_all);
        tv_jxgt=(TextView) findViewById(R.id.tv_jxgt);
        tv_ykat=(TextView) findViewById(R.id.tv_ykat);
        ll_jxgt=(LinearLayout)findViewById(R.id.ll_jxgt);
        ll_ykt=(LinearLayout)findViewById(R.id.ll_ykt);
        // The Alipay marker (iv5) starts checked to match paytype's initial "1"; iv6 is the WeChat
        // marker.
        iv5.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
        iv6.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
        ivall.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);

        mLoadingLayout=(LoadingLayout) findViewById(R.id.loading_layout);

        // Login fills in prices and row states asynchronously, so the rows keep their layout
        // defaults until its response arrives.
        Login();


    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {
        // Dispatcher for clicks on the views registered in setListener. A row tap flips that row
        // and re-prices through Logins; a period tap sets shijian and re-prices.
        switch (v.getId()){
            case R.id.login:
                Typelist.clear();
                // Typelist is emptied before the throttle check, so a rejected click also leaves
                // it empty. Example: an accepted click at 10000 ms sets mLastClickTime; a click at
                // 14000 ms gives 4000, which is not above 6000, so it only shows the toast; a
                // click at 16500 ms gives 6500 and passes.
                long currentTime = System.currentTimeMillis();
                // 防止重复点击
                if(currentTime - mLastClickTime > TIME_INTERVAL){
                    // mLastClickTime is updated only for accepted clicks, so rejected taps do not
                    // extend the wait.
                    mLastClickTime = currentTime;

                    // Only the exact string "0" is refused, which is what Logins stores while a
                    // re-price is pending or after it fails. Type codes are added in a fixed
                    // order: ckfw 0, skfw 1, patz 2, qqdh 3, jxgt 4, aqdw 5.
                    if(money.equals("0")){
                        Toast.makeText(FunctionalPaymentActivity.this,"支付金额不能为0！",Toast.LENGTH_SHORT).show();
                    }else {
                        // 按已选功能收集类型编号
                        if(TextUtils.equals("",NewCkfw)){
                            Typelist.add("0");
                        }
                        if(TextUtils.equals("",NewSkdh)){
                            Typelist.add("1");
                        }
                        if(TextUtils.equals("",NewPatz)){
                            Typelist.add("2");
                        }
                        if(TextUtils.equals("",NewQqdh)){
                            Typelist.add("3");
                        }
                        if(TextUtils.equals("",NewJxgt)){
                            Typelist.add("4");
                        }
                        if(TextUtils.equals("",NewAqdw)){
                            Typelist.add("5");
                        }
                        // paytype "1" goes to the Alipay order request and any other value to
                        // WeChat. With no row selected the list is empty and no request is sent.
                        // Example: patz and ckfw selected gives "0,2".
                        if(TextUtils.equals("1",paytype)){
                            if(Typelist.size()>0){
                                Loginss(StringUtils.join(Typelist, ","));
                            }
                        }else {
                            if(Typelist.size()>0){
                                WxPayLoginss(StringUtils.join(Typelist, ","));
                            }
                        }
                    }
                }else {
                    Toast.makeText(this,"不要重复点击",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.setting:
                finish();
                break;

            case R.id.tv1:
                // The chosen period button gets the blue fill and white text and the other two get
                // the plain style, so exactly one period looks active.
                tv1.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv1.setTextColor(getResources().getColor(R.color.white));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                // Changing the period invalidates the shown price, so Logins asks for it again
                // with the new date_type.
                shijian="3";
                Logins();
                break;
            case R.id.tv2:
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.white));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                shijian="2";
                Logins();
                break;
            case R.id.tv3:
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.white));
                shijian="1";
                Logins();
                break;

            case R.id.ll1:
                // Selecting sets patz to its own name and clears NewPatz, and deselecting does the
                // reverse, keeping the three per-row states in step; ll2, ll3, ll4, ll9 and ll10
                // repeat this pattern with their own fields.
                if (lla1.equals("")) {
                    iv1.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                    ll1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                    lla1 = "1";
                    patz="patz";
                    NewPatz="";
                } else {
                    iv1.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                    ll1.setBackgroundResource(R.drawable.backdrop_right_while_gray);
                    lla1 = "";
                    patz="";
                    NewPatz="1";
                }
                // Every toggle re-prices at once, so money is "0" until the reply for this exact
                // selection arrives.
                Logins();
                break;

            case R.id.ll2:
                if (lla2.equals("")) {
                    iv2.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                    ll2.setBackgroundResource(R.drawable.backdrop_right_while_gray);
                    lla2 = "1";
                    jxgt="jxgt";
                    NewJxgt="";
                } else {
                    iv2.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                    ll2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                    lla2 = "";
                    jxgt="";
                    NewJxgt="1";
                }
                Logins();
                break;

            case R.id.ll3:
                if (lla3.equals("")) {
                    iv3.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                    ll3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                    lla3 = "1";
                    qqdh="qqdh";
                    NewQqdh="";
                } else {
                    iv3.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                    ll3.setBackgroundResource(R.drawable.backdrop_right_while_gray);
                    lla3 = "";
                    qqdh="";
                    NewQqdh="1";
                }
                Logins();
                break;

            case R.id.ll4:
                if (lla4.equals("")) {
                    iv4.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                    ll4.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                    lla4 = "1";
                    ckfw="ckfw";
                    NewCkfw="";
                } else {
                    iv4.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                    ll4.setBackgroundResource(R.drawable.backdrop_right_while_gray);
                    lla4 = "";
                    ckfw="";
                    NewCkfw="1";
                }
                Logins();
                break;

            case R.id.ll9:
                // Same three-state flip for the skfw row, whose marker in Typelist is NewSkdh.
                if(lla9.equals("")){
                    iv9.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                    ll9.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                    lla9="1";
                    skfw="skfw";
                    NewSkdh="";
                }else {
                    iv9.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                    ll9.setBackgroundResource(R.drawable.backdrop_right_while_gray);
                    lla9="";
                    skfw="";
                    NewSkdh="1";
                }
                Logins();
                break;

            case R.id.ll10:
                // Here the state fields change before the images, which has no effect on the
                // outcome because the branch runs in one call.
                if(lla10.equals("")){
                    lla10="1";
                    aqdw="aqdw";
                    NewAqdw="";
                    iv10.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                    ll10.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                }else {
                    iv10.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                    ll10.setBackgroundResource(R.drawable.backdrop_right_while_gray);
                    lla10="";
                    aqdw="";
                    NewAqdw="1";
                }
                Logins();
                break;

            case R.id.sj1:
                // Choosing a payment method only swaps the two markers and sets paytype; it does
                // not re-price.
                paytype="2";
                iv5.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                iv6.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                break;
            case R.id.sj6:
                paytype="1";
                iv5.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                iv6.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returns false, so the activity never reports a touch event as consumed.
        return false;
    }

    /**
     * 支付宝支付业务
     *
     */
    private void AliPay(final String orderInfo) {

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result map goes
        // back through mHandler so the Toasts are shown on the UI thread. orderInfo is the raw
        // functionalipay response body, passed on unchanged.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(FunctionalPaymentActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map travels as msg.obj and is cast back to Map<String, String> in
                // handleMessage under SDK_PAY_FLAG.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public void setListener() {
        // Clicks on these views all reach widgetClick, and the retry listener routes
        // LoadingLayout's retry action to onReLoad.
        setting.setOnClickListener(this);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll9.setOnClickListener(this);
        ll10.setOnClickListener(this);

        ll_all.setOnClickListener(this);
        ll_all2.setOnClickListener(this);
        login.setOnClickListener(this);
        sj1.setOnClickListener(this);
        sj6.setOnClickListener(this);

        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);

        mLoadingLayout.setOnRetryLoadListener(this);

    }

    /**支付宝支付及授权结果处理*/
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The no-argument Handler is bound to the thread that created it, the one constructing the
        // activity, so this method runs there and can show Toasts directly.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(FunctionalPaymentActivity.this, "支付成功",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FunctionalPaymentActivity.this, "支付失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // The auth branch needs both status "9000" and result code "200"; the failure
                // Toast still prints whatever auth code the result carries.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new
                            AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(FunctionalPaymentActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(FunctionalPaymentActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Retry path from LoadingLayout: it reads the token and school id again, so values stored
     * after initView are used, then repeats Login.
     */
    @Override
    public void onReLoad() {
        App_token=perferncesUtils.getValue("App_token","");
        sid=perferncesUtils.getValue("schoolid","");
        Login();

    }

    //查询套餐金额
    private void Login() {
        // Loads the offered rows and the default price. Status "0" applies them; "2009" clears all
        // preferences, opens LogingActivity and finishes this screen; any other status marks the
        // layout failed.
        HashMap<String, String> map = new HashMap<>();
        map.put("token",App_token);
        map.put("school_id",sid);

        // Tagged with this activity so OkGo requests can be cancelled by tag; sent as multipart
        // with the same versioned Accept header as every request in this class.
        OkGo.post("http://api.campus.example/api/funcprice2")
                .tag(this)
                .params(map)
                .isMultipart(true)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        MyPayStartBean bean = gson.fromJson(s, MyPayStartBean.class);
                        // Status is compared here as the string "0", while the packageprice2 reply
                        // in Logins is compared as an int.
                        if (TextUtils.equals("0", bean.getStatus())) {
                            tv_show.setText(""+bean.getInfo().getJieshao());
                            Jxpass=bean.getInfo().getJxpass();
                            Ckpass=bean.getInfo().getCkpass();
                            Iswater_pass=bean.getInfo().getIswater_pass();

                            tv9.setText(""+bean.getInfo().getJxmsg());
                            Papass = bean.getInfo().getPapass();
                            Qqpass = bean.getInfo().getQqpass();
                            Dwpass = bean.getInfo().getDwpass();
                            Jxmsg=bean.getInfo().getJxmsg();
                            Pamsg=bean.getInfo().getPamsg();
                            Qqmsg=bean.getInfo().getQqmsg();
                            Ckmsg=bean.getInfo().getCkmsg();
                            Skmsg=bean.getInfo().getSkmsg();

                            // money becomes the server's default price and is shown before any
                            // re-price.
                            money=bean.getInfo().getMoney();
                            pay1.setText(money+"元");

                            // Each flag block sets the row's request string, lla and New* marker
                            // together. Flag 1 selects the row; any other value hides the row and
                            // marks it unselected, so a hidden row adds no type code at pay time.
                            if(Jxpass==1){
                                jxgt="jxgt";
                                NewJxgt="";
                                lla2="1";
                                iv2.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                            }else {
                                jxgt ="";
                                NewJxgt="1";
                                ll2.setVisibility(View.GONE);
                            }

                            if(Papass==1){
                                patz = "patz";
                                lla1="1";
                                iv1.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                                NewPatz="";
                            }else {
                                patz ="";
                                NewPatz="1";
                                ll1.setVisibility(View.GONE);
                            }

                            if(Qqpass==1){
                                ll3.setVisibility(View.VISIBLE);
                                qqdh = "qqdh";
                                lla3="1";
                                iv3.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                                NewQqdh="";
                            }else {
                                qqdh ="";
                                NewQqdh="1";
                                ll3.setVisibility(View.GONE);
                            }

                            if(Ckpass==1) {
                                ll4.setVisibility(View.VISIBLE);
                                ckfw = "ckfw";
                                lla4="1";
                                iv4.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                                NewCkfw="";
                            }else {
                                ckfw ="";
                                NewCkfw="1";
                                ll4.setVisibility(View.GONE);
                                // Only the ckfw row also switches its marker to the disabled image
                                // when it is not offered.
                                iv4.setBackgroundResource(R.mipmap.btn_payment_uncheck_no);
                            }

                            if(Iswater_pass==1) {
                                ll9.setVisibility(View.VISIBLE);
                                skfw = "skfw";
                                lla9="1";
                                iv9.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                                NewSkdh="";
                            }else {
                                skfw ="";
                                NewSkdh="1";
                                ll9.setVisibility(View.GONE);
                            }

                            if(Dwpass==1){
                                ll10.setVisibility(View.VISIBLE);
                                aqdw = "aqdw";
                                lla10="1";
                                iv10.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                                NewAqdw="";
                            }else{
                                aqdw ="";
                                NewAqdw="1";
                                ll10.setVisibility(View.GONE);
                            }

                            // loadComplete runs only for status "0"; the other branches either
                            // leave the screen or show the failure view.
                            mLoadingLayout.loadComplete();

                        } else if (TextUtils.equals("2009", bean.getStatus())) {

                            // clearData wipes all stored session values before LogingActivity
                            // starts, and finish removes this screen from the back stack.
                            perferncesUtils.clearData();
                            startActivity(new Intent(FunctionalPaymentActivity.this, LogingActivity.class));
                            finish();

                        } else {

                            mLoadingLayout.loadFailure();

                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or HTTP failure shows the same failure view as an unknown
                        // status, from which the retry leads to onReLoad.
                        mLoadingLayout.loadFailure();
                    }
                });
    }

    //查询订单金额
    private void Logins() {
        // The old selection's price no longer holds; until the new one arrives, the pay button
        // refuses the zero amount.
        money="0";
        pay1.setText(money+"元");
        HashMap<String, String> map = new HashMap<>();
        map.put("token",App_token);
        map.put("school_id",sid);

        // Each request string is sent as its own name or as "", and the server prices the selected
        // rows for date_type shijian. Example: patz and ckfw selected after tapping tv2 sends
        // patz=patz and ckfw=ckfw, the other four empty, and date_type=2.
        map.put("date_type",shijian);
        map.put("patz",patz);
        map.put("jxgt",jxgt);
        map.put("qqdh",qqdh);
        map.put("ckfw",ckfw);
        map.put("skfw",skfw);
        map.put("aqdw",aqdw);

        OkGo.post("http://api.campus.example/api/packageprice2")
                .tag(this)
                .params(map)
                .isMultipart(true)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        PayMeonryBean bean = gson.fromJson(s, PayMeonryBean.class);

                        // A price is applied only when the int status is 0; otherwise money stays
                        // "0" and the pay button refuses to pay.
                        if (bean.getStatus()==0 && bean.getStatus() <= 0) {
                            pay1.setText(bean.getInfo().getMoney()+"元");
                            money=""+bean.getInfo().getMoney();
                        }

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // After a network failure money also stays "0" until another row or period
                        // tap triggers a new re-price.
                        Toast.makeText(FunctionalPaymentActivity.this,"网络连接失败，请检查网络后重新操作!",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //支付宝支付
    private void Loginss(String paytypes) {
        // Creates an Alipay order from the student id, the joined type codes, the period and the
        // last shown price; the response body is passed whole to AliPay as the order string.
        HashMap<String, String> map = new HashMap<>();
        map.put("stunoo",studentid);
        map.put("paytype",paytypes);
        map.put("last_time",shijian);
        map.put("money",money);
        map.put("token",App_token);

        OkGo.post("http://api.campus.example/api/functionalipay")
                .tag(this)
                .params(map)
                .isMultipart(true)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // OkGo delivers this callback on the UI thread, so AliPay moves the
                        // blocking payV2 call onto its own thread.
                        AliPay(s);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(FunctionalPaymentActivity.this,"网络连接失败，请检查网络后重新操作!",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //微信支付
    private void WxPayLoginss(String paytypes) {
        // Creates a WeChat prepay order with the same parameters as Loginss; the JSON reply
        // carries the fields that a PayReq needs.
        HashMap<String, String> map = new HashMap<>();
        map.put("stunoo",studentid);
        map.put("paytype",paytypes);
        map.put("last_time",shijian);
        map.put("money",money);
        map.put("token",App_token);

        OkGo.post("http://api.campus.example/api/functionwechat")
                .tag(this)
                .params(map)
                .isMultipart(true)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        // The six reply fields go to WXPay unchanged and in this order.
                        WXPayStartsBean bean=gson.fromJson(s,WXPayStartsBean.class);
                        String appid=bean.getAppid();
                        String partnerid=bean.getPartnerid();
                        String prepayid=bean.getPrepayid();
                        String nonce_str=bean.getNoncestr();
                        String sign=bean.getSign();
                        String timestamp=bean.getTimestamp();
                        WXPay(appid,partnerid,prepayid,nonce_str,sign,timestamp);

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(FunctionalPaymentActivity.this,"网络连接失败，请检查网络后重新操作!",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**微信支付业务*/
    private void WXPay(final String appid , final String partnerid, final String prepayid, final String nonce_str, final String sign, final String timestamp) {
        // Builds the PayReq and sends it on a new thread through the iwxapi registered in
        // initView.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                // packageValue is the fixed "Sign=WXPay" that WeChat's app-pay request uses; the
                // other fields come unchanged from the functionwechat reply, and sign has to match
                // them.
                request.packageValue = "Sign=WXPay";
                request.nonceStr= nonce_str;
                request.timeStamp= timestamp;
                request.sign= sign;
                iwxapi.sendReq(request);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
