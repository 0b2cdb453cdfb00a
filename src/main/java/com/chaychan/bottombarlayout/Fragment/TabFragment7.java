/*
 * Lists the signed-in user's orders that are waiting for shipment and opens a details screen for a
 * tapped row. Both lazyLoad and onResume load the stored token and user id and then call
 * postByOkGo. On success it parses the reply into AllList1Bean and shows the data through a new
 * RvAdapter2. The adapter reports taps through onItemActionClick, which acts only on action 2 by
 * starting PaymentDetailsActivity with the row's JSON.
 */
package com.chaychan.bottombarlayout.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chaychan.bottombarlayout.Activity.PaymentDetailsActivity;
import com.chaychan.bottombarlayout.Adapter.RvAdapter2;
import com.chaychan.bottombarlayout.Base.BaseFragment;
import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Bean.AllList1Bean;
import com.chaychan.bottombarlayout.Bean.AllListBean;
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

public class TabFragment7 extends BaseFragment {

    private RecyclerView rv;

    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Sent in the Authorization header as "Bearer " plus this token, and refreshed from
     * preferences on every resume.
     */
    private String AppToken;
    private String UserId;
    private List<AllListBean.DataBean> cateList=new ArrayList<>();
    private List<AllListBean.DataBean> footlist=new ArrayList<>();
    private RvAdapter2 mRvAdapter;
    /**
     * Holds the data list of the latest successful response, which backs the current RvAdapter2.
     */
    private List<AllList1Bean.DataBean> datas=new ArrayList<>();
    @Override
    protected int setLayoutResouceId() {
        // Shares the fragment5 layout with TabFragment8 and TabFragment9; each of them looks up
        // R.id.rv inside it.
        return R.layout.fragment5;
    }

    @Override
    protected void initView(View mRootView) {

    }

    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {
        // gson and rv must be set before postByOkGo runs, because its success callback uses both.
        perferncesUtils=new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("ShoppingToken","");
        UserId=perferncesUtils.getValue("ShoppingUserId","");
        gson=new Gson();
        rv=(RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager manager=new LinearLayoutManager(mActivity);
        rv.setLayoutManager(manager);
        postByOkGo();
    }
    @Override
    public void onResume() {
        // Reloads the list with freshly read credentials each time the fragment comes back to the
        // foreground.
        super.onResume();
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId=perferncesUtils.getValue("ShoppingUserId","");
        postByOkGo();
    }
    /*
     * ----------------------------------------------------------------------------
     * 请求网络数据-待发货
     * ----------------------------------------------------------------------------
     */
    private void postByOkGo() {
        // tag(this) lets the request be cancelled by this fragment's tag, and NO_CACHE forces a
        // network call every time.
        OkGo.post("http://mshop.example/mall/order/waitForDeliverList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId",""+UserId)
                .headers("Authorization", "Bearer " + AppToken)
                .execute(new StringCallback() {
                     @Override
                     public void onSuccess(String s, Call call, Response response) {
                         try {
                             // Any exception from parsing or building the adapter is printed and
                             // otherwise ignored, which leaves the previous list on screen.
                             AllList1Bean bean=gson.fromJson(s,AllList1Bean.class);
                             datas=bean.getData();
                             // A new adapter is created per response, so the listener below is
                             // attached again every time.
                             mRvAdapter = new RvAdapter2(mActivity, datas);
                             rv.setAdapter(mRvAdapter);
                             mRvAdapter.notifyDataSetChanged();
                             mRvAdapter.setOnPlayClickListener(onItemActionClick);
                         } catch (Exception e){
                             e.printStackTrace();
                         }

                     }

                     @Override
                     public void onError(Call call, Response response, Exception e) {
                         super.onError(call, response, e);
                     }
                 }

                );
    }

    RvAdapter2.OnPlayClickListener onItemActionClick = new RvAdapter2.OnPlayClickListener() {


        @Override
        public void onItemClick(int action, String DataJson, String UserId, String paymas) {
            /**
             * action 2 is 查看详情
             */
            if (action==2){
                Intent intent = new Intent(mActivity, PaymentDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The "" prefix turns a null DataJson into the text "null", so the extra is never
                // null.
                bundle.putString("DataJson", ""+DataJson);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
    };

    @Override
    protected void getLoadData() {
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

}
