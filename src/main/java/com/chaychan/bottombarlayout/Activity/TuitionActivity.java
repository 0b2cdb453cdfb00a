/*
 * Lets the logged-in student pay a fee through Alipay. The "type" extra from the launching intent
 * ("1", "2" or "3") picks the label shown in tv6 and the "types"/"title" pair sent to the server.
 * Tapping tv1 reads the amount from tv3 and posts it, together with profile values stored in
 * SharedPreferences, to the payment endpoint. The order string returned in SchoolpayBean.getInfo()
 * goes to the Alipay SDK on a worker thread. The SDK result comes back to the UI thread through
 * mHandler, which shows a success or failure toast.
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
import com.chaychan.bottombarlayout.Bean.SchoolpayBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class TuitionActivity extends BaseActivity {
    private RelativeLayout setting;
    private String type;
    private TextView tv1;
    private TextView tv3;
    private TextView tv6;
    private LinearLayout sj1;
    private LinearLayout sj2;
    private LinearLayout sj3;
    private ImageView iv1;
    private ImageView iv2;
    private IWXAPI iwxapi;
    private String sid;
    private String userId;
    private String studentid;
    private String classid;
    private String classname;
    private String studentname;
    private String money;
    private String stuname;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    /**
     * Holds "1" or "2". The sj1 and sj3 rows set it, and widgetClick checks it before calling
     * Logins.
     */
    private String paytype="1";//默认支付宝
    private String types;
    private String title;
    /**
     * Message codes that tell mHandler how to read msg.obj. AliPay posts its result under
     * SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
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
                        Toast.makeText(TuitionActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TuitionActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(TuitionActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(TuitionActivity.this,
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
        return R.layout.activity_tuitionfee_jump;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //创建IWAPI 传入appid
        iwxapi  =WXAPIFactory.createWXAPI(this,null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        gson=new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        //接收数据
        sid=perferncesUtils.getValue("schoolid", "");
        studentid=perferncesUtils.getValue("studentid", "");
        classid=perferncesUtils.getValue("classid", "");
        classname=perferncesUtils.getValue("classname", "");
        studentname=perferncesUtils.getValue("studentname", "");
        userId=perferncesUtils.getValue("userId", "");
        stuname=perferncesUtils.getValue("stuname", "");
        // The launching intent must carry a "type" extra, and TuitionFeeActivity supplies "1", "2"
        // or "3". Without extras, or with a missing "type", the getExtras() call or the
        // type.equals calls below would throw.
        type=getIntent().getExtras().getString("type");
        //控件获取
        setting=findViewById(R.id.setting);
        tv1=findViewById(R.id.tv1);
        tv3=findViewById(R.id.tv3);
        tv6=findViewById(R.id.tv6);
        sj1=findViewById(R.id.sj1);
        sj2=findViewById(R.id.sj2);
        sj3=findViewById(R.id.sj3);
        iv1=findViewById(R.id.iv1);
        iv2=findViewById(R.id.iv2);
        //赋值
        if(type.equals("1")){//学费
            tv6.setText("学费");
        }else if(type.equals("2")){
            tv6.setText("住宿费");
        }else if(type.equals("3")){
            tv6.setText("书费");
        }
        // The Alipay row's check icon starts selected, to match the default paytype "1".
        iv1.setBackgroundResource(R.mipmap.ic_common_right_selected);
        iv2.setBackgroundResource(R.mipmap.ic_common_right_default);
    }

    @Override
    public void setListener() {
        // Only the back row, the pay button tv1 and the two payment-method rows sj1 and sj3 react
        // to clicks.
        setting.setOnClickListener(this);
        tv1.setOnClickListener(this);
        sj1.setOnClickListener(this);
        sj3.setOnClickListener(this);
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
            case R.id.tv1:
                // The amount is trimmed and sent as typed, so " 120 " becomes "120". A blank field
                // stops here with a toast.
                money=tv3.getText().toString().trim();
                if(money.equals("")){
                    Toast.makeText(TuitionActivity.this,"金额不为空！",Toast.LENGTH_SHORT).show();
                }else {
                    // Each fee type maps to a server code and a title prefix. For example, type
                    // "2" sends "zhusufei" with the prefix "住宿费支付".
                    if(type.equals("1")){//学费
                        types="xuefei";
                        title="学费支付";
                        if(paytype.equals("1")){
                            Logins(types,title);
                        }
                    }else if(type.equals("2")){
                        types="zhusufei";
                        title="住宿费支付";
                        if(paytype.equals("1")){
                            Logins(types,title);
                        }
                    }else if(type.equals("3")){
                        types="shufei";
                        title="书费支付";
                        if(paytype.equals("1")){
                            Logins(types,title);
                        }
                    }
                }
                break;
            case R.id.sj1://支付宝支付
                paytype="1";
                iv1.setBackgroundResource(R.mipmap.ic_common_right_selected);
                iv2.setBackgroundResource(R.mipmap.ic_common_right_default);
                break;
            case R.id.sj3://微信支付
                paytype="2";
                iv1.setBackgroundResource(R.mipmap.ic_common_right_default);
                iv2.setBackgroundResource(R.mipmap.ic_common_right_selected);
                break;
        }
    }

    //支付宝支付
    private  void Logins(String paytype,String type){
        HashMap<String,String> map=new HashMap<>();
        map.put("sid",sid);
        map.put("uid",userId);
        map.put("money",money);
        map.put("school",studentname);
        map.put("class",classname);
        map.put("student",stuname);
        map.put("stu_id",studentid);
        map.put("type",paytype);
        map.put("title",type+"-"+studentname+"-"+classname);
        // The request is a multipart POST tagged with this activity, so OkGo can find it by that
        // tag.
        OkGo.<String>post("https://api.school-pay.example/pay/solution")
                .tag(this)
                .params(map)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response JSON is parsed into SchoolpayBean, and its info string is
                        // passed unchanged to AliPay as the order info.
                        SchoolpayBean schoolpayBean=gson.fromJson(s,SchoolpayBean.class);
                        String bookingInfo=schoolpayBean.getInfo();
                        AliPay(bookingInfo);//唤起支付宝
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Every request failure shows this same fixed message, whatever the cause.
                        Toast.makeText(TuitionActivity.this,"该学校尚未开通此功能!",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void upProgress(long l, long l1, float v, long l2) {
                    }
                });
    }

    //微信支付
    private void WXPay(final String appid, final String partnerid, final String prepayid, final String noncestr, final String sign, final String timeStamp){
        // 向微信服务器发起支付请求
        Runnable run = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq(); //调起微信APP的对象
                // 下面是设置必要的参数
                request.appId = appid;
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                request.packageValue = "Sign=WXPay";
                request.nonceStr = noncestr;
                request.timeStamp = timeStamp;
                request.sign = sign;
                iwxapi.sendReq(request);//发送调起微信的请求
            }
        };
        Thread payThread = new Thread(run);
        payThread.start();
    }
    //支付宝支付
    private void AliPay(final String orderInfo){
        /**
         * 完整的符合支付宝参数规范的订单信息
         * orderinfo 从服务端获取
         */

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(TuitionActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The message carries the raw result map that PayResult unpacks in handleMessage.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
