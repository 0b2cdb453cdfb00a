/*
 * Screen that, as soon as it opens, posts the stored school id to a top-notice endpoint and only
 * writes the raw response to the log. A network error shows a "cannot connect" toast, and the
 * setting button closes the screen.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class SchoolDynamicsActivity extends BaseActivity {
    private RelativeLayout setting;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String sid;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            // The setting view works as the back button here.
            case R.id.setting:
                finish();
                break;
        }
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_school;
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
        gson=new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        // When no school id is stored this is an empty string, and the request is still sent.
        sid = perferncesUtils.getValue("schoolid", "");

        setting = (RelativeLayout) findViewById(R.id.setting);

        Login();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Sends sid as a multipart form field, tagged with this activity; the success body is only
     * logged, never parsed or shown.
     */
    private void Login() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("sid", sid);

        PostRequest request = OkGo.post("http://api.school-news.example/apiuser/topnotice")
                .tag(this)
                .params(params)
                .isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.v("HomePageBean", s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Only network or HTTP errors reach this toast; any body the server returns counts
                // as success.
                Toast.makeText(SchoolDynamicsActivity.this, "无法连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                //这里回调上传进度(该回调在主线程,可以直接更新ui)
            }

        });
    }
}
