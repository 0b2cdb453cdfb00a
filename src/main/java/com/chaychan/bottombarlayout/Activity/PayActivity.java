/*
 * Shows the order amount, lets the user pick WeChat Pay or Alipay, and starts the chosen payment.
 * The amount and order id come from the launching intent, and the login token comes from shared
 * preferences, all read in initView. Pressing pay posts the order to a server endpoint for the
 * chosen channel, and the reply is handed to that channel's SDK. For Alipay, the SDK call blocks
 * on a worker thread and its result returns through mHandler on the main thread, which shows a
 * toast and closes the screen. For WeChat, the request is sent from a worker thread and no result
 * is handled here.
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
import com.chaychan.bottombarlayout.Base.BaseActivityMvp;
import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Base.WxPayBean;
import com.chaychan.bottombarlayout.Presenter.LoginPresenter;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PayActivity extends BaseActivityMvp{
    private RelativeLayout setting;
    private TextView pay;
    private LinearLayout sj;
    private LinearLayout sj1;
    private ImageView iv5,iv6;
    private String AppToken,UserId;
    /**
     * Filled from intent extras in initView; Pay_mas is the amount shown and sent as payAmount,
     * and OrderId is sent as orderNums.
     */
    private String DataJson,Address_id,Pay_mas,User_id,OrderId;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private TextView tv5;
    /**
     * "1" selects WeChat and "2" selects Alipay; the default "1" matches the checkmark icons set
     * in initView.
     */
    private  String paytype="1";
    private IWXAPI iwxapi;//微信支付
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private String PayAmount;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is the map returned by PayTask.payV2; both branches close the activity,
                // and only the toast text differs.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                }
                // Authorization counts as successful only when the status is "9000" and the result
                // code is also "200"; the auth code is shown in either case.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_card1;
    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        //获取token
        perferncesUtils=new SharedPreferencesUtil(PayActivity.this);
        // Missing values default to "", which makes the later Authorization header just "Bearer ".
        AppToken=perferncesUtils.getValue("ShoppingToken","");
        UserId=perferncesUtils.getValue("ShoppingUserId","");

        // Registration has to happen before WXPay calls iwxapi.sendReq, so it is done once here,
        // when the screen is built.
        iwxapi= WXAPIFactory.createWXAPI(this,null);
        iwxapi.registerApp("YOUR_WX_APP_ID");

        gson=new Gson();
        //获取Bundle
        Bundle bundle=getIntent().getExtras();
        //获取Bundle中的数据
        DataJson=bundle.getString("DataJson");
        Address_id=bundle.getString("Address_id");
        Pay_mas=bundle.getString("Pay_mas");
        User_id=bundle.getString("User_id");
        OrderId=bundle.getString("orderId");

        sj1=(LinearLayout)findViewById(R.id.sj1);
        sj=(LinearLayout)findViewById(R.id.sj);

        iv5=(ImageView)findViewById(R.id.iv5);
        iv6=(ImageView)findViewById(R.id.iv6);

        setting=(RelativeLayout)findViewById(R.id.setting);

        tv5=(TextView)findViewById(R.id.tv5);
        pay=(TextView)findViewById(R.id.pay);
        // The same icon pair as the WeChat branch of widgetClick, so the screen opens with WeChat
        // selected to match paytype "1".
        iv5.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
        iv6.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
        tv5.setText("\u00A5:"+Pay_mas);


    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }


    @Override
    public void setListener() {
        // Both payment rows, the pay button and the back bar pass their clicks to this activity.
        sj.setOnClickListener(this);
        sj1.setOnClickListener(this);
        pay.setOnClickListener(this);
        setting.setOnClickListener(this);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.setting:
                finish();
                break;
            case R.id.sj: //微信
                 // Selecting a row swaps the two icons so that exactly one shows the selected
                 // checkmark.
                 paytype="1";
                 iv5.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                 iv6.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                 break;

            case R.id.sj1:
                 paytype="2";
                 iv5.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                 iv6.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                 break;

            case R.id.pay:
                 try{
                     // An empty amount sends nothing; a null amount makes equals throw, and the
                     // catch below only logs it, so no request is made either way.
                     if(!Pay_mas.equals("")){
                         if(paytype.equals("1")){
                             WxPay();
                         }else{
                             ALipayPay();
                         }
                     }
                     }catch (Exception er){
                     er.printStackTrace();
                 }
                 break;
        }
    }

    //支付宝支付
    private void ALipayPay(){
        // The server is expected to return the Alipay order string; an empty body is treated as
        // out of stock, and any other body goes unchanged to AliPay.
        OkGo.<String>post("https://shop.example/mall/alipay/money")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization","Bearer "+AppToken)
                .params("orderNums",""+OrderId)
                .params("payAmount",""+Pay_mas)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if(TextUtils.isEmpty(s)){
                            Toast.makeText(PayActivity.this,"商品库存不足!",Toast.LENGTH_SHORT).show();
                        }else {
                            AliPay(s);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(PayActivity.this,"支付失败!",Toast.LENGTH_SHORT).show();
                    }
                });

    }


    //微信支付
    private void WxPay(){
        // The reply is parsed as WxPayBean: code 200 carries the signed fields for the WeChat
        // request, 1021 shows the out-of-stock toast, and any other code shows the failure toast.
        OkGo.<String>post("https://shop.example/mall/wxpay/moneyhome")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization","Bearer "+AppToken)
                .params("orderNums",""+OrderId)
                .params("payAmount",""+Pay_mas)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // This callback runs after widgetClick has returned, so its try/catch does
                        // not cover a parse failure here.
                        WxPayBean wxPayBean=gson.fromJson(s, WxPayBean.class);
                        if(wxPayBean.getCode()==200){
                            String appid =wxPayBean.getData().getAppid();
                            String partnerid = wxPayBean.getData().getPartnerid();
                            String prepayid = wxPayBean.getData().getPrepayid();
                            String noncestr= wxPayBean.getData().getNoncestr();
                            String sign = wxPayBean.getData().getSign();
                            String timestamp = wxPayBean.getData().getTimestamp();
                            WXPay(appid,partnerid,prepayid,noncestr,sign,timestamp);

                        }else if(wxPayBean.getCode()==1021){
                            Toast.makeText(PayActivity.this,"商品库存不足!",Toast.LENGTH_SHORT).show();

                        }else{
                            Toast.makeText(PayActivity.this,"支付失败!",Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(PayActivity.this,"支付失败!",Toast.LENGTH_SHORT).show();
                    }
                });

    }

    //微信调用支付
    private void WXPay(String appid,String partnerid,String prepayid,String nonce_str,String sign,String timestamp){
        // Copies into final locals so the anonymous Runnable can capture them.
        final  String Appid=appid;
        final  String Partnerid=partnerid;
        final  String Prepayid=prepayid;
        final  String Nonce_str=nonce_str;
        final  String Timestamp=timestamp;
        final  String Sign=sign;
        Runnable payRun = new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = Appid;
                req.partnerId=Partnerid;
                req.prepayId=Prepayid;
                // The WeChat SDK requires this fixed package value for app payments.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = Nonce_str;
                req.timeStamp = Timestamp;
                req.sign = Sign;
                iwxapi.sendReq(req);
            }
        };
        // The request is sent from a new thread; nothing is posted to mHandler, so this screen
        // stays open afterward.
        Thread payThread = new Thread(payRun);
        payThread.start();
    }


    //支付宝调用支付
    private void AliPay(final String orderInfo){

        final  String AlipayOrderInfo=orderInfo;
        Runnable payRun = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // payV2 blocks until the user leaves the Alipay UI, which is why it runs on its
                // own thread; true asks the SDK to show its loading view.
                Map<String, String> result = alipay.payV2(AlipayOrderInfo, true);
                Log.i("msp", result.toString());

                // Tagged SDK_PAY_FLAG so that handleMessage builds a PayResult from the map.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRun);
        payThread.start();
    }

}
