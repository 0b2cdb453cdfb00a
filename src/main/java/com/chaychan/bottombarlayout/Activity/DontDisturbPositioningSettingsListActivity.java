/*
 * Lists the do-not-disturb entries for the stored card number and lets the user delete or edit
 * them. Login posts the card number to disturb_lists and, on status 0, copies the returned entries
 * into footlist and builds a new PositionSettingAdapter2 over that list. The adapter's click
 * callback either calls Logins, which deletes the entry on the server and drops it locally, or
 * opens DontDisturbPositioningSettingsActivity1 with the entry's id and times. onResume runs Login
 * again, so coming back from the edit or add screen reloads the list.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.chaychan.bottombarlayout.Adapter.PositionSettingAdapter2;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.DisturbListsNumberBean;
import com.chaychan.bottombarlayout.Bean.LocreportDelBean;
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

public class DontDisturbPositioningSettingsListActivity extends BaseActivity {


   private RelativeLayout setting;
    private RelativeLayout rl1;
    private ListView rv;

    private String App_token;
    private String userId;

    private PositionSettingAdapter2 adapter;
    private Gson gson;
    private String studentid;

    /**
     * Raw server list for the current load; a successful response replaces it.
     */
    private List<DisturbListsNumberBean.InfoBean> cateList=new ArrayList<>();
    /**
     * Backing list of the adapter; the positions reported by the adapter's clicks are indexes into
     * this list.
     */
    private List<DisturbListsNumberBean.InfoBean> footlist=new ArrayList<>();
    private LoadingLayout mLoadingLayout;
    private SharedPreferencesUtil perferncesUtils;
    private String card_num;

    private String phone;

    @Override
    public int bindLayout() {
        return R.layout.activity_positionsetting_list2;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson=new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        // Preferences are read here and read again in onResume.
        phone=perferncesUtils.getValue("phone", "");
        userId=perferncesUtils.getValue("userId", "");
        App_token = perferncesUtils.getValue("App_token", "");

        studentid=perferncesUtils.getValue("studentid", "");
        card_num=perferncesUtils.getValue("card_num", "");
        setting = (RelativeLayout) findViewById(R.id.setting);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rv = (ListView) findViewById(R.id.rv);
        mLoadingLayout = findViewById(R.id.loading_layout);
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
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.rl1:
                // Opens DontDisturbPositioningSettingsActivity; when the user comes back, onResume
                // reloads the list.
                startActivity(new Intent(this,DontDisturbPositioningSettingsActivity.class));
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Credentials are read again so that the reload uses a token or card number changed
        // elsewhere.
        gson=new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        phone=perferncesUtils.getValue("phone", "");
        userId=perferncesUtils.getValue("userId", "");
        App_token = perferncesUtils.getValue("App_token", "");

        studentid=perferncesUtils.getValue("studentid", "");
        card_num=perferncesUtils.getValue("card_num", "");

        Login();
    }

    private void Login() {
        // Each request gets a fresh cateList. footlist is kept and shared by the adapter from the
        // previous load and the click handler until it is refilled below.
        cateList=new ArrayList<>();
        Map<String, String> initParams = new HashMap<String, String>();
        OkGo.<String>post("https://api.campus.example/api/disturb_lists")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("tnumber",card_num, new boolean[0])
                .tag(this).params(initParams).isMultipart(true)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            DisturbListsNumberBean bean = gson.fromJson(s, DisturbListsNumberBean.class);
                            // Here the status goes straight into the comparison with no string
                            // conversion, unlike the edit and delete handlers.
                            if (TextUtils.equals("0",bean.getStatus())){
                                // Both lists are emptied and the old adapter is notified before
                                // any new data is attached, so an empty result leaves no stale
                                // rows on screen.
                                cateList.clear();
                                footlist.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                // If the response has no info list, the size() call below throws
                                // and the catch shows the failure state.
                                cateList = bean.getInfo();
                                if (cateList.size()>0){
                                    for (int i = 0; i < cateList.size(); i++) {
                                        footlist.add(cateList.get(i));
                                    }
                                    // Every successful, non-empty load creates a new adapter and
                                    // attaches a new click listener.
                                    adapter=new PositionSettingAdapter2(DontDisturbPositioningSettingsListActivity.this,footlist,App_token);
                                    rv.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    adapter.setOnItemClickListener(new PositionSettingAdapter2.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void onClick(View view, PositionSettingAdapter2.ViewName viewName, int position, int type) {
                                            // type 1 is the delete action; every other type opens
                                            // the edit screen for that row.
                                            if(type==1){
                                                String s = footlist.get(position).getId();
                                                Logins(s,position);

                                            }else{
                                                Intent intent=new Intent(DontDisturbPositioningSettingsListActivity.this,DontDisturbPositioningSettingsActivity1.class);
                                                Bundle bundle=new Bundle();
                                                // Concatenating with "" turns each value into a
                                                // String, so a null getter result is passed as the
                                                // text "null".
                                                bundle.putString("id",""+footlist.get(position).getId());
                                                bundle.putString("Stime",""+footlist.get(position).getStime());
                                                bundle.putString("Etime",""+footlist.get(position).getEtime());
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }

                                        }
                                    });
                                    // loadComplete runs only for a non-empty list; an empty list
                                    // and a non-zero status both show the empty state.
                                    mLoadingLayout.loadComplete();

                                }else {
                                    mLoadingLayout.showEmpty();
                                }
                            }else{
                                mLoadingLayout.showEmpty();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures and unexpected nulls in the response show the failure
                            // state instead of crashing the screen.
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
    * Deletes one entry by id. On status 0 the row with that id is removed locally, without
    * reloading from the server. Other statuses change nothing.
    */
   private void Logins(String id, final int position) {

        Map<String, String> initParams = new HashMap<String, String>();
        // The request carries only the entry id, as fax_id, plus the bearer token.
        OkGo.<String>post("https://api.campus.example/api/disturb_del")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("fax_id",id, new boolean[0])
                .tag(this).params(initParams).isMultipart(true)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            LocreportDelBean bean = gson.fromJson(s, LocreportDelBean.class);
                            if (TextUtils.equals("0",""+bean.getStatus())){
                                // Matching by id rather than by the position argument removes the
                                // entry with that id even if a reload has refilled footlist since
                                // the click. Only the first match is removed.
                                for (int i = 0; i < footlist.size(); i++) {
                                    if (TextUtils.equals(id, footlist.get(i).getId())) {
                                        footlist.remove(i);
                                        break;
                                    }
                                }
                                // adapter is never null when this runs, because the delete can
                                // only be started from a click on that adapter.
                                adapter.notifyDataSetChanged();

                            }
                        } catch (Exception e) {
                            // A body that fails to parse is only logged, and the list stays as it
                            // was.
                            e.printStackTrace();
                            Log.v("GZM_Exception", e + "");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network errors are not shown to the user, and the row stays in the list.
                        super.onError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

}
