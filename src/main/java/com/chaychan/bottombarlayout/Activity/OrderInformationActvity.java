/*
 * Shows one order's details. initView takes the "orderId" extra set by OrderDetailsListActivity
 * and binds the text and image views, then Login posts that id to the order-view endpoint. On a
 * zero or negative status, the reply's info fields fill the text views. A QR code built by
 * ZxingUtils from a link carrying the trade number is also shown, and the is_expired text picks
 * the status icon. A positive status shows only the server message. Logins is a separate request
 * to the Weibo URL-shortening API that parses its reply into ShortUrlBean.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.OrderInforlsListBean;
import com.chaychan.bottombarlayout.Bean.ShortUrlBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.ZxingUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class OrderInformationActvity extends BaseActivity {
    private RelativeLayout setting;
    private Gson gson;
    private TextView title;
    private TextView pay_number;
    private TextView time;
    private TextView amount_adult;
    private TextView amount_stu;
    private TextView use_time;
    private TextView money;
    private ImageView iv_zxing;
    /**
     * Order id sent as the "id" request parameter, taken from the launching intent.
     */
    private String orderId;
    private ImageView type;

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_orderinformation;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        Bundle bundle = getIntent().getExtras();
        // Expects the activity to be started with extras holding "orderId"; if that key is absent,
        // getString returns null and that null is put into the request parameters.
        orderId = bundle.getString("orderId");
        setting = (RelativeLayout) findViewById(R.id.setting);
        title = (TextView) findViewById(R.id.tv1);
        pay_number = (TextView) findViewById(R.id.tv2);
        time = (TextView) findViewById(R.id.time);
        amount_adult = (TextView) findViewById(R.id.amount_adult);
        amount_stu = (TextView) findViewById(R.id.amount_stu);
        use_time = (TextView) findViewById(R.id.use_time);
        money = (TextView) findViewById(R.id.money);
        iv_zxing = (ImageView) findViewById(R.id.iv_zxing);
        type = (ImageView) findViewById(R.id.type);
        // Views are bound before this call because the response handler writes into them.
        Login();
    }

    @Override
    public void setListener() {
        // Relies on setting being found in initView.
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
        }
    }

    private void Login() {
        String url = "http://api.tourapp.example/pay/orderview";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", orderId);
        // Multipart form post tagged with this activity, so it can be cancelled by that tag.
        OkGo.<String>post(url)
                .tag(this)

                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("HomePageBean", s);
                        OrderInforlsListBean OrderDetails = gson.fromJson(s, OrderInforlsListBean.class);
                        int status = OrderDetails.getStatus();
                        // Same status rule as the order list: a positive value means an error and
                        // only msg is shown.
                        if (status > 0) {
                            Toast.makeText(OrderInformationActvity.this, "" + OrderDetails.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // The QR image is set only when a trade number exists; otherwise
                            // iv_zxing keeps what the layout gives it. The encoded text is the
                            // fixed link prefix followed by the trade number, so a trade number of
                            // 123 gives a link ending in trade_no=123.
                            if (OrderDetails.getInfo().getTrade_no() != null) {
                                Bitmap bitmap = ZxingUtils.createBitmap("http://mobile.tourapp.example/information/smrbkurl?trade_no=" + OrderDetails.getInfo().getTrade_no());
                                iv_zxing.setImageBitmap(bitmap);
                            }
                            // The "" + prefix turns each value into text, so a null field appears
                            // as the word "null" and numbers appear in decimal form.
                            title.setText("" + OrderDetails.getInfo().getTitle());
                            pay_number.setText("" + OrderDetails.getInfo().getTrade_no());
                            time.setText("" + OrderDetails.getInfo().getCtime());
                            amount_adult.setText("" + OrderDetails.getInfo().getAmount_adult());
                            amount_stu.setText("" + OrderDetails.getInfo().getAmount_stu());
                            use_time.setText("" + OrderDetails.getInfo().getUse_date());
                            money.setText("" + OrderDetails.getInfo().getMoney());
                            // Compares the status text against three fixed values that map to the
                            // failure, been-used and use icons; any other text leaves the
                            // background unchanged. getIs_expired must not return null here,
                            // because equals is called on it.
                            if (OrderDetails.getInfo().getIs_expired().equals("已过期")) {
                                type.setBackgroundResource(R.mipmap.ic_order_information_failure);
                            } else if (OrderDetails.getInfo().getIs_expired().equals("已使用")) {
                                type.setBackgroundResource(R.mipmap.ic_order_information_been_used);
                            } else if (OrderDetails.getInfo().getIs_expired().equals("未使用")) {
                                type.setBackgroundResource(R.mipmap.ic_order_information_use);
                            }

                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(OrderInformationActvity.this, "无法连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });

    }

    /**
     * Posts a fixed long link and a fixed source parameter to the Weibo short-URL endpoint and
     * parses the JSON reply into ShortUrlBean.
     */
    private void Logins() {
        String url = "https://api.weibo.com/2/short_url/shorten.json";
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "YOUR_WEIBO_APP_KEY");
        params.put("url_long", "http://mobile.tourapp.example/information/smrbkurl?trade_no=15072160612018072914552354385");
        OkGo.<String>post(url)
                .tag(this)

                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("HomePageBean", s);
                        ShortUrlBean shortUrl = gson.fromJson(s, ShortUrlBean.class);


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failure shows the same connection toast as Login.
                        Toast.makeText(OrderInformationActvity.this, "无法连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });

    }
}
