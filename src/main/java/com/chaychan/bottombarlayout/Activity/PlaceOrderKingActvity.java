/*
 * Runs a ticket-ordering screen: the user picks a visit date and adult and student counts, the
 * server quotes a total, and the user pays that total through WeChat Pay or Alipay. Every change
 * to the date or a count reads both counts back from the views and calls Logins, which posts them
 * and writes the quoted amount into mymoney; totalSeq keeps only the newest quote on screen.
 * Paying reads the amount back from mymoney, so the pay step sends whatever was last quoted.
 * Loginss asks the server for signed WeChat parameters and hands them to WXPay, while Loginsss
 * asks for an Alipay order string and hands it to AliPay, whose result returns to the main thread
 * through mHandler. The WeChat outcome is reported by onResp when the SDK delivers it.
 */
package com.chaychan.bottombarlayout.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import cn.addapp.pickers.picker.DatePicker;

import com.alipay.sdk.app.PayTask;
import com.chaychan.bottombarlayout.Alipay.AuthResult;
import com.chaychan.bottombarlayout.Alipay.PayResult;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.WaterBean;
import com.chaychan.bottombarlayout.Bean.WaterPayBean;
import com.chaychan.bottombarlayout.Bean.ZPayBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PlaceOrderKingActvity extends BaseActivity implements  IWXAPIEventHandler{
    /**
     * WeChat SDK handle, created and registered in initView; WXPay sends payment requests through
     * it, so initView must run first.
     */
    private IWXAPI iwxapi;
    private RelativeLayout setting;
    /**
     * time shows the chosen date; times and timess hold the adult and student counts as plain
     * digit text, parsed with Integer.valueOf on each count change; mymoney holds the last quoted
     * total, which the pay step sends as the amount.
     */
    private TextView time,times,timess,mymoney;
    private RelativeLayout rl1, rl2, rl3, rl4, rl5, rl6,postmoney;
    private ImageView iv5,iv6;
    private LinearLayout sj1, sj6;
    /**
     * Selected date with a 1-based month, unlike Calendar.MONTH; setCalendar subtracts one when
     * turning it back into a Calendar.
     */
    private int year, month, day;
    /**
     * Payment method: "1" (the default, also set by sj6) routes to Alipay, "2" (set by sj1) routes
     * to WeChat Pay.
     */
    private String paytype = "1";
    private Calendar calendar;
   private Gson gson;
    /**
     * Date sent to the server as year-month-day with no zero padding, so the 7th of March goes out
     * as year-3-7.
     */
    private String dayss;
    private String amount_adult;
    private String amount_stu;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Read from shared preferences in initView with an empty-string fallback and sent with each
     * payment request as sid, uid and stu_id.
     */
    private String sid,userId,studentid,datas;
    /**
     * Numbers the quote requests issued by Logins; each request remembers its number and its reply
     * is dropped unless it is still the latest. Example: two fast taps send requests 2 and 3; if
     * reply 2 arrives after request 3 was sent, 2 no longer equals totalSeq and the reply is
     * ignored.
     */
    private int totalSeq;
    /**
     * Single click handler for every control registered in setListener. Each date or count change
     * ends by reading both counts back from the views and requesting a fresh quote, so mymoney
     * follows the visible selection once the reply arrives.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.time:
                showDateDialog();
                break;
            case R.id.rl1:
                // printCalendar already requests a quote for the new date, so this tap sends two
                // requests; both go out before any reply, and totalSeq keeps only the later one's
                // answer.
                printCalendar(getBeforeDay(setCalendar(year, month, day)), PlaceOrderKingActvity.this);
                amount_adult =  times.getText().toString().trim();
                amount_stu =  timess.getText().toString().trim();
                Logins( dayss,amount_adult,amount_stu);
                break;
            case R.id.rl2:
                printCalendar(getAfterDay(setCalendar(year, month, day)), PlaceOrderKingActvity.this);
                amount_adult =  times.getText().toString().trim();
                amount_stu =  timess.getText().toString().trim();
                Logins( dayss,amount_adult,amount_stu);
                break;
            case R.id.rl3:
                // Adults stop at zero; the text must stay a plain integer or Integer.valueOf
                // throws.
                if (Integer.valueOf(times.getText().toString()) != 0) {
                    times.setText((Integer.valueOf(times.getText().toString()) - 1) + "");
                }
                amount_adult =  times.getText().toString().trim();
                amount_stu =  timess.getText().toString().trim();
                Logins( dayss,amount_adult,amount_stu);
                break;
            case R.id.rl4:
                // Increments only while the count is at most 4, so adults top out at 5.
                if (Integer.valueOf(times.getText().toString()) <= 4) {
                    times.setText((Integer.valueOf(times.getText().toString()) + 1) + "");
                }
                amount_adult =  times.getText().toString().trim();
                amount_stu =  timess.getText().toString().trim();
                Logins( dayss,amount_adult,amount_stu);
                break;
            case R.id.rl5:
                // Students stop at zero the same way adults do.
                if (Integer.valueOf(timess.getText().toString()) != 0) {
                    timess.setText((Integer.valueOf(timess.getText().toString()) - 1) + "");
                }
                amount_adult =  times.getText().toString().trim();
                amount_stu =  timess.getText().toString().trim();
                Logins( dayss,amount_adult,amount_stu);
                break;
            case R.id.rl6:
                if (Integer.valueOf(timess.getText().toString()) <= 0) {
                    timess.setText((Integer.valueOf(timess.getText().toString()) + 1) + "");
                }
                amount_adult =  times.getText().toString().trim();
                amount_stu =  timess.getText().toString().trim();
                Logins( dayss,amount_adult,amount_stu);
                break;
            case R.id.sj6:
                paytype = "1";
                iv5.setBackgroundResource(R.mipmap.ic_common_right_selected);
                iv6.setBackgroundResource(R.mipmap.ic_common_right_default);
                break;
            case R.id.sj1:
                paytype = "2";
                iv5.setBackgroundResource(R.mipmap.ic_common_right_default);
                iv6.setBackgroundResource(R.mipmap.ic_common_right_selected);
                break;
            case R.id.postmoney:
                //调用接口
               String money = mymoney.getText().toString().trim();
                String adult =  times.getText().toString().trim();
                String stu =  timess.getText().toString().trim();
                if (paytype .equals("2")){
                //微信支付
                    Loginss(money, dayss,adult,stu);
            }else {
                    //支付宝支付
                    Loginsss(money, dayss,adult,stu);
                }

                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The app id is supplied through registerApp rather than at creation; registration has to
        // happen before WXPay can send a request.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        gson = new Gson();
        perferncesUtils=new SharedPreferencesUtil(this);
        // Missing preference values become empty strings and are sent that way in the payment
        // requests.
        sid = perferncesUtils.getValue("schoolid","");
        userId = perferncesUtils.getValue("userId","");
        studentid = perferncesUtils.getValue("studentid","");

        setting =  findViewById(R.id.setting);
        time =  findViewById(R.id.time);
        times =  findViewById(R.id.times);
        timess =  findViewById(R.id.timess);
        rl1 =  findViewById(R.id.rl1);
        rl2 =  findViewById(R.id.rl2);
        rl3 =  findViewById(R.id.rl3);
        rl4 =  findViewById(R.id.rl4);
        rl5 =  findViewById(R.id.rl5);
        rl6 =  findViewById(R.id.rl6);
        sj6 =  findViewById(R.id.sj6);
        sj1 =  findViewById(R.id.sj1);
        mymoney =   findViewById(R.id.mymoney);
        postmoney =   findViewById(R.id.postmoney);
        iv5 =  findViewById(R.id.iv5);
        iv6 =  findViewById(R.id.iv6);
        iv5.setBackgroundResource(R.mipmap.ic_common_right_selected);
        iv6.setBackgroundResource(R.mipmap.ic_common_right_default);
        // Starts on today's date; Calendar.MONTH is 0-based, hence the +1 to match the 1-based
        // month used everywhere else in this class.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        dayss = (year +"-"+ month+"-"+day);
        time.setText(year + "年" + month + "月" + day + "日");

        // Initial quote for one adult and no students, sent before any tap.
        Logins(dayss,"1","0");


    }


    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void setListener() {
        // Routes each clickable control to widgetClick; a control not listed here never reaches
        // it.
        rl1.setOnClickListener( this);
        rl2.setOnClickListener( this);
        rl3.setOnClickListener( this);
        rl4.setOnClickListener( this);
        rl5.setOnClickListener( this);
        rl6.setOnClickListener( this);
        sj1.setOnClickListener( this);
        sj6.setOnClickListener( this);
        time.setOnClickListener( this);
        postmoney.setOnClickListener( this);
        setting.setOnClickListener( this);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_placeorder2;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Builds a Calendar for a 1-based month; the time-of-day fields keep the current time, which
     * the day arithmetic below ignores.
     */
    public static Calendar setCalendar(int year, int month, int date) {
        Calendar ca = Calendar.getInstance();
        ca.set(year, month - 1, date);
        return ca;
    }

    /**
     * Mutates and returns the given Calendar rather than a copy; callers pass a fresh one from
     * setCalendar. Calendar is lenient by default, so setting DATE to 0 on the 1st rolls back to
     * the last day of the previous month, and a year boundary rolls the same way.
     */
    private static Calendar getBeforeDay(Calendar currentDay) {
        Calendar ca = currentDay;
        ca.set(Calendar.DATE,ca.get(ca.DATE)-1);//ca.set()是当在时间中把某个字段设置定位的时候使用
        return ca;
    }

    /**
     * Same in-place arithmetic forward: a DATE one past the month's end, such as 31 in a 30-day
     * month, rolls to the 1st of the next month.
     */
    private Calendar getAfterDay(Calendar currentDay) {
        Calendar ca = currentDay;
        ca.set(Calendar.DATE, ca.get(ca.DATE) + 1);//ca.set()是当在时间中把某个字段设置定位的时候使用
        return ca;
    }

    /**
     * Copies the Calendar back into year, month (made 1-based again) and day, refreshes the label
     * and dayss, and requests a quote with the counts currently shown.
     */
    public void printCalendar(Calendar calendar, Activity con) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        dayss = (year +"-"+ month+"-"+day);
        time.setText(year + "年" + month + "月" + day + "日");
        String adult =  times.getText().toString().trim();
        String stu =  timess.getText().toString().trim();
        Logins( dayss,adult,stu);
        System.out.println(year + "-" + month + "-" + day);
    }
    private void showDateDialog() {

        DatePicker picker = new DatePicker( this );
        picker.setCanLoop(true);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2016, 8, 29);//年 月 日 开始时间
        picker.setRangeEnd(2111, 1, 11);//年月日 结束时间
        // Opens on the currently selected date; the wheel listeners below only retitle the dialog
        // and change no state.
        picker.setSelectedItem(year,month, day);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The activity's fields are qualified because the callback parameters shadow them.
                // dayss is built from the picker's strings as given, not from the parsed ints, so
                // their format is what the server receives.
                PlaceOrderKingActvity.this.year = Integer.parseInt( year);
                PlaceOrderKingActvity.this.month = Integer.parseInt( month);
                PlaceOrderKingActvity.this.day = Integer.parseInt( day);
                dayss = (year +"-"+ month+"-"+day);
                time.setText(year + "年" + month + "月" + day + "日");
                String adult =  times.getText().toString().trim();
                String stu =  timess.getText().toString().trim();
                Logins( dayss,adult,stu);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear()  + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }
    /**
     * 计算金额
     */
    private void Logins( String  time,String amount_adult,String amount_stu) {
        // type tells the server which ticket kind to price and is the same value both payment
        // requests send.
        Map<String, String> Params = new HashMap<>();
        Params.put("time",time);
        Params.put("amount_adult",amount_adult);
        Params.put("amount_stu",amount_stu);
        Params.put("type","skwg");
        // Captured before the request goes out so the reply can be compared with totalSeq at
        // arrival.
        final int seq = ++totalSeq;
        PostRequest stringPostRequest = OkGo.post("https://api.ticketshop.example/pay/totalamount")
                .tag(this)
                .params(Params)
                .isMultipart(true);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                //s有数据
                if (seq != totalSeq) {
                    return;
                }
               // A positive status means the server refused the quote: its message is shown and
               // the amount resets to "0", so paying right after sends zero. Otherwise the
               // server's money value is displayed unchanged.
               WaterBean waterBean = gson.fromJson(s,WaterBean.class);
                if (waterBean.getStatus() > 0) {
                    Toast.makeText(PlaceOrderKingActvity.this, "" + waterBean.getMsg(), Toast.LENGTH_SHORT).show();
                    mymoney.setText("0");
                } else {
                    mymoney.setText(""+waterBean.getInfo().getMoney());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a connection error mymoney keeps its previous value, and the error is not
                // checked against totalSeq.
                super.onError(call, response, e);
                Toast.makeText(PlaceOrderKingActvity.this, "无法连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });

    }
    /**
     * 微信支付
     */
    private void Loginss(String  money,String time,String amount_adult,String amount_stu) {
        // Sends the same quote inputs as Logins plus the school, user and student ids and the
        // displayed amount; the reply carries the fields WeChat needs to start payment.
        Map<String, String> Params = new HashMap<>();
        Params.put("sid",sid);
        Params.put("time",time);
        Params.put("amount_adult",amount_adult);
        Params.put("amount_stu",amount_stu);
        Params.put("type","skwg");
        Params.put("uid",userId);
        Params.put("money",money);
        Params.put("stu_id",studentid);
        Params.put("title","星光乐园门票");
        PostRequest stringPostRequest = OkGo.post("https://api.ticketshop.example/pay/wxpayrbk")
                .tag(this)
                .params(Params)
                .isMultipart(true);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                //s有数据
                WaterPayBean waterPayBean = gson.fromJson(s,WaterPayBean.class);
                // A positive status carries a server message; otherwise every PayReq field comes
                // from the response and goes straight to WXPay.
                if (waterPayBean.getStatus() > 0) {
                    Toast.makeText(PlaceOrderKingActvity.this, "" + waterPayBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    String appid  = waterPayBean.getInfo().getAppid();//应用ID
                    final String partnerid  = waterPayBean.getInfo().getPartnerid();//商户号
                    final String prepayid  = waterPayBean.getInfo().getPrepayid();//预支付交易会话ID
                    final String noncestr  = waterPayBean.getInfo().getNoncestr();//随机字符串
                    final String sign  = waterPayBean.getInfo().getSign();//签名
                    final String timestamp  = waterPayBean.getInfo().getTimestamp();//时间戳
                    WXPay(appid,partnerid,prepayid,noncestr,sign,timestamp);

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(PlaceOrderKingActvity.this, "无法连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });

    }
    /**
     * Fills a PayReq from the server-signed values; packageValue is the fixed constant the WeChat
     * SDK expects for app payments. sendReq runs on a new worker thread and only hands the request
     * to WeChat, so this returns before payment finishes.
     */
    private void WXPay(final String appid, final String partnerid, final String prepayid, final String nonce_str, final String sign, final String timestamp) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId = partnerid;
                request.prepayId= prepayid;
                request.packageValue = "Sign=WXPay";
                request.nonceStr = nonce_str;
                request.timeStamp= timestamp;
                request.sign= sign;
                iwxapi.sendReq(request);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a worker thread; true asks the SDK to
     * show its loading indicator. The result map is posted to mHandler tagged SDK_PAY_FLAG because
     * Toasts have to be shown from the main thread.
     */
    private void AliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PlaceOrderKingActvity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = PlaceOrderKingActvity.SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝
     */
    private void Loginsss(String  money,String time,String amount_adult,String amount_stu) {
        // Builds the same parameters as the WeChat request and differs only in the endpoint and
        // the shape of the reply.
        Map<String, String> Params = new HashMap<>();
        Params.put("sid",sid);
        Params.put("time",time);
        Params.put("amount_adult",amount_adult);
        Params.put("amount_stu",amount_stu);
        Params.put("type","skwg");
        Params.put("uid",userId);
        Params.put("money",money);
        Params.put("stu_id",studentid);
        Params.put("title","星光乐园门票");
        PostRequest stringPostRequest = OkGo.post("https://api.ticketshop.example/pay/alipayrbk")
                .tag(this)
                .params(Params)
                .isMultipart(true);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                //s有数据
                ZPayBean zpBean = gson.fromJson(s,ZPayBean.class);
                // A positive status carries a server message; otherwise info is an order string
                // already prepared by the server and passed to the SDK unchanged.
                if (zpBean.getStatus() > 0) {
                    Toast.makeText(PlaceOrderKingActvity.this, "" + zpBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    final String orderInfo  = zpBean.getInfo();
                    AliPay(orderInfo);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(PlaceOrderKingActvity.this, "无法连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });

    }

    /**
     * what codes that tell mHandler which SDK result a Message carries.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(PlaceOrderKingActvity.this, "支付成功，请在订单详情页面查看二维码信息！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PlaceOrderKingActvity.this, "支付失败", Toast.LENGTH_SHORT).show();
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
                            Toast.makeText(PlaceOrderKingActvity .this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他状态值则为授权失败
                            Toast.makeText(PlaceOrderKingActvity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default:
                        break;
                }

        };
    };

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled. errCode 0, -1 and -2 each show a toast and close the
        // screen; any other code leaves it open without feedback.
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0){
                Toast.makeText(PlaceOrderKingActvity.this, "支付成功,请在订单详情页面查看二维码信息！", Toast.LENGTH_SHORT).show();
                finish();
            }else if (resp.errCode == -1){
                Toast.makeText(PlaceOrderKingActvity.this, "支付异常！", Toast.LENGTH_SHORT).show();
                finish();
            }else if (resp.errCode == -2){
                Toast.makeText(PlaceOrderKingActvity.this, "支付取消！", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    @Override
    public void onReq(BaseReq req) {

    }
}
