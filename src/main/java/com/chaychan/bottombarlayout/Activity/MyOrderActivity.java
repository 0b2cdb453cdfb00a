/*
 * Shows an order confirmation and submits the order. The cart payload arrives as the "DataJson"
 * extra, is saved to shared preferences under "Data", and is posted with the shopping token to the
 * confirm endpoint. A code-200 reply fills the total, the delivery address block (or the
 * add-address prompt when the address is empty) and a RecyclerView of shop orders through
 * RvAdapter. onResume re-reads the token, user id and saved payload and confirms again, so
 * returning from ReceivingAddressListActivity refreshes the address. Tapping tv10 posts to the
 * submit endpoint and, when an address was confirmed, hands the order id, total and payload to
 * PayActivity.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.chaychan.bottombarlayout.Adapter.RvAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivityMvp;
import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Bean.ConfirmBean;
import com.chaychan.bottombarlayout.Bean.SubmitBean;
import com.chaychan.bottombarlayout.Presenter.LoginPresenter;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyOrderActivity extends BaseActivityMvp {
    /**
     * Shop orders from the latest confirm reply, shown by RvAdapter.
     */
    private List<ConfirmBean.DataBean.ShopCartOrderDtosBean> Data = new ArrayList<>();
    private Gson gson;
    private RecyclerView rv;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * The order payload, sent unchanged as orderParams to the confirm endpoint and passed on to
     * PayActivity.
     */
    private String DataJson;
    private int code;
    private String AppToken;
    private String UserId;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private JSONObject jSONObject;
    private TextView address;
    private int AddressId;
    private RelativeLayout settings;
    /**
     * Order total from the latest confirm reply, forwarded to PayActivity as "Pay_mas".
     */
    private double Total;
    private double PayAmount;
    private LinearLayout ll_address;
    /**
     * Detailed address from the latest confirm reply. While it is empty, submitting only shows a
     * toast and never opens payment.
     */
    private String DeliveryAddress;
    private LinearLayout Myaddress;
    private RvAdapter mRvAdapter;
    private TextView tv10;
    private LinearLayout Add_address;
    private String cid;
    private String sid;


    @Override
    public int bindLayout() {
        return R.layout.my_order_activity;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                // Opens the address list. When the user comes back, onResume confirms again and
                // picks up the new address.
                startActivity(new Intent(this,ReceivingAddressListActivity.class));
                break;
            case R.id.settings:
                finish();
                break;
            case R.id.tv10:
                // Submitting depends on DeliveryAddress, which is set only after a successful
                // confirm reply.
                postByOkGo2();
                break;

        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        perferncesUtils = new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        gson = new Gson();
        // This screen requires the "DataJson" extra. It is stored under "Data" because onResume
        // reads the payload back from preferences rather than from the intent.
        DataJson = getIntent().getExtras().getString("DataJson");
        perferncesUtils.setValue("Data", DataJson + "");
        rv = (RecyclerView) findViewById(R.id.rv);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv10 = (TextView) findViewById(R.id.tv10);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        Myaddress = (LinearLayout) findViewById(R.id.myaddress);
        // The add-address prompt view. Its click opens the address list.
        address = (TextView) findViewById(R.id.add_address);
        settings = (RelativeLayout) findViewById(R.id.settings);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv.setLayoutManager(mLayoutManager);
        rv.setFocusableInTouchMode(false);
        postByOkGo1();
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        perferncesUtils = new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        gson = new Gson();
        // Reloads the payload saved in initView, so each return to this screen re-confirms the
        // same order.
        DataJson = perferncesUtils.getValue("Data", "");
        postByOkGo1();
    }

    @Override
    public void setListener() {
        settings.setOnClickListener(this);
        tv10.setOnClickListener(this);
        address.setOnClickListener(this);
    }

    private void postByOkGo1() {
        // Confirm request: bearer token from "ShoppingToken", the payload as orderParams, and no
        // cache, so every call asks the server afresh.
        OkGo.post("http://shop.example/mall/order/confirm")//
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("orderParams", DataJson)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String s, Call call, Response response) {

                        try {
                            ConfirmBean confirmBean = gson.fromJson(s, ConfirmBean.class);
                            // Code 200 refreshes the screen and 1020 only sets code. Any other
                            // code leaves the screen unchanged.
                            if (confirmBean.getCode() == 200) {
                                Data = confirmBean.getData().getShopCartOrderDtos();
                                Total = confirmBean.getData().getTotal();
                                tv4.setText("合计:" + confirmBean.getData().getTotal() + "元");
                                // A reply without a delivery address object throws here, and the
                                // catch below swallows it, leaving the earlier view in place.
                                DeliveryAddress = confirmBean.getData().getDeliveryAddress().getDetailedAddress();
                                // With an address, the detail block is shown and the add prompt
                                // hidden; with an empty address it is the reverse.
                                if (!TextUtils.isEmpty(DeliveryAddress)) {
                                    Myaddress.setVisibility(View.VISIBLE);
                                    ll_address.setVisibility(View.GONE);
                                    tv1.setText("" + confirmBean.getData().getDeliveryAddress().getConsignee());
                                    tv2.setText("" + confirmBean.getData().getDeliveryAddress().getPhone());
                                    tv3.setText("" + confirmBean.getData().getDeliveryAddress().getRegion());
                                } else {
                                    Myaddress.setVisibility(View.GONE);
                                    ll_address.setVisibility(View.VISIBLE);
                                }
                                // A new adapter is built on each confirm, so the list always
                                // reflects the latest reply.
                                mRvAdapter = new RvAdapter(MyOrderActivity.this, Data);
                                rv.setAdapter(mRvAdapter);
                                mRvAdapter.notifyDataSetChanged();
                            } else if (confirmBean.getCode() == 1020) {
                                code = 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    private void postByOkGo2() {
        // Submit request: only the token header and userId are sent, not the payload.
        OkGo.post("http://shop.example/mall/order/submit")//
                .tag(this)//
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + AppToken)
                .params("userId", UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String s, Call call, Response response) {
                        SubmitBean submitBean = gson.fromJson(s, SubmitBean.class);
                        if (submitBean.getCode() == 200) {
                            try {
                                // Payment opens only when the last confirm returned an address.
                                // Otherwise the user is told to add one first.
                                if (!TextUtils.isEmpty(DeliveryAddress)) {
                                    String orderId = submitBean.getData().getOrderId();
                                    Intent intent = new Intent(MyOrderActivity.this, PayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("DataJson", DataJson + "");
                                    bundle.putString("Address_id", AddressId + "");
                                    // Total is passed as its decimal string form, for example 12.5
                                    // becomes "12.5".
                                    bundle.putString("Pay_mas", Total + "");
                                    bundle.putString("User_id", UserId + "");
                                    bundle.putString("orderId", orderId + "");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // Closes this screen so that going back from payment does not
                                    // return to the confirmation.
                                    finish();
                                } else {
                                    Toast.makeText(MyOrderActivity.this, "您还没有填写收货地址", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        } else if (submitBean.getCode() == 1020) {
                            Toast.makeText(MyOrderActivity.this, "购买失败,库存不足!", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(MyOrderActivity.this, "购买失败，订单异常!", Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
}
