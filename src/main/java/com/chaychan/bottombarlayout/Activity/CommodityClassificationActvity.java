/*
 * Loads a list with a POST that carries the stored shop token as a Bearer header and the stored
 * shop user id, and moves a LoadingLayout to complete, empty or failure. doBusiness and the
 * layout's retry both call postByOkGo, which replaces cateList and calls showList when it has
 * rows. initList, listUrl and showList are overridable hooks. cateList is protected so a subclass
 * reads the same list for its own rows and clicks.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
 * 商品分类（商城首页打开，无参数）：商城的分类（id、名称 title），点击一项以分类 id（Cid）和名称（orderId）打开 ProductScreeningActivity1
 */
public class CommodityClassificationActvity extends BaseActivity implements LoadingLayout.OnRetryLoadListener {
    private RelativeLayout setting;
    private LoadingLayout mLoadingLayout;
    private ListView lv;
    private SharedPreferencesUtil perferncesUtils;
    private String UserId;
    private String AppToken;
    private Gson gson;
    /**
     * Replaced, not appended to, on every successful load, and row positions index into it.
     */
    protected List<ColligateBean.DataBean> cateList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_commodity_classification;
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
        // The shop credentials are stored under their own keys, separate from the App_token key
        // read by other screens.
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        gson = new Gson();
        setting = (RelativeLayout) findViewById(R.id.setting);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // Called from initView so a subclass can look up its own list view instead of lv.
        initList();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);
    }

    /** Finds the list and sets what a tap on a row opens. */
    protected void initList() {
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                Intent intent = new Intent(CommodityClassificationActvity.this, ProductScreeningActivity1.class);
                Bundle bundle = new Bundle();
                // The empty-string prefix turns id and title into strings, so a null title is
                // passed as the text null.
                bundle.putString("Cid", "" + cateList.get(i).getId());
                bundle.putString("orderId", "" + cateList.get(i).getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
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
        // Retry sends the same request again. The old rows stay until a new response fills them.
        postByOkGo();
    }

    private void postByOkGo() {
        OkGo.<String>post(listUrl())
                .tag(this)
                .headers("Authorization", "Bearer " + AppToken)
                .params("userId", "" + UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ColligateBean bean = gson.fromJson(s, ColligateBean.class);
                        // Only code 200 reads data. Any other code shows the failure view, the
                        // same as a network error.
                        if (bean.getCode() == 200) {
                            cateList = bean.getData();
                            // An empty data list shows the empty view without calling showList.
                            if (cateList.size() > 0) {
                                showList();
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

    /**
     * Overridden by CollectionActvity, and the value is read each time postByOkGo runs.
     */
    protected String listUrl() {
        return "https://shop.example/mall/categorize/showList";
    }

    /** Shows cateList, which holds at least one row. */
    protected void showList() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cateList.size(); i++) {
            // Titles are added in cateList order, so list row i matches cateList.get(i) in the
            // click handler.
            names.add(cateList.get(i).getTitle());
        }
        lv.setAdapter(new ArrayAdapter<>(this, R.layout.item_filter_text, R.id.tv_filter, names));
    }
}
