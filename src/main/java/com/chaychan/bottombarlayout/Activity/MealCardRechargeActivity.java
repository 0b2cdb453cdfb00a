/*
 * Recharges a student's meal card or water card by sending an amount to a payment server and
 * handing the reply to the Alipay or WeChat SDK. The user chooses a preset amount or types a
 * custom one, and chooses Alipay or WeChat. Tapping pay checks the amount and posts the student
 * id, token and amount to the endpoint that MyType last stored in url. An Alipay order is paid on
 * a worker thread, and its result comes back through mHandler on the UI thread. A WeChat order is
 * passed to IWXAPI. initView must call MyType before any payment, because url is set only there.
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

public class MealCardRechargeActivity extends BaseActivity implements IWXAPIEventHandler {
    private RelativeLayout setting;

    private TextView tv_title,tv_pay,tv1,tv2,tv3,tv4,tv5,tv6,tv7;

    private ImageView iv1,iv2;

    private LinearLayout sj,sj1,sj3;

    /**
     * money holds the preset amount and is emptied when the custom tile is chosen. intput is read
     * from tv7 each time pay is tapped. url and types are written by MyType. type, mywx and myzfb
     * come from the launching intent's extras.
     */
    private String types,sid,studentid,classid,studentname,classname,stuname,App_token,type,mywx,myzfb,money = "",userId="", url ,intput = "",title = "餐卡支付";

    private SharedPreferencesUtil perferncesUtils;

    /**
     * Besides "1" and "2", initView sets "0" when Alipay is hidden. Every check in this class
     * compares only against "1", so "0" takes the WeChat path both in MyType and on pay.
     */
    private String paytype = "1";//支付方式：1.支付宝 2.微信

    /**
     * Holds the preset amount parsed as an integer, and is used only for the 10 to 500 range check
     * before sending.
     */
    private int nummoney;

    /**
     * Shown as soon as pay is tapped. Each branch after that dismisses it, whether it rejects
     * input, gets a server reply or gets a network error, so no path leaves it spinning.
     */
    private LoadingDialog loadingDialog;

    /**
     * Value of Message.what that AliPay posts to mHandler with the Alipay result map.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Handled by mHandler for an authorization result map, but nothing in this file posts it.
     */
    private static final int SDK_AUTH_FLAG = 2;

    private Gson gson;

    /**
     * Created and registered in initView, then used by WXPay to send the payment request to
     * WeChat.
     */
    private IWXAPI iwxapi;


    @Override
    public int bindLayout() {
        return R.layout.activity_card_meal;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, which
     * is the UI thread. This lets the Alipay worker thread post results here and show toasts
     * safely.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The obj is the map returned by PayTask.payV2 in AliPay. PayResult wraps it
                    // to read the status fields.
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(map);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Success is reported only for status "9000". Any other status, including an
                    // empty one, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MealCardRechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MealCardRechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    // A success toast needs both status "9000" and result code "200". Either toast
                    // shows the auth code.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(MealCardRechargeActivity.this, "授权成功\n" + String
                                .format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MealCardRechargeActivity.this, "授权失败" + String
                                .format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    public void widgetClick(View v) {
        // Every view registered in setListener comes here. Preset tiles write money, payment rows
        // write paytype, and tv_pay reads both.
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            // Selecting a payment row must call MyType again so that url points at the endpoint
            // matching the new paytype.
            case R.id.sj:
                paytype = "1";
                MyType(paytype);
                break;
            case R.id.sj1:
                paytype = "2";
                MyType(paytype);
                break;
            // Each preset tile sets money, clears and hides tv7, and highlights only itself.
            // Clearing tv7 matters: on pay an empty tv7 sends the flow down the preset branch, so
            // a custom amount typed earlier is never sent by mistake.
            case R.id.tv1://1
                money = "10";
                tv7.setText("");
                tv1.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv7.setVisibility(View.GONE);

                tv1.setTextColor(getResources().getColor(R.color.white));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                tv4.setTextColor(getResources().getColor(R.color.black_home));
                tv5.setTextColor(getResources().getColor(R.color.black_home));
                tv6.setTextColor(getResources().getColor(R.color.black_home));
                break;
            case R.id.tv2://2
                money = "20";
                tv7.setText("");

                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv7.setVisibility(View.GONE);

                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.white));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                tv4.setTextColor(getResources().getColor(R.color.black_home));
                tv5.setTextColor(getResources().getColor(R.color.black_home));
                tv6.setTextColor(getResources().getColor(R.color.black_home));
                break;
            case R.id.tv3://3
                money = "30";
                tv7.setText("");
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv7.setVisibility(View.GONE);

                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.white));
                tv4.setTextColor(getResources().getColor(R.color.black_home));
                tv5.setTextColor(getResources().getColor(R.color.black_home));
                tv6.setTextColor(getResources().getColor(R.color.black_home));
                break;
            case R.id.tv4://4
                money = "50";
                tv7.setText("");
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv7.setVisibility(View.GONE);

                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                tv4.setTextColor(getResources().getColor(R.color.white));
                tv5.setTextColor(getResources().getColor(R.color.black_home));
                tv6.setTextColor(getResources().getColor(R.color.black_home));
                break;
            case R.id.tv5://5
                money = "100";
                tv7.setText("");
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv7.setVisibility(View.GONE);

                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                tv4.setTextColor(getResources().getColor(R.color.black_home));
                tv5.setTextColor(getResources().getColor(R.color.white));
                tv6.setTextColor(getResources().getColor(R.color.black_home));
                break;
            // The custom tile shows tv7 and empties money, so pay must take the amount from tv7.
            // The text already in tv7 is kept.
            case R.id.tv6://6
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv3.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv4.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv5.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv6.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv7.setVisibility(View.VISIBLE);
                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                tv3.setTextColor(getResources().getColor(R.color.black_home));
                tv4.setTextColor(getResources().getColor(R.color.black_home));
                tv5.setTextColor(getResources().getColor(R.color.black_home));
                tv6.setTextColor(getResources().getColor(R.color.white));
                money = "";
                break;
            case R.id.tv_pay:
                // Whether the trimmed custom text is empty decides the branch. Empty uses money
                // from a preset tile, and non-empty uses the typed amount.
                intput = tv7.getText().toString().trim();
                loadingDialog.show();
                if (intput.equals("")){
                    try{
                        // An empty money here means no preset is selected and nothing was typed,
                        // for example right after choosing the custom tile.
                        if(!money.equals("")){
                            nummoney = Integer.parseInt(""+money);
                            // The bounds are inclusive. The presets 10, 20, 30, 50 and 100 all
                            // pass, for example "50" parses to 50 and is sent as "50".
                            if (nummoney>=10 && nummoney<= 500){
                                // Only "1" selects Alipay, so both "2" and "0" go to WeChat.
                                if (paytype.equals("1")) {
                                    Logins(money);
                                }else {
                                    LoginsWXPay(money);
                                }
                            }else {
                                loadingDialog.dismiss();
                                Toast.makeText(this,"自定义金额大于10小于500!",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            loadingDialog.dismiss();
                            Toast.makeText(this,"金额不能为空！",Toast.LENGTH_SHORT).show();
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        if (paytype.equals("1")) {
                            Logins(money);
                        }else {
                            LoginsWXPay(money);
                        }
                    }
                }else {
                    try{
                        // The typed text is parsed as a double, so decimals are accepted. For
                        // example, "12.5" falls between 10 and 300 and is sent exactly as typed.
                        double custom = Double.parseDouble(""+intput);
                        // The custom amount is rejected when it is below 10 or above 300.
                        // For example, 300 is sent and 301 is refused.
                        if (custom<10 || custom>300 ){
                            loadingDialog.dismiss();
                            Toast.makeText(this,"自定义金额大于10小于300切不能等于0!",Toast.LENGTH_SHORT).show();
                        }else {
                            if (paytype.equals("1")) {
                                Logins(intput);
                            }else {
                                LoginsWXPay(intput);
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        if (paytype.equals("1")) {
                            Logins(intput);
                        }else {
                            LoginsWXPay(intput);
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    /**
     * Chooses the endpoint from two inputs. type "1" is the meal card and any other value is the
     * water card, and paytype "1" is Alipay while anything else is WeChat. This gives four
     * possible URLs. It also sets the check icons, title, types and header text. It reads the
     * paytype field, so callers assign that field before calling.
     */
    private void MyType(String paytype1) {
        if (type.equals("1")){
            if (paytype.equals("1")) {
                url = "https://api.campus-pay.example/api/eatalipay";
                iv1.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                iv2.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
            }else {
                url = "https://api.campus-pay.example/api/eatwechat";
                iv1.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                iv2.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
            }
            title = "餐卡支付";
            types = "canka";
            tv_title.setText("餐卡充值");
        }else {
            if (paytype.equals("1")) {
                url = "https://api.campus-pay.example/api/wateralipay";
                iv1.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
                iv2.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
            }else {
                url = "https://api.campus-pay.example/api/waterwechat";
                iv1.setBackgroundResource(R.mipmap.btn_payment_uncheckeds);
                iv2.setBackgroundResource(R.mipmap.ic_common_right_selecteds);
            }
            title = "水卡支付";
            types = "water";
            tv_title.setText("水卡充值");
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Order matters here. Stored login values and intent extras are read first, then views are
     * looked up, option rows are shown or hidden, and finally MyType runs, which needs tv_title,
     * iv1 and iv2 already found.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // The WeChat API is registered once per screen before WXPay can send a request.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        gson = new Gson();

        perferncesUtils = new SharedPreferencesUtil(this);
        // The token and student id read here go into every payment request. If a key is absent,
        // the value defaults to an empty string.
        App_token = perferncesUtils.getValue("App_token", "");

        perferncesUtils = new SharedPreferencesUtil(this);
        sid = perferncesUtils.getValue("schoolid", "");
        studentid = perferncesUtils.getValue("studentid", "");
        classid = perferncesUtils.getValue("classid", "");
        classname = perferncesUtils.getValue("classname", "");
        studentname = perferncesUtils.getValue("studentname", "");
        userId = perferncesUtils.getValue("userId","");
        stuname = perferncesUtils.getValue("stuname","");

        loadingDialog = new LoadingDialog(this, "支付中,请稍等!...", R.mipmap.ic_dialog_loading);

        // The extras must carry "type", "wx" and "zfb". They choose the card kind and which
        // payment rows appear.
        Bundle bundle = getIntent().getExtras();
        type =  bundle.getString("type");
        mywx =  bundle.getString("wx");
        myzfb =  bundle.getString("zfb");

        setting = (RelativeLayout) findViewById(R.id.setting);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv1 = (TextView)this.findViewById(R.id.tv1);
        tv2 = (TextView)this.findViewById(R.id.tv2);
        tv3 = (TextView)this.findViewById(R.id.tv3);
        tv4 = (TextView)this.findViewById(R.id.tv4);
        tv5 = (TextView)this.findViewById(R.id.tv5);
        tv6 = (TextView)this.findViewById(R.id.tv6);
        tv7 = (TextView)this.findViewById(R.id.tv7);
        sj = (LinearLayout)this.findViewById(R.id.sj);
        sj1 = (LinearLayout)this.findViewById(R.id.sj1);
        iv1 = (ImageView)this.findViewById(R.id.iv1);
        iv2 = (ImageView)this.findViewById(R.id.iv2);

        tv_pay = (TextView) findViewById(R.id.tv_pay);
        // A "wx" value of "4" hides the WeChat row. Any other value shows it.
        if (mywx.equals("4")){
            sj1.setVisibility(View.GONE);
        }else {
            sj1.setVisibility(View.VISIBLE);
        }
        // A "zfb" value of "4" hides the Alipay row and changes paytype from its default "1" to
        // "0". The screen then starts on the WeChat endpoint and pays through LoginsWXPay.
        if (myzfb.equals("4")){
            paytype = "0";
            sj.setVisibility(View.GONE);

        }else {
            sj.setVisibility(View.VISIBLE);

        }
        // Sets url for the starting paytype. Without this call, a pay tap before any row is chosen
        // would post to a null url.
        MyType(paytype);
    }

    @Override
    public void setListener() {
        // tv7 gets no click listener. Its text is read only when tv_pay is tapped.
        setting.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        sj.setOnClickListener(this);
        sj1.setOnClickListener(this);
    }

    /**
     * 支付宝
     */
    private void Logins(final String money) {
        // The amount goes to the server as the same string the caller passed: the preset value or
        // the trimmed custom text.
        HashMap<String, String> params = new HashMap<>();
        params.put("stunoo",studentid);
        params.put("token",App_token);
        params.put("money",money);
        // The url posted to is whatever MyType last stored. Tagging with this activity lets OkGo
        // cancel these requests by tag.
        OkGo.post(url)
                .tag(this)
                .params(params)
                .isMultipart(true)                //强制使用multipart/form-data表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A body that is not JSON is treated as a signed Alipay order string and
                        // passed to the SDK. A JSON body always carries an error status.
                        if (!ISJsonUtils.isJson(s)) {
                            AliPay(s);
                            loadingDialog.dismiss();
                        }else {
                            SchoolpaysBean schoolpaysBean = gson.fromJson(s, SchoolpaysBean.class);
                            // Status "1002" gets a fixed message. Every other status, including
                            // "1003", shows the server's msg text.
                            if (TextUtils.equals("1002",schoolpaysBean.getStatus())){//'1002'=>'该学生不存在',
                                loadingDialog.dismiss();
                                Toast.makeText(MealCardRechargeActivity.this,"该学生不存在!",Toast.LENGTH_SHORT).show();
                            }else if (TextUtils.equals("1003",schoolpaysBean.getStatus())){

                                loadingDialog.dismiss();
                                Toast.makeText(MealCardRechargeActivity.this, "" + schoolpaysBean.getMsg(),Toast.LENGTH_SHORT).show();
                            }else {
                                loadingDialog.dismiss();
                                Toast.makeText(MealCardRechargeActivity.this,""+schoolpaysBean.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.v("","stunoo===="+studentid+"money===="+money);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * goes back to the UI thread as an SDK_PAY_FLAG message for mHandler.
     */
    private void AliPay(final String orderInfo){
        // 必须异步调用
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(MealCardRechargeActivity.this);
                Map<String,String> result = alipay.payV2(orderInfo,true);
                // The raw result map is logged before it is handed to mHandler.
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

    /**
     * 微信支付
     */

    private void LoginsWXPay(String money) {
        // Sends the same form fields as Logins. Here the reply is expected to be JSON containing
        // either WeChat order fields or an error status.
        HashMap<String, String> params = new HashMap<>();
        params.put("stunoo",studentid);
        params.put("token",App_token);
        params.put("money",money);
        OkGo.post(url)
                .tag(this)
                .params(params)
                .isMultipart(true)                //强制使用multipart/form-data表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        WXPayStartsBean wxPayStartsBean;
                        // A malformed body gives null here. Gson also returns null for an empty
                        // body. Both cases end in the failure toast below.
                        try {
                            wxPayStartsBean = gson.fromJson(s, WXPayStartsBean.class);
                        } catch (JsonSyntaxException ex) {
                            wxPayStartsBean = null;
                        }
                        if (wxPayStartsBean == null) {
                            loadingDialog.dismiss();
                            Toast.makeText(MealCardRechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A missing status, or the literal string "null", means the reply holds a
                        // prepared WeChat order. Its six fields go to WXPay unchanged.
                        if (wxPayStartsBean.getStatus() == null ||TextUtils.equals("null",wxPayStartsBean.getStatus())){
                            loadingDialog.dismiss();
                            String appid = wxPayStartsBean.getAppid();
                            String partnerid = wxPayStartsBean.getPartnerid();
                            String prepayid = wxPayStartsBean.getPrepayid();
                            String noncestr = wxPayStartsBean.getNoncestr();
                            String sign = wxPayStartsBean.getSign();
                            String timestamp = wxPayStartsBean.getTimestamp();
                            WXPay(appid,partnerid,prepayid,noncestr,sign,timestamp);
                        }else {
                            // Status "1002" shows a fixed message. Any other status shows the
                            // server's msg.
                            if (TextUtils.equals("1002",wxPayStartsBean.getStatus())){
                                loadingDialog.dismiss();
                                Toast.makeText(MealCardRechargeActivity.this,"没有此学生!",Toast.LENGTH_SHORT).show();
                            }else {
                                loadingDialog.dismiss();
                                Toast.makeText(MealCardRechargeActivity.this, "" + wxPayStartsBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                    // On a network failure only the dialog is dismissed and no message is shown.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Copies the server-supplied order fields into a PayReq, adds the fixed package value
     * "Sign=WXPay" that the WeChat SDK expects for app payments, and sends it through iwxapi on a
     * new thread. The signature comes from the server, so changing any field here would make the
     * signed request no longer match.
     */
    private void WXPay(final String appid, final String partnerid, final String prepayid, final String nonce_str, final String sign, final String timestamp){

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //直接调用微信支付接口
                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                request.packageValue = "Sign=WXPay";
                request.nonceStr = nonce_str;
                request.timeStamp = timestamp;
                request.sign = sign;
                iwxapi.sendReq(request);

            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
