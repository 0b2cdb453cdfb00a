/*
 * Lists the user's shop orders in a RecyclerView and runs per-order actions. lazyLoad creates the
 * preferences helper, Gson and the list view, then postByOkGo posts the stored shopping user id.
 * On code 200 it rebuilds footlist and sets a fresh RvAdapter5 wired to onItemActionClick.
 * onResume re-reads the shopping token and user id and loads again, relying on lazyLoad having set
 * up those fields. Item actions either open detail or payment screens or post a cancel or receive
 * request carrying the token as a Bearer header, and only a successful receive reloads the list.
 */
package com.chaychan.bottombarlayout.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Activity.Pay1Activity;
import com.chaychan.bottombarlayout.Activity.PaymentDetailsActivity;
import com.chaychan.bottombarlayout.Adapter.RvAdapter5;
import com.chaychan.bottombarlayout.Base.BaseFragment;
import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Bean.AllOrderListBean;
import com.chaychan.bottombarlayout.Bean.DelListBean;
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

public class TabFragment5 extends BaseFragment {

    /**
     * Shopping token sent as the Bearer Authorization header on cancel and receive; the list
     * request does not send it.
     */
    private String AppToken;
    private String UserId;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Reference to the data list of the latest response; each load replaces it rather than
     * refilling it.
     */
    private List<AllOrderListBean.DataBean> cateList = new ArrayList<>();
    /**
     * Copy of that data handed to the adapter; it is cleared and refilled on each code-200
     * response.
     */
    private List<AllOrderListBean.DataBean> footlist = new ArrayList<>();
    private RecyclerView rv;

    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment5;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

    }

    /**
     * Reloads the list on every resume; perferncesUtils, gson and rv are created in lazyLoad, so
     * this depends on lazyLoad having run first.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        postByOkGo();
    }

    @Override
    protected void lazyLoad() {
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        gson = new Gson();
        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        rv.setLayoutManager(llm);
        postByOkGo();
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getLoadData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * NO_CACHE sends every call to the network without reading or writing OkGo's cache. A code
     * other than 200, or an error, leaves the list as it was.
     */
    private void postByOkGo() {
        OkGo.<String>post("https://mshop.order-mall.example/mall/order/allList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)//不使用缓存
                .params("userId", "" + UserId)//用户id

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AllOrderListBean allOrderListBean = gson.fromJson(s, AllOrderListBean.class);
                        if (allOrderListBean.getCode() == 200) {
                            // Empties the previous response's list before the reference is
                            // replaced, and empties footlist so the copy below starts fresh.
                            cateList.clear();
                            footlist.clear();
                            cateList = allOrderListBean.getData();
                            // An empty data list detaches the adapter, so the RecyclerView shows
                            // no rows.
                            if (cateList.size() > 0) {
                                for (int i = 0; i < cateList.size(); i++) {
                                    footlist.add(cateList.get(i));
                                }
                                RvAdapter5 adapter = new RvAdapter5(mActivity, footlist);
                                // Stable ids are set before setAdapter because RecyclerView does
                                // not allow changing this once the adapter has registered
                                // observers.
                                adapter.setHasStableIds(true);
                                adapter.notifyDataSetChanged();
                                rv.setAdapter(adapter);

                                adapter.setOnPlayClickListener(onItemActionClick);
                            } else {
                                rv.setAdapter(null);
                            }
                            // Item animations are turned off on both paths, whether an adapter was
                            // set or removed.
                            rv.setItemAnimator(null);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    /**
     * pageAction 1 cancels order Data_id. Otherwise orderStatus decides the action: 0, 2 and 3
     * open the details screen with the order id, and 1 opens payment, passing the order id under
     * the "DataJson" key. Status 4 confirms receipt, and any other status does nothing.
     */
    RvAdapter5.OnPlayClickListener onItemActionClick = new RvAdapter5.OnPlayClickListener() {
        @Override
        public void onItemClick(int pageAction, String shopId, String payAmount, String Data_id, int orderStatus, String orderId) {
            if (pageAction == 1) {
                //取消订单
                postByOkGo2("" + Data_id);
            } else {
                if (orderStatus == 0) {
                    Intent intent = new Intent(mActivity, PaymentDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("DataJson", "" + orderId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (orderStatus == 1) {
                    // Payment gets the pay amount, shopId under "User_id" and Data_id, not
                    // orderId, under "DataJson"; the detail branches put orderId under that same
                    // key.
                    Intent intent = new Intent(mActivity, Pay1Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Pay_mas", "" + payAmount);
                    bundle.putString("User_id", "" + shopId);
                    bundle.putString("DataJson", "" + Data_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (orderStatus == 3) {
                    Intent intent = new Intent(mActivity, PaymentDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("DataJson", "" + orderId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (orderStatus == 4) {
                    // Receipt posts orderId, while cancel posts Data_id.
                    postByOkGo4(orderId);
                } else if (orderStatus == 2) {
                    Intent intent = new Intent(mActivity, PaymentDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("DataJson", "" + orderId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        }
    };

    /**
     * Posts a cancel for the given id with the Bearer token. Success only shows a toast, so the
     * list refreshes only on the next postByOkGo call.
     */
    private void postByOkGo2(String str) {

        OkGo.<String>post("https://mshop.order-mall.example/mall/order/cancel")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)//不使用缓存
                .params("id", str)
                .headers("Authorization", "Bearer " + AppToken)//授权
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DelListBean delListBean = gson.fromJson(s, DelListBean.class);
                        // Any code other than 200 only logs; network errors fall through to the
                        // default onError.
                        if (delListBean.getCode() == 200) {
                            Log.v("DelCode", "取消成功!");
                            Toast.makeText(mActivity, "取消成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.v("DelCode", "删除失败!");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * On code 200 the token and user id are re-read and the
     * list is reloaded.
     */
    private void postByOkGo4(String str) {

        OkGo.<String>post("https://mshop.order-mall.example/mall/order/receive")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)//不使用缓存
                .params("id", str)
                .headers("Authorization", "Bearer " + AppToken)//授权
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The receive result is parsed with the same DelListBean shape as cancel.
                        DelListBean delListBean = gson.fromJson(s, DelListBean.class);
                        if (delListBean.getCode() == 200) {
                            Log.v("DelCode", "取消成功!");
                            Toast.makeText(mActivity, "操作成功!", Toast.LENGTH_SHORT).show();
                            // Preferences are read again before reloading, so a token or user id
                            // stored in the meantime is used for the list request.
                            AppToken = perferncesUtils.getValue("ShoppingToken", "");
                            UserId = perferncesUtils.getValue("ShoppingUserId", "");
                            postByOkGo();
                        } else {
                            Log.v("DelCode", "删除失败!");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
}
