/*
 * Pays for an order through WeChat Pay or Alipay. initView reads the stored token and the order,
 * amount and shop id passed in the intent, marks the WeChat option as selected, and asks which
 * payment kinds the shop accepts. The sj and sj1 rows switch paytype between "1" (WeChat) and "2"
 * (Alipay), and the pay button posts the order number and amount to the matching endpoint. WeChat
 * data is turned into a PayReq and sent through IWXAPI. The Alipay order string is paid on a
 * worker thread, and its result comes back through mHandler, which toasts the outcome and closes
 * the screen.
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
import com.chaychan.bottombarlayout.Bean.Sumbit1Bean;
import com.chaychan.bottombarlayout.Presenter.LoginPresenter;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class Pay1Activity extends BaseActivityMvp {


    /**
     * what codes for mHandler messages; AliPay sends SDK_PAY_FLAG with the result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Bearer token sent in the Authorization header of every OkGo request in this class.
     */
    private String AppToken;
    private SharedPreferencesUtil perferncesUtils;
    private String UserId;
    /**
     * Values from the intent extras: OrderId comes from the DataJson key and is sent as orderNums;
     * Pay_mas is the amount string that is both shown and sent as payAmount; User_id is sent as
     * shopId.
     */
    private String Address_id,Pay_mas, OrderId,User_id,DataJson;
    private LinearLayout sj, sj1;
    private RelativeLayout setting;
    /**
     * The selected method. It starts as "1" to match the WeChat icon that initView marks as
     * selected.
     */
    private TextView tv5;    private String paytype="1";
    private Gson gson;
    /**
     * Per-method flags copied from a successful shopPay reply; they stay 0 until that reply
     * arrives.
     */
    private int ZfbPay, WxPay, CardPay;
    private ImageView iv5, iv6; private String PayAmount;   private IWXAPI iwxapi; private TextView pay;


    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void initParms(Bundle params) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_shoppinpay;
    }

    @Override
    protected void HuaWeiVirtualButton() {


    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        perferncesUtils=new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        // The API has to be created and registered here, before WXPay calls sendReq on it.
        iwxapi = WXAPIFactory.createWXAPI(this, null); //初始化微信api
        iwxapi.registerApp("YOUR_WX_APP_ID");
        // This second read replaces the ShoppingUserId value taken above, so UserId ends up
        // holding the UserId preference.
        UserId = perferncesUtils.getValue("UserId", "");
        gson = new Gson();
        // getExtras is used right away, so the launching intent has to carry these extras.
        Bundle bundle = getIntent().getExtras();
        OrderId = bundle.getString("DataJson");
        Address_id = bundle.getString("Address_id");
        Pay_mas = bundle.getString("Pay_mas");
        User_id = bundle.getString("User_id");
        sj1 = (LinearLayout)findViewById(R.id.sj1);
        sj = (LinearLayout)findViewById(R.id.sj);
        iv5 = (ImageView)findViewById(R.id.iv5);
        iv6 = (ImageView)findViewById(R.id.iv6);
        setting = (RelativeLayout)findViewById(R.id.setting);
        tv5 = (TextView)findViewById(R.id.tv5);
        pay = (TextView)findViewById(R.id.pay);
        // Example: a Pay_mas of 12.50 is shown as ¥:12.50.
        tv5.setText("¥:"+Pay_mas);
        iv5.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
        iv6.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);

        // Starts the shop-method query as soon as the views exist; the reply arrives
        // asynchronously.
        postByOkGo1();
    }

    @Override
    public void setListener() {
        sj.setOnClickListener(this);
        sj1.setOnClickListener(this);
        pay.setOnClickListener(this);
        setting.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {     case R.id.setting:
            finish();
            break;
            case R.id.sj:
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
                // An empty amount makes the tap do nothing. Otherwise paytype alone picks the
                // endpoint, and any value other than "1" goes to Alipay.
                if (!Pay_mas.equals("")){
                    if (TextUtils.equals(paytype, "1")) {
                        WxPay();
                    } else {
                        ALipayPay();
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * The three flags are set only when the reply code is 200. On any other code or on an error
     * they keep their earlier values, which are 0 on first load.
     */
    private void postByOkGo1() {
        //获取商家支持的支付方式
        OkGo.<String>post("http://mshop.mall.example/mall/order/shopPay")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)


                .params("shopId", "" + User_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Sumbit1Bean addressBean = gson.fromJson(s, Sumbit1Bean.class);
                        if (addressBean.getCode() == 200) {
                            ZfbPay = addressBean.getData().getZfbPay();
                            WxPay = addressBean.getData().getWxPay();
                            CardPay = addressBean.getData().getCardPay();
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Posts the order number and amount. A 200 reply carries the signed fields that WXPay copies
     * into a PayReq; 1021 shows the out-of-stock toast, and any other code or a network error
     * shows the failure toast.
     */
    private void WxPay() {
        //获取微信数据
        OkGo.<String>post("http://mshop.mall.example/mall/wxpay/moneyhome")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)

                .params("orderNums", "" + OrderId)
                .params("payAmount", "" + Pay_mas)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        WxPayBean wxPayBean = gson.fromJson(s, WxPayBean.class);
                        if (wxPayBean.getCode() == 200) {

                            String appid = wxPayBean.getData().getAppid();
                            String partnerid = wxPayBean.getData().getPartnerid();
                            String prepayid = wxPayBean.getData().getPrepayid();
                            String noncestr = wxPayBean.getData().getNoncestr();
                            String sign = wxPayBean.getData().getSign();
                            String timestamp = wxPayBean.getData().getTimestamp();
                            // Arguments are passed in the order WXPay declares them, with sign
                            // before timestamp.
                            WXPay(appid, partnerid, prepayid, noncestr, sign, timestamp);
                        }else if (wxPayBean.getCode() == 1021) {
                            Toast.makeText(Pay1Activity.this, "商品库存不足!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Pay1Activity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(Pay1Activity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds and sends the request on a new thread. sendReq hands the payment to the WeChat app,
     * and the screen stays open after the call.
     */
    private void WXPay(String appid, String partnerid, String prepayid, String nonce_str, String sign, String timestamp) {


        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayReq req = new PayReq();
                req.appId = appid; //微信appid
                req.partnerId = partnerid;  //商户的id
                req.prepayId = prepayid;//预支付订单
                // packageValue is the fixed value the WeChat SDK takes for app payments; every
                // other field is copied unchanged from the server reply.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = nonce_str;//返回的随机字符串
                req.timeStamp = timestamp;//时间戳
                req.sign = sign;//签名
                iwxapi.sendReq(req);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * This endpoint's body is used as the Alipay order string itself rather than parsed as JSON.
     * An empty body is reported as out of stock, and anything else is passed to AliPay unchanged.
     */
    private void    ALipayPay() {
        OkGo.<String>post("http://mshop.mall.example/mall/alipay/money")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)


                .params("orderNums", "" + OrderId)
                .params("payAmount", "" + Pay_mas)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (TextUtils.isEmpty(s)) {
                            Toast.makeText(Pay1Activity.this, "商品库存不足!", Toast.LENGTH_SHORT).show();
                        } else {

                            AliPay(s);

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(Pay1Activity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                    }
                });
    } private void AliPay(final String   orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on this worker
                // thread rather than the main thread.
                PayTask alipay = new PayTask(Pay1Activity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map travels as msg.obj so that mHandler can handle it on the main
                // thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * The handler is created as a field while the activity is built on the main thread, so
     * handleMessage runs there and can show toasts and call finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Any status other than 9000 gets the failure toast; both branches close the
                // screen.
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
                        Toast.makeText(Pay1Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();

                    } else {

                        Toast.makeText(Pay1Activity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                }
                // Reads the auth status and code from the map in the same way. Success needs both
                // checks to pass, and the auth code is shown in either case.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(Pay1Activity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(Pay1Activity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
