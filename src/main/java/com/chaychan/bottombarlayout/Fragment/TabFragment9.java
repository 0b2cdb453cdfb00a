/*
 * Shows the signed-in user's completed orders and opens a details screen for a tapped row.
 * initData reads the stored token and user id, creates Gson and sets up the RecyclerView. lazyLoad
 * then calls postByOkGo, which needs initData to have run first, because only initData assigns
 * gson, rv and the credentials. A reply with code 200 is copied into footlist and shown through a
 * new RvAdapter6, or the adapter is removed when the data is empty. Unlike the other order tabs,
 * onResume does not reload the list.
 */
package com.chaychan.bottombarlayout.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chaychan.bottombarlayout.Activity.PaymentDetailsActivity;
import com.chaychan.bottombarlayout.Adapter.RvAdapter6;
import com.chaychan.bottombarlayout.Base.BaseFragment;
import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Bean.CompletedListBean;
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

public class TabFragment9 extends BaseFragment {

    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String AppToken;
    private String UserId;
    /**
     * Holds the data list of the latest successful response. It is cleared before being replaced.
     */
    private List<CompletedListBean.DataBean> cateList=new ArrayList<>();
    /**
     * Backs the current RvAdapter6, and is cleared and refilled from cateList on each successful
     * load.
     */
    private List<CompletedListBean.DataBean> footlist=new ArrayList<>();
    private RecyclerView rv;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment5;
    }

    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }
    @Override
    protected void lazyLoad() {
        // The only place this tab requests its data. It relies on the fields that initData
        // assigns.
        postByOkGo();
    }
    @Override
    protected void initView(View mRootView) {

    }

    @Override
    public void onResume() {
        // No reload happens on resume, so the credentials and list stay as they were at the last
        // lazyLoad.
        super.onResume();

    }

    @Override
    protected void initData() {
        // The credentials are read once here and are not refreshed later, because onResume does
        // not re-read them.
        perferncesUtils=new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("ShoppingToken","");
        UserId = perferncesUtils.getValue("ShoppingUserId","");
        gson=new Gson();
        rv=(RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager manager=new LinearLayoutManager(mActivity);
        rv.setLayoutManager(manager);
    }

    /*
                          * ----------------------------------------------------------------------------
                          * 请求网络数据
                          * ----------------------------------------------------------------------------
                          */
    private void postByOkGo() {
        // tag(this) lets the request be cancelled by this fragment's tag, and NO_CACHE forces a
        // network call.
        OkGo.post("http://mshop.example/mall/order/completedList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId",""+UserId)
                .headers("Authorization", "Bearer " + AppToken)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String s, Call call, Response response) {
                                 CompletedListBean bean=gson.fromJson(s,CompletedListBean.class);
                                 // A reply with a code other than 200 leaves the current list as
                                 // it is.
                                 if (bean.getCode()==200){
                                     cateList.clear();
                                     footlist.clear();
                                     cateList=bean.getData();
                                     // An empty result sets a null adapter so that earlier rows
                                     // are cleared. A non-empty result is copied into footlist for
                                     // a new adapter.
                                     if (cateList.size() > 0) {
                                         for(int i=0;i<cateList.size();i++){
                                             footlist.add(cateList.get(i));
                                         }
                                         final RvAdapter6 adapter_foot = new RvAdapter6(mActivity, footlist);
                                         // Must be set before the adapter is attached to rv,
                                         // because RecyclerView.Adapter rejects this change once
                                         // it has observers.
                                         adapter_foot.setHasStableIds(true);
                                         adapter_foot.notifyDataSetChanged();
                                         rv.setAdapter(adapter_foot);
                                         adapter_foot.setOnPlayClickListener(onItemActionClick);
                                     } else {
                                         rv.setAdapter(null);
                                     }
                                     // Turns off item animations for this list.
                                     rv.setItemAnimator(null);
                                 }

                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                             }
                         }

                );
    }
    @Override
    protected void getLoadData() {
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

    }
    /*==============================================================================
                     * item的点击事件
                     *==============================================================================
                     */
    RvAdapter6.OnPlayClickListener onItemActionClick = new RvAdapter6.OnPlayClickListener() {


        @Override
        public void onItemClick(int action, String completed_id, String UserId, String paymas) {
            /**
             * action 2 is 查看详情
             */
            if (action==2){
                Intent intent = new Intent(mActivity, PaymentDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Sends the completed order's id under the DataJson key, the same key TabFragment7
                // uses for PaymentDetailsActivity. The "" prefix turns a null id into the text
                // "null".
                bundle.putString("DataJson", ""+completed_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
    };

    @Override
    protected void setListener() {

    }
}
