package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.chaychan.bottombarlayout.Adapter.HangAirAdapter3;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.ColligateBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * 我的收藏（商城首页打开，无参数）：商品详情里收藏的商品，点击一项打开 ProductDetailsActivity
 */
public class CollectionActvity extends BaseActivity implements LoadingLayout.OnRetryLoadListener {
    private RelativeLayout setting;
    private LoadingLayout mLoadingLayout;
    private RecyclerView rv;
    private SharedPreferencesUtil perferncesUtils;
    private String UserId;
    private String AppToken;
    private Gson gson;
    private List<ColligateBean.DataBean> cateList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_collection;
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
        perferncesUtils = new SharedPreferencesUtil(this);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        gson = new Gson();
        setting = (RelativeLayout) findViewById(R.id.setting);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        postByOkGo();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
        }
    }

    @Override
    public void onReLoad() {
        postByOkGo();
    }

    private void postByOkGo() {
        OkGo.<String>post("https://shop.example/mall/collect/showList")
                .tag(this)
                .headers("Authorization", "Bearer " + AppToken)
                .params("userId", "" + UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ColligateBean bean = gson.fromJson(s, ColligateBean.class);
                        if (bean.getCode() == 200) {
                            cateList = bean.getData();
                            if (cateList.size() > 0) {
                                HangAirAdapter3 chapterAdapter = new HangAirAdapter3(CollectionActvity.this, cateList);
                                rv.setAdapter(chapterAdapter);
                                chapterAdapter.setOnItemClickListener(new HangAirAdapter3.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onClick(View view, HangAirAdapter3.ViewName viewName, int position) {
                                        Intent intent = new Intent(CollectionActvity.this, ProductDetailsActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("Cid", "" + cateList.get(position).getCid());
                                        bundle.putString("orderId", "" + cateList.get(position).getId());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                                mLoadingLayout.loadComplete();
                            } else {
                                mLoadingLayout.showEmpty();
                            }
                        } else {
                            mLoadingLayout.loadFailure();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mLoadingLayout.loadFailure();
                    }
                });
    }
}
