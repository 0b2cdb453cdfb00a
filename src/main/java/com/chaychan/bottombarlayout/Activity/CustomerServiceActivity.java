/*
 * Runs the customer-service hub screen. Six tappable rows open online chat, place a phone call or
 * open the query list with a different "type" extra, and a short list shows at most three common
 * questions. On start, initView either parses the question JSON cached in preferences under
 * "CustomerDate" or, when that is empty, posts the stored token to the server and parses the
 * reply. Both paths end in getCustomerDate, which fills the list, stores the support number in
 * KfTel and settles the loading overlay. setListener relies on the views looked up in initView, so
 * it must run after it.
 */
package com.chaychan.bottombarlayout.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.CustomerQueryListAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.CustomerQuestionBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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

public class CustomerServiceActivity extends BaseActivity {

    /**
     * Loading overlay: loadComplete hides it after a filled list, a network error or bad JSON, and
     * showEmpty replaces it when the question list is empty.
     */
    private LoadingLayout mLoadingLayout;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String App_token;
    /**
     * Cached JSON reply read from preferences; when non-empty it is parsed directly and no network
     * request is made.
     */
    private String CustomerDate;
    private List<CustomerQuestionBean.InfoBean> cateList;
    /**
     * Holds only the questions actually shown in lv; item clicks index into this list rather than
     * cateList, so positions stay aligned with the adapter.
     */
    private List<CustomerQuestionBean.InfoBean> footlist;
    private RelativeLayout setting;
    private LinearLayout ll1,ll2,ll3,ll4,ll5,ll6;
    private ListView lv;
    private CustomerQueryListAdapter adapter;
    /**
     * Support phone number, set only when a reply with status "0" is parsed; it stays null until
     * then, so a phone tap before the data arrives ends in the error toast.
     */
    private String KfTel;

    @Override
    public int bindLayout() {
        return R.layout.activity_cutstomerservice;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }


    @Override
    public void setListener() {
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
        setting.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        Intent intent;
        // Each row id maps to one target; ll3 to ll6 all open CustomerQueryActivity and differ
        // only in the "type" extra they pass ("2", "0", "3" and "1").
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.ll1://在线客服
                intent = new Intent(CustomerServiceActivity.this, CustomerActivity.class);
                startActivity(intent);
                break;
            case R.id.ll2://电话客服
                 /* 已有打电话权限则直接拨打，否则动态申请权限 */
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    CallPhone();
                } else {
                    // When the user has already refused once, no new request is made and no call
                    // is placed; the app's system settings page is opened so the permission can be
                    // granted there by hand.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                        //用户授权拒绝之后，友情提示一下就可以了
                        Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent1.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent1);
                    } else {
                        //申请权限
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},1);
                    }
                }
                break;
            case R.id.ll3:
                intent = new Intent(CustomerServiceActivity.this, CustomerQueryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll4:
                intent = new Intent(CustomerServiceActivity.this, CustomerQueryActivity.class);
                Bundle be = new Bundle();
                be.putString("type", "0");
                intent.putExtras(be);
                startActivity(intent);
                break;
            case R.id.ll5:
                intent = new Intent(CustomerServiceActivity.this, CustomerQueryActivity.class);
                Bundle bundl = new Bundle();
                bundl.putString("type", "3");
                intent.putExtras(bundl);
                startActivity(intent);
                break;
            case R.id.ll6:
                intent = new Intent(CustomerServiceActivity.this, CustomerQueryActivity.class);
                Bundle b = new Bundle();
                b.putString("type", "1");
                intent.putExtras(b);
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        CustomerDate = perferncesUtils.getValue("CustomerDate", "");
        ll1 = (LinearLayout)findViewById(R.id.ll1);
        ll2 = (LinearLayout)findViewById(R.id.ll2);
        ll3 = (LinearLayout)findViewById(R.id.ll3);
        ll4 = (LinearLayout)findViewById(R.id.ll4);
        ll5 = (LinearLayout)findViewById(R.id.ll5);
        ll6 = (LinearLayout)findViewById(R.id.ll6);
        lv = (ListView)findViewById(R.id.lv);
        setting = (RelativeLayout) findViewById(R.id.setting);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // The cached reply takes priority; the network request in Logins runs only when nothing is
        // cached.
        if (TextUtils.isEmpty(CustomerDate) || TextUtils.equals(CustomerDate, "")) {
            Logins();
        } else {
            getCustomerDate(CustomerDate);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
    @Override
    protected void HuaWeiVirtualButton() {

    }
    //打电话
    private void CallPhone() {
        // ACTION_CALL dials at once without a confirmation screen, which is why widgetClick checks
        // CALL_PHONE before every call reaches this method.
        if (TextUtils.isEmpty(KfTel)) {
            Toast.makeText(this, "手机拨号异常!", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + KfTel));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request in widgetClick uses the literal 1, which equals this constant; an empty
        // grantResults array, as after a cancelled dialog, falls into the denial branch.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {// 回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 用户同意;打电话;
               CallPhone();
            } else {
                Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
            }
        }
    }
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    //登录拿数据
    private void Logins() {
        // The token comes from preferences and is an empty string when none is stored; tag(this)
        // ties the request to this activity so OkGo can find or cancel it by that tag.
        Map<String, String> params = new HashMap<>();
        params.put("token", App_token);
        ((PostRequest) OkGo.post("http://api.example/api/kefuwt").tag(this)
                .params(params)
                .isMultipart(true))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("HomePageBean",s);
                        // The raw reply goes through the same parser as the cached path, so both
                        // share one set of status rules.
                        getCustomerDate(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure only the overlay is dismissed; the list stays empty and KfTel
                        // stays unset.
                        mLoadingLayout.loadComplete();
                    }

                    @Override
                    public void upProgress(long l, long n, float v, long l1) {
                    }
                });
    }
    //客服问题
    private void getCustomerDate(String s) {
        try {
            // Empty input returns before the loading layout is touched, so the overlay keeps
            // showing.
            if (TextUtils.isEmpty(s) || TextUtils.equals("", s)) {
                return;
            }
            CustomerQuestionBean bean = gson.fromJson(s, CustomerQuestionBean.class);
            String status = bean.getStatus();

            // Status "0" carries data to show, "2009" sends the user to the login screen and
            // closes this one, and any other status leaves the screen as it is.
            if (TextUtils.equals("0", status)) {
                cateList = bean.getInfo();
                KfTel = bean.getTel();
                if (cateList != null && cateList.size() > 0) {
                    // 只展示前三条问题
                    for (int i = 0; i < 3 && i < cateList.size(); i++) {
                        footlist.add(cateList.get(i));
                    }
                    adapter = new CustomerQueryListAdapter(CustomerServiceActivity.this, footlist);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    mLoadingLayout.loadComplete();
                } else {
                    mLoadingLayout.showEmpty();
                }
                // The listener is attached even when the list is empty, in which case no item can
                // be clicked.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(CustomerServiceActivity.this, CustomerShowActivity.class);
                        Bundle bundle = new Bundle();
                        // The numeric id is turned into a string by concatenation, and type "3" is
                        // passed along with it.
                        bundle.putString("orderId", "" + footlist.get(position).getId());
                        bundle.putString("type", "3");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else if (TextUtils.equals("2009", status)) {
                startActivity(new Intent(this, LogingActivity.class));
                finish();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            mLoadingLayout.loadComplete();
        }


    }
}
