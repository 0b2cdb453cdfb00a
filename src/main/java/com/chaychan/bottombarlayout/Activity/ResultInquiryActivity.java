/*
 * Shows the achievement results for the stored class. If a class id is stored, initView
 * immediately posts the token and class id to the achievement endpoint, and the reply fills a
 * RecyclerView through ResultQueryAdapter. The LoadingLayout shows the outcome: complete when
 * there are rows, empty for an empty list, failure for any unknown status or network error. Status
 * 2009 clears the preferences and sends the user to login. Tapping a row with a non-zero id opens
 * ResultInquiryShowActivity for that id.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.ResultQueryAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.ResultQueryBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.LinearItemDecoration;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

public class ResultInquiryActivity extends BaseActivity {

    private RelativeLayout setting;
    private LoadingLayout mLoadingLayout;
    private ResultQueryAdapter adapter;
    private RecyclerView rv;
    /**
     * cateList holds the list as parsed from the reply; footlist is the copy the adapter displays
     * and that item clicks index into.
     */
    private List<ResultQueryBean.InfoBean> cateList;
    private List<ResultQueryBean.InfoBean> footlist;
    private String cid, App_token;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;

    @Override
    public int bindLayout() {
        return R.layout.activity_result;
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
        perferncesUtils = new SharedPreferencesUtil(this);
        // cid holds the stored classid, not a student id, and is sent as class_id.
        cid = perferncesUtils.getValue("classid", "");
        App_token = perferncesUtils.getValue("App_token", "");
        setting = (RelativeLayout) findViewById(R.id.setting);
        rv = (RecyclerView) findViewById(R.id.rv);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // With no stored class the request is skipped, and the LoadingLayout stays in the state
        // the layout gave it.
        if (!cid.equals("")) {
            Login();
        }
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void setListener() {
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

        // Both lists are created fresh on each call, so rows from a previous reply are never
        // carried over.
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        // The token is sent as a form field named token, not as an Authorization header.
        params.put("token", App_token);
        params.put("class_id", cid);
        OkGo.<String>post("http://api.school.example/api/achievement")//
                .tag(this)//
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ResultQueryBean resultQueryBean = gson.fromJson(s, ResultQueryBean.class);
                        if (TextUtils.equals("0", resultQueryBean.getStatus() + "")) {
                            cateList = resultQueryBean.getInfo();
                            // Rows are copied one by one into footlist, so a reply with 3 entries
                            // gives 3 adapter rows.
                            if (cateList.size() > 0) {
                                for (int i = 0; i < cateList.size(); i++) {
                                    footlist.add(cateList.get(i));
                                }
                                // The layout manager, the divider and the adapter are attached
                                // only after data arrives. Login runs once per screen, so the
                                // divider is added once.
                                LinearLayoutManager manager = new LinearLayoutManager(ResultInquiryActivity.this);
                                rv.addItemDecoration(new LinearItemDecoration(ResultInquiryActivity.this, LinearLayoutManager.VERTICAL));
                                rv.setLayoutManager(manager);
                                adapter = new ResultQueryAdapter(ResultInquiryActivity.this, footlist);
                                rv.setAdapter(adapter);
                                // loadComplete is called after the adapter is in place, so the
                                // list replaces the loading view.
                                mLoadingLayout.loadComplete();
                                adapter.setOnItemClickLitener(new ResultQueryAdapter.OnItemClickLitener() {

                                    @Override
                                    public void onItemClick(View view, int position) {

                                        // Rows with id 0 are not opened. For id 42 the bundle
                                        // carries orderId "42" and type "3".
                                        if (footlist.get(position).getId() != 0) {
                                            Intent intent = new Intent(ResultInquiryActivity.this, ResultInquiryShowActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("orderId", footlist.get(position).getId() + "");
                                            bundle.putString("type", "3");
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }

                                    }

                                    @Override
                                    public void onItemLongClick(View view, int position) {

                                    }
                                });
                            } else {
                                // A status-0 reply with no rows shows the empty state, not a
                                // failure.
                                mLoadingLayout.showEmpty();
                            }

                        } else if (TextUtils.equals("2009", resultQueryBean.getStatus() + "")) {
                            // 2009 means the login has expired: all preferences, including the
                            // token, are cleared before the login screen opens and this screen
                            // finishes.
                            perferncesUtils.clearData();
                            Toast.makeText(ResultInquiryActivity.this, "登陆过期!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ResultInquiryActivity.this, LogingActivity.class));
                            finish();
                        } else {
                            // Any other status shows the failure state, and no retry is started
                            // from here.
                            mLoadingLayout.loadFailure();
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network failure shows the same failure state as an unknown status.
                        mLoadingLayout.loadFailure();
                    }
                });


    }
}
