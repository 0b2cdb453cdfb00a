/*
 * Shows the records returned by the waterqc endpoint in pages, with the header text set in code.
 * initView reads the token and student id from preferences and lets a notification payload
 * override the student id. Login then loads page 1 into a new adapter and, only if that page has
 * rows, registers the scroll listener that drives loadMore and LoginLoadMore. An empty or failed
 * first load hides the list and shows the ic_wifi layout instead. A "2009" status on the first
 * load clears stored preferences and opens LogingActivity.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.WaterClipAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.WaterqcBean;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.LoadMoreListView;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 水卡圈存页面
 */

public class WaterClipStorageActvity extends BaseActivity {

    private RelativeLayout setting;
    private String App_token, studentid, stunoo;

    private TextView tv1;
    /**
     * Notification type parsed by handleOpenClick. It stays null unless the screen was opened with
     * a readable payload, and it decides what the back button does.
     */
    private String myValue;
    private LoadMoreListView rv;
    private WaterClipAdapter adapter;
    /**
     * cateList是网络请求过来的数据
     * footlist是展示列表数据
     */
    private List<WaterqcBean.InfoBean> cateList;
    private List<WaterqcBean.InfoBean> footlist;
    /**
     * Buffer reused for each load-more page. It is cleared before refilling so it holds only the
     * newest page when passed to the adapter.
     */
    private List<WaterqcBean.InfoBean> list = new ArrayList<>();
    /**
     * Load-more page counter; it starts at 1 because Login always requests page 1.
     */
    private int page = 1;
    /**
     * 保存本地数据
     */
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    //无记录要显示的图片
    private LinearLayout ic_wifi;

    //极光推送
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    /**
     * Key whose string value is itself JSON holding type and stunoo.
     */
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    @Override
    public int bindLayout() {
        return R.layout.activity_waterclipstorage;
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

    /**
     * Only the back button is wired here. With no notification type it just closes; otherwise it
     * starts Man and then closes.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                if (TextUtils.isEmpty(myValue)) {
                    finish();
                } else {
                    Intent intent = new Intent(this, Man.class);
                    startActivity(intent);
                    finish();
                }

                break;
        }
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        studentid = perferncesUtils.getValue("studentid", "");
        App_token = perferncesUtils.getValue("App_token", "");
        ic_wifi = findViewById(R.id.ic_wifi);
        setting = findViewById(R.id.setting);
        rv = findViewById(R.id.rv);
        tv1 = findViewById(R.id.tv1);
        tv1.setText("水卡圈存");

        // Runs before Login so that a stunoo from the notification is the student id sent in the
        // request.
        handleOpenClick();
        Login();
    }

    /**
     * 处理通知点击事件
     */
    private void handleOpenClick() {
        Log.d("JP______", "用户点击打开了通知");
        String extra;
        // The payload comes from the data URI text, falling back to the JMessageExtra string
        // extra; the method returns early when both are empty.
        if (getIntent().getData() != null) {
            extra = getIntent().getData().toString();
        } else {
            extra = null;
        }
        if (TextUtils.isEmpty(extra)) {
            if (getIntent().getExtras() != null) {
                extra = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        Log.w("GZM_Log", "msg content is " + extra);
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        // Two JSON parses are done: the outer object, then the n_extras string inside it. Parse
        // errors are only logged and leave the fields unchanged.
        try {
            JSONObject jsonObject = new JSONObject(extra);
            String extra1 = jsonObject.optString(KEY_EXTRAS);
            Log.w("GZM_Log", extra1.toString());
            JSONObject jsonObject1 = new JSONObject(extra1);
            myValue = jsonObject1.optString("type");
            stunoo = jsonObject1.optString("stunoo");
            if (!TextUtils.isEmpty(stunoo)) {
                studentid = stunoo;
            }
            Log.w("GZM_Log", studentid);
        } catch (Exception e) {
            Log.w("GZM_Log", "parse notification error");
        }

    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
    }

    /**
     * Loads page 1 and replaces the list contents with a new adapter over a fresh footlist.
     */
    private void Login() {
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        Map<String, String> dataMaps = new HashMap<>();
        dataMaps.put("token", App_token);
        dataMaps.put("stunoo", studentid);
        dataMaps.put("page", "1");
        OkGo.<String>post("https://api.schoolservice.example/api/waterqc")
                .tag(this)
                .params(dataMaps)
                .isMultipart(true)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        WaterqcBean carBean = gson.fromJson(s, WaterqcBean.class);
                        // Status "0" with rows shows the list. "0" with no rows, and every status
                        // other than "2009", hide the list behind ic_wifi. "2009" clears stored
                        // preferences and opens LogingActivity.
                        if (TextUtils.equals("0", carBean.getStatus())) {
                            cateList = carBean.getInfo();
                            if (cateList.size() > 0) {
                                ic_wifi.setVisibility(View.GONE);
                                rv.setVisibility(View.VISIBLE);
                                for (int i = 0; i < cateList.size(); i++) {
                                    footlist.add(cateList.get(i));
                                }
                                /** 展示*/
                                adapter = new WaterClipAdapter(WaterClipStorageActvity.this, footlist);
                                rv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // Installed only after a non-empty first page, so loadMore never
                                // runs before adapter exists.
                                rv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                                    @Override
                                    public void onloadMore() {
                                        loadMore();
                                    }
                                });
                            } else {
                                ic_wifi.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);
                            }
                        } else if (TextUtils.equals("2009", carBean.getStatus())) {
                            Toast.makeText(WaterClipStorageActvity.this,"登陆过期!", Toast.LENGTH_SHORT).show();
                            perferncesUtils.clearData();
                            Intent its=new Intent(WaterClipStorageActvity.this,LogingActivity.class);
                            startActivity(its);
                            finish();
                        } else {
                            ic_wifi.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                        }
                    }

                    // A network or parse failure shows the same ic_wifi layout as an empty result.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ic_wifi.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * 为ListView 加滚动加载数据  监听加载更多的方法
     */
    private void loadMore() {
        // Raised first, so the first scroll after Login requests page 2.
        page++;
        LoginLoadMore(page);
    }

    /**
     * Fetches the given page and appends it through adapter.addData. Unlike Login, it treats every
     * status other than "0" the same way.
     */
    private void LoginLoadMore(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("token", App_token);
        map.put("stunoo", studentid);
        map.put("page", page + "");
        OkGo.<String>post("https://api.schoolservice.example/api/waterqc")
                .tag(this)
                .params(map)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        WaterqcBean carBean = gson.fromJson(s, WaterqcBean.class);
                        if (TextUtils.equals("0", carBean.getStatus())) {
                            cateList = carBean.getInfo();//网络请求的数据临时存放集合
                            // An empty page stops the loading indicator with a toast, and page
                            // keeps its raised value.
                            if (cateList.size() > 0) {
                                list.clear();//这一部很关键，避免前几条的数据重复出现一部分。
                                for (int i = 0; i < cateList.size(); i++) {
                                    list.add(cateList.get(i));
                                }
                                if (list.size() > 0) {
                                    adapter.addData(list);
                                    adapter.notifyDataSetChanged();
                                    rv.setLoadCompleted();
                                }
                            } else {
                                rv.setLoadCompleted();
                                Toast.makeText(WaterClipStorageActvity.this,"没有更多圈存信息!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any status other than "0" rolls the page back. A failed request for
                            // page 3 returns page to 2, so the next scroll asks for 3 again.
                            WaterClipStorageActvity.this.page--;
                            rv.setLoadCompleted();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Same rollback after a network or parse error.
                        WaterClipStorageActvity.this.page--;
                        rv.setLoadCompleted();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
