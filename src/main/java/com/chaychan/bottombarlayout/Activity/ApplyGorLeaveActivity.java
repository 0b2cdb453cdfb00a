/*
 * Lets the user pick a leave start and end time, type a reason, and post all three with the stored
 * token, student, school and class ids. The stored values are read once in initView, so the
 * request carries whatever was saved when the page opened. Tapping tv1 or tv2 opens a picker that
 * writes the chosen time back into that same field. Tapping updata checks the fields and, if all
 * are filled, sends the request, which closes the page only when the server answers status "0".
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.DailsAddBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请假申请（服务页打开，无参数）：为当前学生选开始、结束时间，填写事由，提交到学校
 */
public class ApplyGorLeaveActivity extends BaseActivity {
    private RelativeLayout setting;
    private LinearLayout updata;
    private TextView tv1, tv2;
    private EditText reason;
    private Gson gson;
    /**
     * Read from shared preferences in initView, and an empty string when the key was never saved.
     */
    private String App_token, studentid, sid, cid;

    @Override
    public int bindLayout() {
        return R.layout.activity_apply_leave;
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
        SharedPreferencesUtil perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        studentid = perferncesUtils.getValue("studentid", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("classid", "");
        setting = (RelativeLayout) findViewById(R.id.setting);
        updata = (LinearLayout) findViewById(R.id.updata);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        reason = (EditText) findViewById(R.id.et_context);
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        updata.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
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
            case R.id.tv1:
                showDateDialog(tv1);
                break;
            case R.id.tv2:
                showDateDialog(tv2);
                break;
            case R.id.updata:
                String stime = tv1.getText().toString().trim();
                String etime = tv2.getText().toString().trim();
                String content = reason.getText().toString().trim();
                // All three values are trimmed first, so a field holding only spaces counts as
                // empty and nothing is sent.
                if (TextUtils.equals("", stime) || TextUtils.equals("", etime) || TextUtils.equals("", content)) {
                    Toast.makeText(this, "必选项不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    Login(stime, etime, content);
                }
                break;
        }
    }

    //选择日期和时间，写到所点的那一栏
    private void showDateDialog(final TextView field) {
        // A new picker is built on every tap, and its type array shows year, month, day, hour and
        // minute but not seconds. field is final so the listener writes into the view that was
        // tapped.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // HH is 24-hour and seconds are dropped, so 2:30 in the afternoon is written as
                // 14:30 after the date.
                field.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).build();
        // The picker opens on the current time rather than on any value already in the field.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    //提交请假申请
    private void Login(String stime, String etime, String content) {
        // Sent as multipart form fields, with stunoo carrying the stored student id and stime and
        // etime the picked text unchanged.
        OkGo.<String>post("http://api.campus.example/api/leave")
                .tag(this)
                .isMultipart(true)
                .params("token", App_token)
                .params("stunoo", studentid)
                .params("school_id", sid)
                .params("class_id", cid)
                .params("stime", stime)
                .params("etime", etime)
                .params("reason", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DailsAddBean bean = gson.fromJson(s, DailsAddBean.class);
                        // Only status "0" counts as accepted, and the page then closes.
                        if (TextUtils.equals("0", bean.getStatus())) {
                            Toast.makeText(ApplyGorLeaveActivity.this, "请假申请已提交!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Any other status shows the server's msg. The empty-string prefix
                            // turns a null msg into the text null instead of failing.
                            Toast.makeText(ApplyGorLeaveActivity.this, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network or HTTP error the form stays open with its contents, so the
                        // user can send it again.
                        Toast.makeText(ApplyGorLeaveActivity.this, "网络异常请检查网络后重试!", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
