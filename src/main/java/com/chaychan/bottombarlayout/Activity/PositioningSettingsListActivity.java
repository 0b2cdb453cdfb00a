/*
 * Shows the location-report schedules for the stored card number and lets the user delete one or
 * open it for editing. Login() fetches the list and is called from both initView and onResume, and
 * onResume first re-reads the stored token and card number. When the fetch succeeds with entries,
 * a new adapter is built over footlist. Its click callback with type 1 calls Logins() to delete
 * that entry by id, and any other type opens ModifyPositioningSettingsActivity with the entry's
 * fields. A successful delete removes the matching entry from footlist and refreshes the adapter.
 * rl1 opens PositioningSettingsActivity to add a new schedule.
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

import com.chaychan.bottombarlayout.Adapter.PositionSettingAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.LocreportDelBean;
import com.chaychan.bottombarlayout.Bean.LocreportNumberBean;
import com.chaychan.bottombarlayout.R;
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

import tech.michaelx.loadinglibrary.LoadingLayout;

/*
 * 定位设置
 */
public class PositioningSettingsListActivity extends BaseActivity {

    private RelativeLayout setting;
    private RelativeLayout rl1;
    private LoadingLayout mLoadingLayout;
    private ListView rv;
    private LinearLayout updata;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String phone;
    private String userId;
    private String studentid;
    private String App_token;
    private PositionSettingAdapter adapter;
    /**
     * cateList holds the server's list from the last fetch. footlist is a copy that backs the
     * current adapter and is the list that deletes change.
     */
    private List<LocreportNumberBean.InfoBean> cateList = new ArrayList<>();
    private List<LocreportNumberBean.InfoBean> footlist = new ArrayList<>();
    private String card_num;

    @Override
    public int bindLayout() {
        return R.layout.activity_positionsetting_list;
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(PositioningSettingsListActivity.this);
        phone = perferncesUtils.getValue("phone", "");
        userId = perferncesUtils.getValue("userId", "");
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        card_num = perferncesUtils.getValue("card_num", "");

        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

        setting = (RelativeLayout) findViewById(R.id.setting);

        rl1 = (RelativeLayout) findViewById(R.id.rl1);

        rv = (ListView) findViewById(R.id.rv);

        // Loads the list as soon as the views are bound.
        Login();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        rl1.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(PositioningSettingsListActivity.this);
        phone = perferncesUtils.getValue("phone", "");
        userId = perferncesUtils.getValue("userId", "");
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        card_num = perferncesUtils.getValue("card_num", "");
        Login();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.rl1:
                startActivity(new Intent(PositioningSettingsListActivity.this, PositioningSettingsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {


    }

    /**
     * Each call starts with fresh lists, so an adapter from an earlier fetch keeps its own list
     * until it is replaced.
     */
    private void Login() {
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        OkGo.post("https://api.school.example/api/locreport_lists")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("tnumber", card_num)
                .tag(this)
                .params(map)
                .isMultipart(true)//强制使用multipart/form-data表单
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            LocreportNumberBean profileBean = gson.fromJson(s, LocreportNumberBean.class);
                            // Here the status is compared as returned, without string conversion.
                            // Status 0 with entries fills the list. An empty list, status 1001
                            // (which also toasts the message) and any other status all show the
                            // empty state.
                            if (TextUtils.equals("0", profileBean.getStatus())) {
                                cateList.clear();
                                footlist.clear();
                                // If the response has no info list, the size() call throws and the
                                // catch block shows the failure state.
                                cateList = profileBean.getInfo();
                                if (cateList.size() > 0) {
                                    for (int i = 0; i < cateList.size(); i++) {
                                        footlist.add(cateList.get(i));
                                    }
                                    // The click callback reads from this exact list object. It is
                                    // the same footlist that Logins() removes from, until the next
                                    // fetch replaces the field.
                                    final List<LocreportNumberBean.InfoBean> shown = footlist;
                                    adapter = new PositionSettingAdapter(PositioningSettingsListActivity.this, footlist, App_token);
                                    rv.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    adapter.setOnItemClickListener(new PositionSettingAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void onClick(View view, PositionSettingAdapter.ViewName viewName, int position, int type) {
                                            if (type == 1) {
                                                String updy_id = shown.get(position).getId();
                                                Logins(updy_id, position);
                                            } else {
                                                Intent intent = new Intent(PositioningSettingsListActivity.this, ModifyPositioningSettingsActivity.class);
                                                Bundle bundle = new Bundle();
                                                // Appending "" turns a null field into the text
                                                // "null" rather than leaving it out of the bundle.
                                                bundle.putString("id", shown.get(position).getId() + "");
                                                bundle.putString("Stime", shown.get(position).getStime() + "");
                                                bundle.putString("Etime", shown.get(position).getEtime() + "");
                                                bundle.putString("Itime", shown.get(position).getItime() + "");
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    mLoadingLayout.loadComplete();
                                } else {
                                    mLoadingLayout.showEmpty();
                                }
                            } else if (TextUtils.equals("1001", profileBean.getStatus())) {
                                mLoadingLayout.showEmpty();
                                Toast.makeText(PositioningSettingsListActivity.this, profileBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                mLoadingLayout.showEmpty();
                            }
                        } catch (Exception e) {
                            // Parse errors are printed and switch the loading layout to its
                            // failure state.
                            e.printStackTrace();
                            mLoadingLayout.loadFailure();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mLoadingLayout.loadFailure();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Deletes one schedule by posting its id as fax_id.
     */
    private void Logins(String updy_id, int position) {
        Map<String, String> map = new HashMap<>();
        OkGo.post("https://api.school.example/api/locreport_del")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("fax_id", updy_id)
                .tag(this)
                .params(map)
                .isMultipart(true)//强制使用multipart/form-data表单
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            LocreportDelBean profileBean = gson.fromJson(s, LocreportDelBean.class);
                            if (TextUtils.equals("0", profileBean.getStatus() + "")) {
                                // Removes the first entry whose id matches, instead of using the
                                // clicked position, then refreshes the adapter that shares this
                                // list. A non-zero status or a request error leaves the list
                                // unchanged and shows no message.
                                for (int i = 0; i < footlist.size(); i++) {
                                    if (TextUtils.equals(updy_id, footlist.get(i).getId())) {
                                        footlist.remove(i);
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("GZM_Exception", e + "");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

}
