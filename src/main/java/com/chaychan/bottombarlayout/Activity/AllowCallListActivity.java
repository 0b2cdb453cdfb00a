/*
 * Lists the entries returned for the card number stored in preferences and lets each entry be
 * deleted. Login posts the card number, builds the adapter over the returned rows and wires its
 * item clicks. A click with tag 1 passes the row's id to Logins, which posts a delete; once the
 * server reports status 0, Logins removes that row from footlist and refreshes the adapter. The
 * list is fetched in initView and fetched again in each onResume, so coming back from
 * AllowCallSettingsActivity shows any changes.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.PositionSettingAdapter3;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.DailsListsBean;
import com.chaychan.bottombarlayout.Bean.LocreportDelBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

public class AllowCallListActivity extends BaseActivity {
    private RelativeLayout setting, rl1;
    private Gson gson;
    private LoadingLayout mLoadingLayout;
    /**
     * Login replaces both lists with new ones at the start of each call.
     */
    private List<DailsListsBean.InfoBean> cateList = new ArrayList<DailsListsBean.InfoBean>();
    private List<DailsListsBean.InfoBean> footlist = new ArrayList<DailsListsBean.InfoBean>();
    private SharedPreferencesUtil perferncesUtils;
    private String phone, userId, App_token;
    private LinearLayout updata;
    private String studentid;
    private ListView rv;
    private PositionSettingAdapter3 adapter;
    /**
     * Card number sent as tnumber; it is the only value that selects which entries are listed.
     */
    private String card_num;

    @Override
    public int bindLayout() {
        return R.layout.activity_positionsetting_list3;

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void initView(View mActivity, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        phone = perferncesUtils.getValue("phone", "");
        userId = perferncesUtils.getValue("userId", "");
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        card_num = perferncesUtils.getValue("card_num", "");
        setting = (RelativeLayout) findViewById(R.id.setting);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        rv = (ListView) findViewById(R.id.rv);
        Login();
    }

    @Override
    public void setListener() {

        setting.setOnClickListener(this);
        rl1.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.rl1:
                startActivity(new Intent(this, AllowCallSettingsActivity.class));
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads every preference value and reloads, so changes made on the settings screen
        // appear when the user returns.
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        phone = perferncesUtils.getValue("phone", "");
        userId = perferncesUtils.getValue("userId", "");
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        card_num = perferncesUtils.getValue("card_num", "");
        Login();
    }

    /**
     * Starts from fresh lists, so an earlier adapter keeps its own list while a new one is built.
     */
    private void Login() {
        cateList = new ArrayList<DailsListsBean.InfoBean>();
        footlist = new ArrayList<DailsListsBean.InfoBean>();
        Map<String, String> params = new HashMap<String, String>();
        // The empty params map adds nothing; the only form field is the card number, sent as
        // multipart.
        PostRequest post = OkGo.<String>post("https://api.campusapp.example/api/dails_lists")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("tnumber", card_num)
                .tag(this);              //params() 方法可以提交参数
        PostRequest params1 = post.params(params);
        PostRequest multipart = params1.isMultipart(true);
        multipart.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    DailsListsBean data = gson.fromJson(s, DailsListsBean.class);
                    // Status "0" is success. "7" and every other status show the empty state. A
                    // null info list throws into the catch and shows the failure state.
                    if (TextUtils.equals("0", data.getStatus())) {
                        cateList.clear();
                        footlist.clear();
                        // cateList becomes the response's list, and footlist gets its rows copied.
                        cateList = data.getInfo();
                        if (cateList.size() > 0) {
                            for (int i = 0; i < cateList.size(); i++) {
                                footlist.add(cateList.get(i));
                            }
                            // Kept final for the listener: a later Login gives footlist a new
                            // list, but this adapter's clicks must still index the list it was
                            // built with.
                            final List<DailsListsBean.InfoBean> shown = footlist;
                            adapter = new PositionSettingAdapter3(AllowCallListActivity.this, footlist, App_token);
                            rv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            adapter.setOnItemClickListener(new PositionSettingAdapter3.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onClick(View view, PositionSettingAdapter3.ViewName viewName, int position, int tag) {
                                    // Only tag 1 deletes; clicks with any other tag are ignored
                                    // here.
                                    if (tag == 1) {
                                        // position indexes shown, the list this adapter
                                        // shows.
                                        String fax_id = shown.get(position).getId();
                                        Logins(fax_id, position);
                                    }
                                }
                            });

                            mLoadingLayout.loadComplete();
                        } else {
                            mLoadingLayout.showEmpty();
                            // An empty list both shows the empty state and shows a toast.
                            Toast.makeText(AllowCallListActivity.this, "暂无数据!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (TextUtils.equals("7", data.getStatus())) {
                        mLoadingLayout.showEmpty();
                    } else {
                        mLoadingLayout.showEmpty();
                    }
                } catch (
                        Exception e)

                {
                    e.printStackTrace();
                    mLoadingLayout.loadFailure();
                }

            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                mLoadingLayout.loadFailure();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * Deletes one entry by fax_id. The row with that fax_id is dropped locally once the server
     * confirms.
     */
    private void Logins(String fax_id, int position) {
        Map<String, String> params = new HashMap<String, String>();
        PostRequest post = OkGo.<String>post("https://api.campusapp.example/api/dails_del")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("fax_id", fax_id)
                .tag(this);              //params() 方法可以提交参数
        PostRequest params1 = post.params(params);
        PostRequest multipart = params1.isMultipart(true);
        multipart.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    LocreportDelBean data = gson.fromJson(s, LocreportDelBean.class);
                    // The status is turned into a string before comparing, so a numeric status of
                    // 0 also matches.
                    if (TextUtils.equals("0", data.getStatus() + "")) {

                        // Removes only the first row with that id. The search runs over the
                        // current footlist, even if the list was reloaded meanwhile, and an absent
                        // id removes nothing.
                        for (int i = 0; i < footlist.size(); i++) {
                            if (TextUtils.equals(fax_id, footlist.get(i).getId())) {
                                footlist.remove(i);
                                break;
                            }
                        }
                        // The adapter is notified even when no row matched.
                        adapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v("GZM_Exception", "" + e);
                }

            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                // A failed delete shows nothing and leaves the list unchanged.
                super.onError(call, response, e);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

}
