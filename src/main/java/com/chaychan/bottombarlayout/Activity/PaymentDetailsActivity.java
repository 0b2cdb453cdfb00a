/*
 * Loads one order by its id and shows its items, address, amount, number, time and logistics. The
 * available actions depend on the order status. postByOkGo runs at the end of initView, fills the
 * views, and stores the shop id and first product id that the buy-again action later reads. Three
 * text buttons drive the actions: tv9 cancels the order, tv10 confirms receipt, and tv7 packs a
 * one-item JSON array and opens MyOrderActivity with it. postByOkGo decides which of these buttons
 * are visible from the order status. The cancel and receive calls close the screen only when the
 * server answers with code 200.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.PaymentDetailsListAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivityMvp;
import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Bean.CancelBean;
import com.chaychan.bottombarlayout.Bean.ProductenQuiry1Bean;
import com.chaychan.bottombarlayout.Presenter.LoginPresenter;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailsActivity extends BaseActivityMvp {

    private TextView title,allpay,tv1,tv2,tv3,tv5,tv6,tv7,tv9,tv10,tv_store_name,tv11;
    private ImageView iv;
    private RecyclerView rv;
    private RelativeLayout setting;
    private LinearLayout ll,ll1;
    private String AppToken,UserId;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    private Date date;
    /**
     * orderId is the order looked up, cancelled and received.
     */
    private String orderId,type,OrderId;
    /**
     * cateList is replaced by the server's product list, and footlist is the copy handed to the
     * adapter.
     */
    private List<ProductenQuiry1Bean.DataBean.OrderCommoditiesBean> cateList = new ArrayList<>();
    private List<ProductenQuiry1Bean.DataBean.OrderCommoditiesBean> footlist = new ArrayList<>();

    //再次购买
    private JSONArray jsonArray = new JSONArray();
    private JSONObject jsonObject;
    /**
     * Sid and Id are set by postByOkGo; before its reply arrives they are null and 0, and they
     * reach the JSON as "null" and "0".
     */
    private String Sid;
    private int Cid;
    private int Id;
    private String expressNumber,expressName;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.setting:
                finish();
                break;
            case R.id.tv9:
                // Cancel the order; the button is visible only for status "1".
                postByOkGo1();
                break;
            case R.id.tv10:
                // Confirm receipt; the button is visible only for status "4".
                postByOkGo2();
                break;
            case R.id.tv7:
                try{
                    jsonObject=new JSONObject();
                    jsonObject.put("sid",""+Sid);
                    jsonObject.put("cid",""+Id);
                    jsonObject.put("uid",""+UserId);
                    jsonObject.put("mas","1");
                    // jsonArray is initialized as a field and never set to null, so the check
                    // below always passes once put succeeds.
                    jsonArray.put(0,jsonObject);
                    if(jsonArray!=null){
                        //转换为字符串并传递
                        Intent intent = new Intent(PaymentDetailsActivity.this, MyOrderActivity.class);
                        Bundle bundle =new Bundle();
                        // Passed as JSON text: the order's shop and its first product, e.g.
                        // [{"sid":"5","cid":"7","uid":"3","mas":"1"}], with quantity always "1".
                        bundle.putString("DataJson", ""+jsonArray);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    Log.d("GZM_Log","jsonObjectAll:"+jsonArray);
                }catch (JSONException er){

                }
                break;
                default:
                    break;
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.paymentdetails_activity;
    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        //获取activity传过来的
        orderId= getIntent().getExtras().getString("DataJson");

        //获取token
        perferncesUtils=new SharedPreferencesUtil(PaymentDetailsActivity.this);
        AppToken=perferncesUtils.getValue("ShoppingToken","");
        UserId=perferncesUtils.getValue("ShoppingUserId","");

        gson=new Gson();

        title = (TextView)findViewById(R.id.name);
        allpay = (TextView)findViewById(R.id.allpay);
        tv1 = (TextView)findViewById(R.id.tv1);
        tv2 = (TextView)findViewById(R.id.tv2);
        tv3 = (TextView)findViewById(R.id.tv3);
        tv5 = (TextView)findViewById(R.id.tv5);
        tv6 = (TextView)findViewById(R.id.tv6);
        tv7 = (TextView)findViewById(R.id.tv7);
        tv9 = (TextView)findViewById(R.id.tv9);
        tv10 = (TextView)findViewById(R.id.tv10);
        tv11 = (TextView)findViewById(R.id.tv11);

        tv_store_name=(TextView)findViewById(R.id.tv_store_name);

        iv = (ImageView)findViewById(R.id.iv);
        rv = (RecyclerView)findViewById(R.id.rv);
        setting = (RelativeLayout)findViewById(R.id.setting);
        ll=(LinearLayout)findViewById(R.id.ll);
        ll1=(LinearLayout)findViewById(R.id.ll1);


        //禁止列表自身纵向滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(PaymentDetailsActivity.this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv.setLayoutManager(layoutManager);
        //关闭嵌套滚动
        rv.setNestedScrollingEnabled(false);
        // The query starts only after every view is found, because its callback writes to all of
        // them.
        postByOkGo();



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
        setting.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv9.setOnClickListener(this);
        tv10.setOnClickListener(this);
    }


    //订单查询
    private void postByOkGo(){
        OkGo.<String>post("https://shop.example/mall/orderDetail/enquiry")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization","Bearer "+AppToken)
                .params("orderId",""+orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ProductenQuiry1Bean productenQuiry1Bean=gson.fromJson(s,ProductenQuiry1Bean.class);
                        if(productenQuiry1Bean.getCode()==200){
                            // Clearing cateList empties the old list object, which is then
                            // replaced by the server's list; footlist gets a fresh copy for the
                            // new adapter.
                            cateList.clear();
                            footlist.clear();

                            cateList=productenQuiry1Bean.getData().getOrderCommodities();

                            tv_store_name.setText(productenQuiry1Bean.getData().getShopName());
                            Sid=productenQuiry1Bean.getData().getShopId();

                            expressNumber=productenQuiry1Bean.getData().getExpressNumber();
                            expressName=productenQuiry1Bean.getData().getExpressName();
                            // The logistics row appears only when an express number exists, e.g.
                            // "Courier-123456".
                            if(!TextUtils.isEmpty(expressNumber)){
                                ll1.setVisibility(View.VISIBLE);
                                tv11.setText(expressName+"-"+expressNumber);
                            }else {
                                ll1.setVisibility(View.GONE);
                            }

                            if(cateList.size()>0){
                                for(int i=0;i<cateList.size();i++){
                                    footlist.add(cateList.get(i));
                                }
                                // The first product's commodity id becomes the cid that tv7 sends.
                                Id=cateList.get(0).getCommodityId();

                                PaymentDetailsListAdapter paymentListAdapter=new PaymentDetailsListAdapter(PaymentDetailsActivity.this,footlist);
                                paymentListAdapter.setHasStableIds(true);
                                paymentListAdapter.notifyDataSetChanged();
                                rv.setAdapter(paymentListAdapter);

                            }

                            // The status is turned into text, so a status of 4 becomes "4" for the
                            // comparisons below.
                            type=""+productenQuiry1Bean.getData().getStatus();

                            // Status "1": the action bar shows buy-again and cancel and hides
                            // receive.
                            if(TextUtils.equals("1",type)){
                                title.setText("待付款");
                                ll.setVisibility(View.VISIBLE);
                                tv7.setVisibility(View.VISIBLE);
                                tv9.setVisibility(View.VISIBLE);
                                tv10.setVisibility(View.GONE);
                            }else if(TextUtils.equals("2",type)){
                                title.setText("已完成");
                                ll.setVisibility(View.GONE);
                            }else if(TextUtils.equals("3",type)){
                                title.setText("待发货");
                                ll.setVisibility(View.GONE);
                            }else if(TextUtils.equals("4",type)){
                                title.setText("待收货");
                                ll.setVisibility(View.VISIBLE);
                                tv7.setVisibility(View.GONE);
                                tv9.setVisibility(View.GONE);
                                tv10.setVisibility(View.VISIBLE);

                            }else if(TextUtils.equals("0",type)){
                                title.setText("已取消");
                                ll.setVisibility(View.VISIBLE);
                                tv7.setVisibility(View.GONE);
                                tv9.setVisibility(View.GONE);
                                tv10.setVisibility(View.GONE);
                            }else {
                                // An unrecognized status clears the list; the title keeps its
                                // layout text, and the rest of the fields are still filled below.
                                rv.setAdapter(null);
                            }

                            allpay.setText("\u00A5"+productenQuiry1Bean.getData().getPayAmount());
                            tv1.setText(""+productenQuiry1Bean.getData().getDeliveryAddress().getConsignee());
                            tv2.setText(""+productenQuiry1Bean.getData().getDeliveryAddress().getPhone());
                            tv3.setText(productenQuiry1Bean.getData().getDeliveryAddress().getRegion()+"-"+productenQuiry1Bean.getData().getDeliveryAddress().getDetailedAddress());
                            tv5.setText(""+productenQuiry1Bean.getData().getOrderNum());
                            String str=productenQuiry1Bean.getData().getCreateTime();
                            tv6.setText(""+str);

                            // The header icon is the same for every status.
                            iv.setBackgroundResource(R.mipmap.icon_order_waiting_payment);

                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });

    }



    //订单取消
    private void postByOkGo1(){
        // The order id is sent as "id", without the Authorization header; any code other than 200,
        // and any error, leaves the screen open with no message.
        OkGo.<String>post("https://shop.example/mall/order/cancel")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",""+orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CancelBean cancelBean=gson.fromJson(s,CancelBean.class);
                        if(cancelBean.getCode()==200){
                            Toast.makeText(PaymentDetailsActivity.this,"取消成功!",Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }

    //确认收货
    private void postByOkGo2(){
        // The order id is sent as "orderId", without the Authorization header; as with cancel, the
        // screen closes only on code 200.
        OkGo.<String>post("https://shop.example/mall/order/receive")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("orderId",""+orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CancelBean cancelBean=gson.fromJson(s,CancelBean.class);
                        if(cancelBean.getCode()==200){
                            Toast.makeText(PaymentDetailsActivity.this,"取消成功!",Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }



}
