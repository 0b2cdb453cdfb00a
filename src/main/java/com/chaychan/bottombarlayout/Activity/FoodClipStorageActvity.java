/*
 * Shows a student's meal-card transfer records as a paged list fetched from a server. initView
 * reads the token and student number from SharedPreferences, lets push-notification extras
 * override the student number, then calls Login to request page 1. The JSON reply is parsed with
 * Gson into WaterqcBean. A non-empty first page creates the adapter and installs the load-more
 * listener, and each later scroll to the end calls LoginLoadMore to append the next page. In both
 * requests, status "0" carries data and "2009" wipes the stored preferences and opens
 * LogingActivity.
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

import com.chaychan.bottombarlayout.Adapter.FoodClipAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.WaterqcBean;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.LoadMoreListView;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 餐卡圈存记录
 */
public class FoodClipStorageActvity extends BaseActivity{

    /**
     * Created only when the first page has records; the load-more listener is installed in the
     * same step, so LoginLoadMore always finds it set.
     */
    private FoodClipAdapter adapter;

    private LoadMoreListView rv;
    private RelativeLayout setting;
    private TextView tv1;
    private String studentid;
    private String App_token;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Holds the record list of the most recent response and is replaced by each reply.
     */
    private List<WaterqcBean.InfoBean> cateList;
    /**
     * Last page asked for; it is raised before each load-more request and lowered again when that
     * request fails.
     */
    private int page = 1;
    /**
     * Reused for every load-more batch and cleared before it is filled.
     */
    private List<WaterqcBean.InfoBean> list = new ArrayList<>();
    /**
     * Backing list handed to the adapter when the first page arrives.
     */
    private List<WaterqcBean.InfoBean> footlist;
    /**
     * Placeholder shown in place of the list when there are no records, the status is unexpected
     * or the request fails.
     */
    private LinearLayout ic_wifi;
    /**
     * The "type" field from notification extras; it stays null or empty when the screen was not
     * opened from a push with that field.
     */
    private String myValue;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                // Without a notification type the screen just closes; otherwise Man is started
                // first, so leaving opens that screen.
                if (TextUtils.isEmpty(myValue)) {
                    this.finish();
                } else {
                    startActivity(new Intent(this, Man.class));
                    finish();
                }
                break;
        }
    }

    /**
     * Student number taken from notification extras; when non-empty it replaces the stored one
     * here and in onResume.
     */
    private String stunoo;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        // Stored values are read before handleOpenClick runs, so a notification's student number
        // can overwrite them.
        studentid = perferncesUtils.getValue("studentid", "");

        App_token = perferncesUtils.getValue("App_token", "");
        setting= (RelativeLayout) findViewById(R.id.setting);
        rv= (LoadMoreListView) findViewById(R.id.rv);
        tv1= (TextView) findViewById(R.id.tv1);
        tv1.setText("餐卡圈存");
        ic_wifi = (LinearLayout) findViewById(R.id.ic_wifi);
        // Must run before Login so the first request already uses the student number from the
        // notification.
        handleOpenClick();
        Login();
    }

    private static final String KEY_EXTRAS = "n_extras";//附加信息
    private static final String KEY_CONTENT = "content";//消息内容
    private static final String KEY_TITLE = "title";//标题
    private static final String KEY_MSGID = "msg_id";//消息id
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    /**
     * 处理推送消息点击跳转
     */
    private void handleOpenClick() {
        Log.d("JP______", "用户点击打开了通知");
        // The Intent data URI is tried first; the "JMessageExtra" extra is read only when that
        // gives an empty string.
        String notificationContent = null;//通知内容

        // 获取通过 Intent data 传入的推送信息
        if (getIntent().getData() != null) {
            notificationContent = getIntent().getData().toString();
        }

        // 获取本地notification的附加字段
        if (TextUtils.isEmpty(notificationContent) && getIntent().getExtras() != null) {
            notificationContent = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w("GZM_Log1", "msg content is " + notificationContent);
        if (TextUtils.isEmpty(notificationContent)) {
            return;
        }
        try {
            // The content must be a JSON object whose n_extras field is itself a JSON string; if
            // n_extras is missing, optString gives "" and the second parse throws into the catch,
            // leaving myValue and stunoo unset.
            JSONObject jsonObject = new JSONObject(notificationContent);
            String extras = jsonObject.optString(KEY_EXTRAS);
            Log.w("GZM_Log1", extras.toString());
            JSONObject jsonObject1 = new JSONObject(extras);
            myValue = jsonObject1.optString("type");
            stunoo = jsonObject1.optString("stunoo");
            if (!TextUtils.isEmpty(stunoo)) {
                studentid = stunoo;
            }
            Log.w("GZM_Log1", studentid);
        } catch (Exception e) {
            Log.w("GZM_Log1", "parse notification error");
        }

    }

    private void Login() {
        // Fresh lists on every call, so a repeated Login does not stack old records.
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("token", App_token);
        mHashMap.put("stunoo", studentid);
        // The first request always sends page 1, whatever the page field holds.
        mHashMap.put("page", "1");
        PostRequest request = OkGo.post("https://api.schoolcard.example/api/eatqc").tag(this);
        ((PostRequest) ((PostRequest) request.params(mHashMap)).isMultipart(true)).execute(new StringCallback() {


            @Override
            public void onSuccess(String s, Call call, Response response) {

                WaterqcBean waterBean = gson.fromJson(s, WaterqcBean.class);
                if (TextUtils.equals("0", waterBean.getStatus())) {
                    cateList = waterBean.getInfo();
                    // Only a non-empty first page builds the adapter and hooks up paging; an empty
                    // one shows the placeholder and never pages.
                    if (cateList.size() > 0) {
                        ic_wifi.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                        for (int i = 0; i < cateList.size(); i++) {
                            footlist.add(cateList.get(i));
                        }
                        adapter = new FoodClipAdapter(FoodClipStorageActvity.this, footlist);
                        rv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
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
                } else if (TextUtils.equals("2009", waterBean.getStatus())) {
                    Toast.makeText(FoodClipStorageActvity.this, "登陆过期!", Toast.LENGTH_SHORT).show();
                    perferncesUtils.clearData();
                    startActivity(new Intent(FoodClipStorageActvity.this, LogingActivity.class));
                    finish();
                } else {
                    ic_wifi.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);

                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request gives the same view as an empty result.
                ic_wifi.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    private void loadMore() {
        // Example: after page 1 the first scroll asks for page 2; if that fails, page falls back
        // to 1, so the next scroll asks for 2 again.
        page++;
        LoginLoadMore(page);
    }

    private void LoginLoadMore(int page) {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("token", App_token);
        mHashMap.put("stunoo", studentid);
        mHashMap.put("page", "" + page);
        PostRequest request = OkGo.post("https://api.schoolcard.example/api/eatqc").tag(this);
        ((PostRequest) ((PostRequest) request.params(mHashMap)).isMultipart(true)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                WaterqcBean waterBean = gson.fromJson(s, WaterqcBean.class);
                if (TextUtils.equals("0", waterBean.getStatus())) {
                    cateList = waterBean.getInfo();

                    if (cateList.size() > 0) {
                        // Cleared first because the same list object is filled again for every
                        // batch.
                        list.clear();
                        for (int i = 0; i < cateList.size(); i++) {
                            list.add(cateList.get(i));
                        }
                        if (list.size() > 0) {
                            adapter.addData(list);
                            adapter.notifyDataSetChanged();
                            // Releases the list's loading state so the next scroll can trigger
                            // another load.
                            rv.setLoadCompleted();
                        }
                    } else {
                        // An empty page is treated as the end of the data, but page stays raised,
                        // so a later scroll asks for the page after it.
                        rv.setLoadCompleted();
                        Toast.makeText(FoodClipStorageActvity.this, "没有更多圈存信息!", Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.equals("2009", waterBean.getStatus())) {
                    // The loading state is released before this screen closes for a new login.
                    rv.setLoadCompleted();
                    Toast.makeText(FoodClipStorageActvity.this, "登陆过期!", Toast.LENGTH_SHORT).show();
                    perferncesUtils.clearData();
                    startActivity(new Intent(FoodClipStorageActvity.this, LogingActivity.class));
                    finish();
                } else {
                    // Undoes the increment from loadMore so a retry asks for the same page.
                    FoodClipStorageActvity.this.page--;
                    rv.setLoadCompleted();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                FoodClipStorageActvity.this.page--;
                rv.setLoadCompleted();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });
    }

    @Override
    public void setListener() {
        // The activity itself is the click listener; widgetClick tells the views apart by id.
        setting.setOnClickListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_waterclipstorage;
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
    protected void onResume() {
        super.onResume();
        // Values are read again each time the screen comes to the front, so a token saved
        // elsewhere is used by later load-more requests.
        perferncesUtils = new SharedPreferencesUtil(this);
        // A student number from a notification is kept; the stored one is reloaded only when none
        // came in.
        if (TextUtils.isEmpty(stunoo)) {
            studentid = perferncesUtils.getValue("studentid", "");
        }
        App_token = perferncesUtils.getValue("App_token", "");
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }
}
