/*
 * A payment screen: it reads the saved login token and student data, lets the user choose one of
 * two payment channels, and on Pay asks the server to create an order for the fixed amount in
 * money. For Alipay, the server's response body goes straight to the Alipay SDK on a worker
 * thread, and the result comes back through mHandler to show a toast on the UI thread. For WeChat,
 * the response is parsed into signing fields and sent to the WeChat SDK. That last step uses the
 * iwxapi instance, which initView creates and registers. The paytype field is shared state:
 * widgetClick sets it and the Pay click reads it.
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
import com.chaychan.bottombarlayout.Bean.WXPayStartsBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class StudentsCardActivity extends BaseActivity
{
    private RelativeLayout setting;
    private TextView pay,tv5;
    private ImageView iv5,iv6;
    private LinearLayout sj,sj1,sj3;
    /**
     * Amount sent as the "money" parameter by both order requests; the Pay click does nothing when
     * this is empty.
     */
    private String money="10";
    private String title = "学生补卡支付";
    /**
     * "1" selects Alipay and any other value selects WeChat; it starts as "1" to match the icons
     * set in initView.
     */
    private String paytype="1";
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Filled from SharedPreferences in initView, each defaulting to "" when absent; App_token and
     * studentid go into the order requests and studentname is shown in tv5.
     */
    private String App_token,sid,studentid,classid,classname,studentname,userId,stuname;
    private Gson gson;
    /**
     * Values for Message.what, telling mHandler whether msg.obj holds a payment result or an
     * authorization result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private IWXAPI   iwxapi;

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread even though AliPay posts from a worker thread, which lets the toasts below be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in AliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // Only the exact status "9000" counts as success; any other status, including
                    // null, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(StudentsCardActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(StudentsCardActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // Success needs both status "9000" and result code "200"; the auth code is
                    // shown in the toast either way.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(StudentsCardActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(StudentsCardActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    public int bindLayout() {
        return R.layout.activity_card;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The WeChat API object must be created and registered here, before any Pay click, because
        // WXPay sends its request through iwxapi.
        iwxapi= WXAPIFactory.createWXAPI(StudentsCardActivity.this,null);
        iwxapi.registerApp("YOUR_WX_APP_ID");

        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        // Each value falls back to "" when nothing was saved, so a missing token is sent as an
        // empty string rather than failing here.
        App_token = perferncesUtils.getValue("App_token", "");
        sid = perferncesUtils.getValue("schoolid", "");
        studentid = perferncesUtils.getValue("studentid", "");
        classid = perferncesUtils.getValue("classid", "");
        classname = perferncesUtils.getValue("classname", "");
        studentname = perferncesUtils.getValue("studentname", "");
        userId = perferncesUtils.getValue("userId", "");
        stuname = perferncesUtils.getValue("stuname", "");
        setting=(RelativeLayout)findViewById(R.id.setting);

        pay=(TextView)findViewById(R.id.pay);
        sj1=(LinearLayout)findViewById(R.id.sj1);
        sj=(LinearLayout)findViewById(R.id.sj);
        sj3=(LinearLayout)findViewById(R.id.sj3);
        iv5=(ImageView) findViewById(R.id.iv5);
        iv6=(ImageView) findViewById(R.id.iv6);

        tv5=(TextView) findViewById(R.id.tv5);
        tv5.setText("学生姓名:"+studentname);
        // Marks the Alipay row as selected, matching the default paytype "1".
        iv5.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
        iv6.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
    }


    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void setListener() {
        // The activity is the click listener for each view; the clicks are handled by the id
        // switch in widgetClick.
        setting.setOnClickListener(this);
        pay.setOnClickListener(this);
        iv5.setOnClickListener(this);
        iv6.setOnClickListener(this);
        sj.setOnClickListener(this);
        sj1.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId())
        {
            case R.id.setting:
                finish();

                break;
            case R.id.iv5:
            // Tapping either the icon or its row selects the same channel and swaps which icon
            // shows the checked image.
            case R.id.sj:
                paytype="1";
                iv5.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                iv6.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                break;
            case R.id.iv6:
            case R.id.sj1:
                paytype="2";
                iv5.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                iv6.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                break;
            case R.id.pay:
                // paytype "1" pays with Alipay, otherwise with WeChat
                if(!money.equals("")) {
                    if(paytype.equals("1")) {
                        Logins();
                    }
                    else
                    {
                        WXLogins();
                    }
                }

                break;
        }
    }


    /**
     * Posts a multipart form to the Alipay order endpoint. The "paytype" parameter is always "5"
     * here, whatever the local paytype field holds. On success, the body is handed unchanged to
     * AliPay as the order string.
     */
    private void Logins()
    {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("token",App_token);
        parms.put("stunoo",studentid);
        parms.put("paytype","5");
        parms.put("money", money);
        OkGo.<String>post("https://api.school-app.example/api/functionandbkalipay")
                .tag(this)
                .params(parms)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String res, Call call, Response response) {
                        // The raw response text is used as the order info, so the server must
                        // return the ready-to-use order string and not JSON wrapping it.
                        AliPay(res);

                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any network or HTTP failure only shows a toast; no order is started and
                        // nothing is retried.
                        Toast.makeText(StudentsCardActivity.this, "支付失败，请检查网络!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }


    /**
     * Same request as Logins but to the WeChat endpoint; the response is expected to be JSON that
     * maps onto WXPayStartsBean.
     */
    private void WXLogins()
    {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("token",App_token);
        parms.put("stunoo",studentid);
        parms.put("paytype","5");
        parms.put("money", money);
        OkGo.<String>post("https://api.school-app.example/api/functionandbkwechat")
                .tag(this)
                .params(parms)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String res, Call call, Response response) {
                        Log.v("wx",""+res);
                            WXPayStartsBean mWxpay;
                            // Malformed JSON is caught, and Gson returns null for an empty body,
                            // so both cases reach the failure toast below instead of throwing.
                            try {
                                mWxpay = gson.fromJson(res,WXPayStartsBean.class);
                            } catch (JsonSyntaxException ex) {
                                mWxpay = null;
                            }
                            if (mWxpay == null) {
                                Toast.makeText(StudentsCardActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String appId = mWxpay.getAppid();
                            String partnerId = mWxpay.getPartnerid();
                            String prepayId = mWxpay.getPrepayid();
                            String nonceStr = mWxpay.getNoncestr();
                            String sign = mWxpay.getSign();
                            String timeStamp = mWxpay.getTimestamp();
                        // Each field is passed through as a string without checks; a field missing
                        // from the JSON arrives as null in the PayReq.
                        WXPay(appId,partnerId,prepayId,nonceStr,sign,timeStamp);

                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(StudentsCardActivity.this, "支付失败，请检查网络!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }


    /**
     * Builds a WeChat PayReq from the server's signed fields and sends it from a new thread; no
     * result is handled in this method.
     */
    private void WXPay(final String appid, final String partnerid, final String prepayid, final String nonce_str, final String sign, final String timestamp)
    {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                // Fixed package value that goes with the server-computed signature in the request.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = nonce_str;
                req.timeStamp = timestamp;
                req.sign = sign;
                iwxapi.sendReq(req);

            }
        };
        new Thread(payRunnable).start();
    }

    private void AliPay(final String orderInfo)
    {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs inside this worker
                // Runnable and not on the UI thread.
                PayTask alipay = new PayTask(StudentsCardActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result cannot be shown from this thread, so it is posted to mHandler as
                // SDK_PAY_FLAG for the toast in handleMessage.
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
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }


}
