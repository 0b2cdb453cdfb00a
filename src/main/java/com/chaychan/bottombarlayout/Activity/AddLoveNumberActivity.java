/*
 * Shows the family phone numbers stored for the current student. Login posts the stored token,
 * student number and school id to the list service and fills a ListView through
 * AddLoveNumberAdapter. The reply status picks one of four outcomes: show the list, show the empty
 * state, send the user back to login, or show a failure or message. Login runs from initView,
 * again on every resume so numbers added on the next screen appear on return, and from the loading
 * layout's retry. The add button opens AddNumberActivity.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.AddLoveNumberAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.AddLoveNumberBean;
import com.chaychan.bottombarlayout.R;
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

/**
 * 亲情号码
 */

public class AddLoveNumberActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener {

    private LoadingLayout mLoadingLayout;
    private RelativeLayout setting;
    private String classid;
    private ListView rv;
    private String studentid;
    private String userId;
    /**
     * cateList holds the server's list as returned; footlist is the copy that is handed to the
     * adapter.
     */
    private List<AddLoveNumberBean.InfoBean> cateList;
    private ArrayList<AddLoveNumberBean.InfoBean> footlist;
    private Gson gson;
    private AddLoveNumberAdapter adapter;
    private TextView add;
    private String App_token;
    private String schoolid;

    private SharedPreferencesUtil perferncesUtils;

    @Override
    public int bindLayout() {
        return R.layout.activity_lovenumber;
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
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        studentid = perferncesUtils.getValue("studentid","");
        App_token = perferncesUtils.getValue("App_token","");
        schoolid = perferncesUtils.getValue("schoolid","");
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        setting = (RelativeLayout) view.findViewById(R.id.setting);
        rv = (ListView) view.findViewById(R.id.rv);
        add = (TextView) findViewById(R.id.add);
        // Preferences are read before the request because Login uses App_token, studentid and
        // schoolid as its parameters.
        Login();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to the screen, so a number added in AddNumberActivity shows up
        // without a manual refresh.
        Login();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);//返回
        add.setOnClickListener(this);//新增
        // Retry taps on the failure view call onReLoad below.
        mLoadingLayout.setOnRetryLoadListener(this);//点击刷新重试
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
            case R.id.add:
                // The list is not refreshed here; it is refreshed by onResume when the user comes
                // back.
                startActivity(new Intent(AddLoveNumberActivity.this, AddNumberActivity.class));
                break;
        }
    }

    //获取亲情号码列表
    private void Login() {
        // Fresh lists on each call, so a result from an earlier request is never mixed into this
        // one.
        cateList=new ArrayList<>();
        footlist=new ArrayList<>();
        // 使用OkGo请求
        HashMap<String, String> dataMap = new HashMap<>();//参数
        dataMap.put("token", App_token);//
        dataMap.put("stunoo", studentid);//
        dataMap.put("school_id", schoolid);
        // Sent as a multipart form with the three values from dataMap; the tag lets requests from
        // this activity be cancelled together.
        OkGo.post("http://campus-service.example/api/qqtellist")//
                .tag(this)
                .params(dataMap)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {

                        try {
                            AddLoveNumberBean AddLoveNumberBean = gson.fromJson(body, AddLoveNumberBean.class);
                            // Status "0" means the list came back; a null info list throws in the
                            // size check below and ends in the catch as a load failure.
                            if (TextUtils.equals("0", AddLoveNumberBean.getStatus())) {
                                cateList.clear();
                                footlist.clear();
                                cateList = AddLoveNumberBean.getInfo();
                                if (cateList.size() > 0) {
                                    for (int i =0;i < cateList.size();i++) {
                                        footlist.add(cateList.get(i));
                                    }
                                    // A new adapter is built for every successful load, so the
                                    // list always shows exactly this reply's entries; the stored
                                    // token is passed along for use by the adapter.
                                    adapter = new AddLoveNumberAdapter(AddLoveNumberActivity.this, footlist,App_token);
                                    rv.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    mLoadingLayout.loadComplete();//加载完成
                                    rv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                        }
                                    });

                                } else {
                                    // Success with zero entries shows the empty state instead of a
                                    // list.
                                    mLoadingLayout.showEmpty();
                                }
                            } else if(TextUtils.equals("2009", AddLoveNumberBean.getStatus())){
                                // Status "2009" wipes all stored preferences and opens the login
                                // screen; finishing here keeps the user from returning to this
                                // list with the cleared data.
                                Toast.makeText(AddLoveNumberActivity.this, "登陆过期!", Toast.LENGTH_SHORT).show();
                                perferncesUtils.clearData();
                                startActivity(new Intent(AddLoveNumberActivity.this, LogingActivity.class));
                                finish();
                            } else if (TextUtils.equals("1001", AddLoveNumberBean.getStatus())) {
                                // Status "1001" shows the retry view, the same as a network error.
                                mLoadingLayout.loadFailure();
                            }else {
                                // Any other status shows the server's msg text; the loading view
                                // is left as it is.
                                Toast.makeText(AddLoveNumberActivity.this,""+AddLoveNumberBean.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Bad JSON or a missing field falls back to the retry view, so the
                            // user can reload.
                            mLoadingLayout.loadFailure();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or HTTP errors also show the retry view rather than a toast.
                        mLoadingLayout.loadFailure();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    //失败重新刷新控件
    @Override
    public void onReLoad() {
        // Re-reads the three values before retrying, so a login completed in the meantime is used
        // by the retried request.
        studentid = perferncesUtils.getValue("studentid","");
        App_token = perferncesUtils.getValue("App_token","");
        schoolid = perferncesUtils.getValue("schoolid","");
        Login();
    }

}
