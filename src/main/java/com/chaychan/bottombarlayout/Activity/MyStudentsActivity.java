/*
 * Fetches the bound students with the stored token, copies each into the item type
 * StudentListAdapter expects, and shows them in a ListView. When the adapter reports a click, the
 * matching entry's school, class, name, image and card values are written to shared preferences,
 * three data keys are emptied, and the switch is posted to the server. Once that post succeeds the
 * list is fetched again, so the adapter is rebuilt with the new current student id. infoList and
 * footlist are kept in the same order, which lets a click index pick the right entry.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.StudentListAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.StudenListBean;
import com.chaychan.bottombarlayout.Bean.SwitchStudentsBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.LoadingDialog;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的学生：列出已绑定的学生（/api/studnetlist），点击切换为当前学生（/api/switchstudnet），
 * 与"我的"页的学生切换保存相同的数据
 */
public class MyStudentsActivity extends BaseActivity {
    private RelativeLayout setting;
    private ListView lv;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String App_token;
    private String studentid;
    /**
     * Fixed when the page is created, from 0 to 99. It is appended after "?=" to every image
     * address saved while this page is open.
     */
    private int randomSuffix;
    private LoadingDialog loadingDialog;
    /**
     * Server entries holding the fields saved on a switch. footlist holds the adapter's copies at
     * the same positions.
     */
    private List<SwitchStudentsBean.InfoBean> infoList = new ArrayList<>();
    private List<StudenListBean.InfoBean> footlist = new ArrayList<>();
    private StudentListAdapter adapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_students;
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
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        // Math.random() is below 1, so the cast gives an int in 0..99; for example, 0.374 becomes
        // 37.
        randomSuffix = (int) (Math.random() * 100);
        loadingDialog = new LoadingDialog(this, "学生切换中...", R.mipmap.ic_dialog_loading);
        setting = (RelativeLayout) findViewById(R.id.setting);
        lv = (ListView) findViewById(R.id.lv);
        Login();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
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
        }
    }

    //获取已绑定的学生列表
    private void Login() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App_token);
        OkGo.<String>post("https://api.campus.example/api/studnetlist").tag(this).params(map).isMultipart(true).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                SwitchStudentsBean bean = gson.fromJson(s, SwitchStudentsBean.class);
                if (TextUtils.equals("0", bean.getStatus())) {
                    // Both lists are cleared before refilling, so the reload after a switch does
                    // not duplicate rows.
                    infoList.clear();
                    footlist.clear();
                    // A null info list leaves both lists empty and falls into the no-student
                    // branch below.
                    if (bean.getInfo() != null) {
                        infoList.addAll(bean.getInfo());
                    }
                    for (SwitchStudentsBean.InfoBean info : infoList) {
                        StudenListBean.InfoBean item = new StudenListBean.InfoBean();
                        item.setStunoo(info.getStunoo());
                        item.setStuname(info.getStuname());
                        item.setSchool_name(info.getSchool_name());
                        item.setClass_name(info.getClass_name());
                        footlist.add(item);
                    }
                    if (footlist.size() > 0) {
                        // A new adapter is built on each load with the push registration id, the
                        // token and the current studentid. The click handler updates studentid
                        // before the reload.
                        adapter = new StudentListAdapter(MyStudentsActivity.this, footlist, JPushInterface.getRegistrationID(MyStudentsActivity.this), App_token, studentid);
                        adapter.setOnPlayClickListener(onItemPlayClick);
                        lv.setAdapter(adapter);
                    } else {
                        // Clearing the adapter removes rows from an earlier load when the server
                        // now returns none.
                        lv.setAdapter(null);
                        Toast.makeText(MyStudentsActivity.this, "您当前无学生可选择！", Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.equals("2009", bean.getStatus())) {
                    // Status 2009 clears stored data, opens LogingActivity and finishes this page.
                    Toast.makeText(MyStudentsActivity.this, "登陆失效,请重新登陆!", Toast.LENGTH_SHORT).show();
                    perferncesUtils.clearData();
                    startActivity(new Intent(MyStudentsActivity.this, LogingActivity.class));
                    finish();
                } else {
                    Toast.makeText(MyStudentsActivity.this, "请您先查看是否已绑定学生!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network error is not reported, and the list keeps whatever it showed before.
                super.onError(call, response, e);
            }
        });
    }

    //切换学生
    StudentListAdapter.OnPlayClickListener onItemPlayClick = new StudentListAdapter.OnPlayClickListener() {
        @Override
        public void onItemClick(int postion, int index, String StuId) {
            // Only index picks the entry. An index outside infoList is ignored, and nothing is
            // saved or sent.
            if (index < 0 || index >= infoList.size()) {
                return;
            }
            SwitchStudentsBean.InfoBean info = infoList.get(index);
            perferncesUtils.setValue("studentid", info.getStunoo());
            perferncesUtils.setValue("schoolname", info.getSchool_name());
            perferncesUtils.setValue("studentname", info.getStuname());
            perferncesUtils.setValue("schoolid", info.getSchool_id());
            perferncesUtils.setValue("classname", info.getClass_name());
            // The empty-string suffix turns the class id into text, whatever its type.
            perferncesUtils.setValue("classid", info.getClass_id() + "");
            perferncesUtils.setValue("stuimager", info.getImg() + "?=" + randomSuffix);
            // These three data keys are reset to empty for the newly chosen student.
            perferncesUtils.setValue("IMData", "");
            perferncesUtils.setValue("parlistData", "");
            perferncesUtils.setValue("Frament1Data", "");
            perferncesUtils.setValue("card_num", info.getTerminal_number());
            // Updated before the reload so the rebuilt adapter receives the new student's id.
            studentid = info.getStunoo();
            // Preferences are written before the server call, so they keep the new student even if
            // the call fails.
            Logins(info.getSchool_id(), info.getClass_id() + "", info.getStunoo());
        }
    };

    //告知服务器切换的学生，完成后刷新列表
    private void Logins(String mid, String classid, String stunoo) {
        // The dialog stays up until the switch post returns, whether it succeeds or fails.
        loadingDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App_token);
        map.put("school_id", mid);
        map.put("class_id", classid);
        map.put("stunoo", stunoo);
        OkGo.<String>post("https://api.campus.example/api/switchstudnet").tag(this).params(map).isMultipart(true).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                loadingDialog.dismiss();
                // The list is reloaded on any successful HTTP response, and the response body is
                // not read.
                Login();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingDialog.dismiss();
            }
        });
    }
}
