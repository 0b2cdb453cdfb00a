/*
 * Shows a student's score details. On setup it reads the class id, token and student id from
 * shared preferences and the order id from the intent extras, then posts the token, order id and
 * student id to the score endpoint. On a reply with status "0", each returned entry is copied into
 * the list that backs the RecyclerView adapter. Any other status shows a "no scores uploaded"
 * toast. Tapping the setting view closes the screen.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.ResultQueryShowAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.ResultQueryShowBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.LinearItemDecoration;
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

/**
 * 成绩详情页面
 */

public class ResultInquiryShowActivity extends BaseActivity {

    private RecyclerView rv;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    /**
     * Holds the parsed reply's info list. It is replaced on every successful response.
     */
    private List<ResultQueryShowBean.InfoBean> cateList;
    /**
     * Rows handed to the adapter; they are filled only from cateList when the status is "0".
     */
    private List<ResultQueryShowBean.InfoBean> footlist;
    private String cid;
    private ResultQueryShowAdapter adapter;
    private String studentid;
    private String App_token;
    private String orderId;
    private RelativeLayout setting;


    @Override
    public int bindLayout() {
        return R.layout.activity_result_show;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {
     switch (v.getId()){
         case R.id.setting:
             finish();
             break;
     }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(ResultInquiryShowActivity.this);
        cid = perferncesUtils.getValue("classid", "");
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with an "orderId" extra.
        orderId = getIntent().getExtras().getString("orderId");
        rv =(RecyclerView)findViewById(R.id.rv);
        setting =(RelativeLayout)findViewById(R.id.setting);
        // Runs last, so the token, student id and order id read above are set before the request
        // parameters are built.
        Login();
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void setListener() {
            setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {


    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    //联网请求成绩查询
    private void Login() {
        // Both lists are recreated on each call, so a repeated request starts from empty lists
        // rather than appending to earlier rows.
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        Map<String, String> map = new HashMap();
        map.put("token", App_token);
        map.put("cjd_id", orderId);
        map.put("stunoo", studentid);
        PostRequest postRequest = (PostRequest) OkGo.post("http://api.school.example/api/stuachievement").tag(ResultInquiryShowActivity.this);
        postRequest.params(map);
        // Sends the three values as multipart form fields; the callbacks below run when the reply
        // or failure arrives.
        postRequest.isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultQueryShowBean rb = gson.fromJson(s, ResultQueryShowBean.class);
                cateList = rb.getInfo();
                // Status is compared as a string; TextUtils.equals also accepts a null status and
                // sends it to the toast branch.
                if(TextUtils.equals("0",rb.getStatus())){
                    for (int i = 0; i < cateList.size(); i++) {
                        footlist.add(cateList.get(i));
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ResultInquiryShowActivity.this);
                    // Sets a divider between list items.
                    rv.addItemDecoration(new LinearItemDecoration(ResultInquiryShowActivity.this, 1));
                    //1.设置列表之间的间隔
                    //2.设置RecyclerView的布局管理器
                    rv.setLayoutManager(layoutManager);
                    ResultQueryShowAdapter adapter = new ResultQueryShowAdapter(ResultInquiryShowActivity.this, footlist);
                   //3.绑定到RecyclerView
                    rv.setAdapter(adapter);
                }else{
                    // Any status other than "0" ends here, and the list is left unset.
                    Toast.makeText(ResultInquiryShowActivity.this, "成绩暂无上传！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A request failure only shows a toast; the list stays empty.
                Toast.makeText(ResultInquiryShowActivity.this, "无法连接", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

        });
    }

}
