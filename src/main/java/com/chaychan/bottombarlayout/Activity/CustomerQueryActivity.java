/*
 * Loads the list of customer-service questions for one category and shows it in a ListView wrapped
 * by a LoadingLayout. initView reads the saved token from SharedPreferencesUtil and the category
 * from the launching intent, sets the header title, and then calls Login. Login posts the token
 * and type and fills the list from the JSON reply. The loading layout switches to complete, empty
 * or failure depending on the reply. An expired-session status sends the user to LogingActivity,
 * and tapping a row opens CustomerShowActivity for that question.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.CustomerListAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.CustomerQueryBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

public class CustomerQueryActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener{

    private RelativeLayout setting;
    private LoadingLayout mLoadingLayout;
    private TextView name;
    private SharedPreferencesUtil perferncesUtils;
    private String App_token;
    private String userId;
    private String sid;
    private String type;
    private ListView lv;
    private CustomerListAdapter adapter;
    private Gson gson;

    /**
     * cateList holds the parsed reply, while footlist is the copy handed to the adapter and
     * indexed by row clicks. Both are replaced with new lists at the start of each Login call.
     */
    private List<CustomerQueryBean.InfoBean> cateList;
    private List<CustomerQueryBean.InfoBean> footlist;

    @Override
    public int bindLayout() {
        return R.layout.activity_customer_show_news;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle bundle) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        setting = (RelativeLayout) findViewById(R.id.setting);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        lv = (ListView) findViewById(R.id.lv);
        name =(TextView) findViewById(R.id.name);

        perferncesUtils = new SharedPreferencesUtil(CustomerQueryActivity.this);
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        // Expects the launching intent to carry an extras bundle with a "type" string. The value
        // chooses the title and is also sent to the server as the type parameter.
        type = getIntent().getExtras().getString("type");


        // Only the values "0" to "3" set a title. Any other type leaves the layout's own title
        // text unchanged, though the request still goes out with that type.
        if (TextUtils.equals("0",type)){
            name.setText("餐卡问题");
        }else if (TextUtils.equals("1",type)){
            name.setText("水卡问题");
        }else if (TextUtils.equals("2",type)){
            name.setText("亲情电话问题");
        }else if (TextUtils.equals("3",type)){
            name.setText("平安通知问题");
        }
        // Login runs only after App_token and type are assigned, because both are read as request
        // parameters.
        Login();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);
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
    public void doBusiness(Context context) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void onReLoad() {

    }

    // 获取客服问题列表
    private void Login() {
        // Fresh lists are created per call, so footlist always starts empty instead of appending
        // to rows from an earlier call.
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", App_token);
        map.put("type",type);

        // Multipart POST carrying only token and type; the request is tagged with this activity.
        OkGo.<String>post("https://api.school-app.example/api/kefuwtlb").tag(this)//
                .params(map)//
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response2) {
                        Log.v("HomePageBean",response);
                        CustomerQueryBean bean;
                        try {
                            // Malformed JSON ends in the failure state here, and a null parse
                            // result (for example from an empty body) is caught just below, so
                            // neither reaches the status checks.
                            bean = gson.fromJson(response, CustomerQueryBean.class);
                        } catch (JsonSyntaxException e) {
                            mLoadingLayout.loadFailure();
                            return;
                        }
                        if (bean == null) {
                            mLoadingLayout.loadFailure();
                            return;
                        }
                        // Status "0" means data is present, "2009" is handled as an expired login,
                        // and any other status shows the failure state.
                        if (TextUtils.equals("0", bean.getStatus())) {
                            cateList = bean.getInfo();
                            if (cateList != null && cateList.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                // Rows are copied one by one into footlist, the list shared by the
                                // adapter and the click handler.
                                for (int i = 0; i < cateList.size(); i++) {
                                    footlist.add(cateList.get(i));
                                }
                                adapter = new CustomerListAdapter(CustomerQueryActivity.this, footlist);
                                lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                mLoadingLayout.loadComplete();
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                                        Intent intent = new Intent(CustomerQueryActivity.this, CustomerShowActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The click position indexes footlist directly. For
                                        // example, tapping the third row sends footlist.get(2)'s
                                        // id, turned into a string by concatenation, and the type
                                        // is always "3".
                                        bundle.putString("orderId", footlist.get(i).getId()+"");
                                        bundle.putString("type", "3");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // Status "0" with a null or empty info list shows the empty view
                                // instead of the list.
                                mLoadingLayout.showEmpty();
                            }
                        } else if (TextUtils.equals("2009", bean.getStatus())) {
                            Toast.makeText(CustomerQueryActivity.this, "登陆过期!", Toast.LENGTH_SHORT).show();
                            // Opens the login screen and finishes this one, so going back does not
                            // return to the expired session.
                            startActivity(new Intent(CustomerQueryActivity.this, LogingActivity.class));
                            finish();
                        } else {
                            mLoadingLayout.loadFailure();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or HTTP errors also end in the failure state, the same as a bad
                        // reply.
                        mLoadingLayout.loadFailure();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

}
