/*
 * Lists orders waiting to be received and lets the user confirm receipt of a row. The setup is
 * done in initView, not lazyLoad: it loads the credentials, creates Gson and the RecyclerView, and
 * makes the first request. onResume re-reads the credentials and requests again. A successful
 * reply with code 200 is copied into footlist and shown through a new RvAdapter3, or the adapter
 * is removed when the list is empty. Action 2 from a row calls postByOkGo2, which posts the order
 * id to confirm receipt and shows the result.
 */
package com.chaychan.bottombarlayout.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.RvAdapter3;
import com.chaychan.bottombarlayout.Base.BaseFragment;
import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Bean.Collect1Bean;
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

public class TabFragment8 extends BaseFragment {

    private RecyclerView rv1;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String AppToken;
    private String UserId;
    /**
     * Points at the data list of the latest response once onSuccess has run.
     */
    private List<Collect1Bean.DataBean> cateList=new ArrayList<>();
    /**
     * The list handed to each new RvAdapter3. It is cleared and refilled from cateList on every
     * successful load.
     */
    private List<Collect1Bean.DataBean> footlist=new ArrayList<>();


    @Override
    protected void initView(View mRootView) {
        // All setup for this tab happens here, and lazyLoad is left empty.
        perferncesUtils=new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("ShoppingToken","");
        UserId = perferncesUtils.getValue("ShoppingUserId","");
        gson=new Gson();
        rv1=(RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager manager=new LinearLayoutManager(mActivity);
        rv1.setLayoutManager(manager);
        postByOkGo();
    }

    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }
    @Override
    public void onResume() {
        // Reloads with credentials re-read from preferences, so a receipt confirmed through
        // postByOkGo2 disappears from the list only after a resume.
        super.onResume();
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId=perferncesUtils.getValue("ShoppingUserId","");
        postByOkGo();
    }
    /*
             * ----------------------------------------------------------------------------
             * 请求网络数据-待收货
             * ----------------------------------------------------------------------------
             */
    private void postByOkGo() {
        // tag(this) ties the request to this fragment for cancellation by tag, and NO_CACHE always
        // goes to the network.
        OkGo.post("http://mshop.example/mall/order/waitForCollectList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId",""+UserId)
                .headers("Authorization", "Bearer " + AppToken)
                .execute(new StringCallback() {
                     @Override
                     public void onSuccess(String s, Call call, Response response) {
                         Collect1Bean bean=gson.fromJson(s,Collect1Bean.class);
                         // A reply with any code other than 200 changes nothing, so the rows
                         // already on screen stay.
                         if (bean.getCode()==200){
                             // Clearing before the reassignment empties the previous response's
                             // list. Clearing footlist makes the copy below start from zero
                             // instead of appending.
                             cateList.clear();
                             footlist.clear();
                             cateList=bean.getData();
                             if (cateList.size() > 0) {
                                 for(int i=0;i<cateList.size();i++){
                                     footlist.add(cateList.get(i));
                                 }
                                 final RvAdapter3 adapter_foot = new RvAdapter3(mActivity, footlist);
                                 // Set before the adapter is attached, because
                                 // RecyclerView.Adapter throws if stable ids are changed once it
                                 // has observers.
                                 adapter_foot.setHasStableIds(true);
                                 adapter_foot.notifyDataSetChanged();
                                 rv1.setAdapter(adapter_foot);
                                 adapter_foot.setOnPlayClickListener(onItemActionClick);
                             } else {
                                 // An empty response removes the adapter, so the rows from the
                                 // previous load disappear.
                                 rv1.setAdapter(null);
                             }
                             // Turns off item animations for this list.
                             rv1.setItemAnimator(null);
                         }

                     }

                     @Override
                     public void onError(Call call, Response response, Exception e) {
                         super.onError(call, response, e);
                     }
                 }

                );
    }
    /*==============================================================================
                     * 确认收货的点击事件
                     *==============================================================================
                     */
    RvAdapter3.OnPlayClickListener onItemActionClick = new RvAdapter3.OnPlayClickListener() {


        @Override
        public void onItemClick(int action, String endlist_id, String UserId, String paymas) {
            /**
             * action 2 is 确认收货
             */
            if (action==2){
                // endlist_id is the order id that the receive request posts.
                postByOkGo2(endlist_id);
            }

        }
    };


    /*
             * ----------------------------------------------------------------------------
             * 上传网络数据-确认收货
             * ----------------------------------------------------------------------------
             */
    private void postByOkGo2(String id) {
        OkGo.post("http://mshop.example/mall/order/receive")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id)
                .headers("Authorization", "Bearer " + AppToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DelListBean bean=gson.fromJson(s,DelListBean.class);
                        // Only code 200 shows the success toast "操作成功!". Any other code is only
                        // logged, and the list is not reloaded here in either case.
                        if (bean.getCode()==200){
                            Log.v("DelCode","取消成功!");
                            Toast.makeText(mActivity, "操作成功!", Toast.LENGTH_SHORT).show();
                        }else {
                            Log.v("DelCode","删除失败!");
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
    protected int setLayoutResouceId() {
        // Uses the same fragment5 layout as TabFragment7 and TabFragment9.
        return R.layout.fragment5;
    }

    @Override
    protected void initData() {

    }

    /**
     * Left empty because initView already performs the first load for this tab.
     */
    @Override
    protected void lazyLoad() {
    }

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
