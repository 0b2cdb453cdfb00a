/*
 * Updates the phone number and guardian relation on a student's pickup record. initView reads the
 * token from preferences and takes the student id and record id from the intent extras. The rl row
 * opens a single-column relation picker that writes the chosen label into hoice. On submit,
 * widgetClick validates the inputs, maps the label to a numeric code, and calls Login, which posts
 * the form and closes the screen when the server returns status "0".
 */
package com.chaychan.bottombarlayout.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.ModifyLoveNumberUpDataBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 *修改爱心接送通号码页面
 */
public class ModifyLoveNumberActivity extends BaseActivity {
    private LinearLayout rl,goning;
    private EditText phone;
    private TextView hoice;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * userhoiceid starts at "7", which is also the fallback code for any label that is not
     * recognised.
     */
    private String App_token,stunoo,orderId,userphone,userhoice,userhoiceid="7";
    private RelativeLayout setting;
    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.rl:
                showStudent(ModifyLoveNumberActivity.this);//手机户主身份选择器
                break;
            case R.id.goning:
                userphone = phone.getText().toString();
                userhoice = hoice.getText().toString();
                // The first check covers the two user inputs; the second also requires orderId
                // from the extras, so a missing record id blocks the request with a different
                // message.
                if(TextUtils.equals("", userphone) || TextUtils.equals("", userhoice)){
                    Toast.makeText(ModifyLoveNumberActivity.this, "请输入手机号和家长身份", Toast.LENGTH_SHORT).show();
                }else {
                    if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(userphone) || TextUtils.isEmpty(userhoice)) {
                        Toast.makeText(ModifyLoveNumberActivity.this, "必选项不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The mapping goes by the text in hoice, not the picker index. For
                        // example, "妈妈" gives "2", and any other non-empty text falls to the else
                        // branch and gives "7".
                        if (TextUtils.equals("爸爸", userhoice)) {//1代表爸爸，2代表妈妈，3代表爷爷，4代表奶奶，5代表姥姥，6代表姥爷，7代表家人
                            userhoiceid = "1";
                        } else if (TextUtils.equals("妈妈", userhoice)) {
                            userhoiceid = "2";
                        } else if (TextUtils.equals("爷爷", userhoice)) {
                            userhoiceid = "3";
                        } else if (TextUtils.equals("奶奶", userhoice)) {
                            userhoiceid = "4";
                        } else if (TextUtils.equals("姥姥", userhoice)) {
                            userhoiceid = "5";
                        } else if (TextUtils.equals("姥爷", userhoice)) {
                            userhoiceid = "6";
                        } else if (TextUtils.equals("家人", userhoice)) {
                            userhoiceid = "7";
                        } else {
                            userhoiceid = "7";
                        }
                        Login(userphone,userhoiceid);//添加爱心接送通
                    }
                }
                break;
        }
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    protected void initView(View savedInstanceState,Bundle bundle) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(ModifyLoveNumberActivity.this);
        // Reads the "App_token" preference key, a different key from the one the delivery address
        // screen uses.
        App_token = perferncesUtils.getValue("App_token", "");
        rl = (LinearLayout) findViewById(R.id.rl);
        phone = (EditText) findViewById(R.id.phone);
        hoice = (TextView) findViewById(R.id.hoice);
        goning = (LinearLayout) findViewById(R.id.goning);
        Bundle bundle1 = getIntent().getExtras();
        // The student id and record id are both sent with the update; a missing record id is
        // caught by the validation in widgetClick.
        stunoo = bundle1.getString("stunoo");//学生id
        orderId = bundle1.getString("id");
        setting = (RelativeLayout) findViewById(R.id.setting);
    }

    @Override
    public void setListener() {
        rl.setOnClickListener(this);
        goning.setOnClickListener(this);
        setting.setOnClickListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_modiftlove_number;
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
     * Builds a five-field form of token, student id, record id, phone and relation code, and posts
     * it as multipart.
     */
    private void Login(String tel,String name_type){
        Map<String, String> map = new HashMap<>();
        map.put("token",App_token);
        map.put("stunoo", stunoo);
        map.put("id", orderId);
        map.put("tel", tel);
        map.put("name_type", name_type);
        OkGo.<String>post("https://api.school.example/api/uptel")
                .tag(this)
                .isMultipart(true)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ModifyLoveNumberUpDataBean upd;
                        try {
                            // A body that Gson cannot parse becomes null, so malformed replies are
                            // treated as failure instead of throwing.
                            upd = gson.fromJson(s, ModifyLoveNumberUpDataBean.class);
                        } catch (JsonParseException ex) {
                            upd = null;
                        }
                        // Only status "0" counts as success; then the activity finishes. Otherwise
                        // it stays open so the user can correct the number and retry.
                        if(upd == null || !TextUtils.equals("0",upd.getStatus())){
                            Toast.makeText(ModifyLoveNumberActivity.this, "修改失败,请输入正确的手机号!", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ModifyLoveNumberActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    // Upload progress is ignored.
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any transport or HTTP error shows the connection failure toast and
                        // leaves the form as entered.
                        Toast.makeText(ModifyLoveNumberActivity.this, "无法连接", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * 包含标题和文字大部分配置 单项选择器
     */
    public void showStudent( Activity activity) {

        // The labels must match the strings compared in widgetClick exactly; the code comments
        // beside them give the code each label maps to.
        List<String> data = new ArrayList<String>();
        data.add("爸爸");/*1*/
        data.add("妈妈");/*2*/
        data.add("爷爷");/*3*/
        data.add("奶奶");/*4*/
        data.add("姥姥");/*5*/
        data.add("姥爷");/*6*/
        data.add("家人");/*7*/

        SinglePicker<String> picker = new SinglePicker<String>(activity, data);
        // Looping lets the wheel wrap from the last label back to the first.
        picker.setCanLoop(true);
        picker.setLineVisible(true);// 显示上下两条横线
        picker.setTextSize(12);
        picker.setSelectedIndex(0);// 默认选中第一项
        picker.setWheelModeEnable(false);// 不自适应滚轮模式
        picker.setWeightEnable(true);// 设置权重
        picker.setWeightWidth(1);// 设置权重计算方法：1表示与其他WheelItem权重计算相同

        picker.setSelectedTextColor(0xFF00FF00);// 选中颜色：绿色
        picker.setUnSelectedTextColor(0xFFFF0000);// 未选中颜色：红色
        // Scrolling alone changes nothing; only a confirmed pick updates hoice.
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The picked label becomes the text that widgetClick validates and maps to a code.
                hoice.setText(item);
            }
        });
        picker.show();
    }
}
