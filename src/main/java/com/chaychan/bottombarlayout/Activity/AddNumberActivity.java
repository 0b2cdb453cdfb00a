/*
 * Adds a family phone number for the current student. The user types a number, chooses a relation
 * from a seven-item wheel, and confirms. widgetClick maps the relation label to a numeric code.
 * Login then posts the token, student number, phone and code to the service and always closes the
 * screen after a reply, showing success only for status "1075".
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
import com.chaychan.bottombarlayout.Bean.AddNumberUpDataBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新增号码
 */

public class AddNumberActivity extends BaseActivity {

    private LinearLayout rl;
    private EditText phone;
    private TextView hoice;
    private String classid;
    private String studentid;
    private String userId;
    private Gson gson;
    private String App_token;
    private LinearLayout goning;
    private RelativeLayout setting;
    private String classname;
    private String studentname;
    private String orderId;
    private EditText name;
    private String userhoiceid;

    private SharedPreferencesUtil perferncesUtils;

    @Override
    public int bindLayout() {
        return R.layout.activity_add_phone;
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
        classid = perferncesUtils.getValue("classid","");
        studentid = perferncesUtils.getValue("studentid","");
        userId = perferncesUtils.getValue("userId","");
        App_token = perferncesUtils.getValue("App_token","");
        classname = perferncesUtils.getValue("classname","");
        studentname = perferncesUtils.getValue("username","");
        rl = (LinearLayout) findViewById(R.id.rl);
        // The phone field is the view with id fat; the relation text shown in hoice is written
        // only by the picker below.
        phone = (EditText) findViewById(R.id.fat);
        hoice = (TextView) findViewById(R.id.hoice);
        goning = (LinearLayout) findViewById(R.id.goning);
        setting = (RelativeLayout) findViewById(R.id.setting);

    }

    @Override
    public void setListener() {
        rl.setOnClickListener(this);
        goning.setOnClickListener(this);
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl:
                // The picker writes its choice into hoice, which the confirm branch reads back as
                // text.
                showStudent(this); //选择关系
                break;
            case R.id.goning:  //确定
                String phoneNumber = phone.getText().toString();
                String hoiceNumber = hoice.getText().toString();
                // Only the phone number is required; an untouched relation falls through to code 7
                // below.
                if (phoneNumber.equals("")) {
                    Toast.makeText(AddNumberActivity.this, "必选项不能为空！", Toast.LENGTH_SHORT).show();

                } else {
                    // Maps each of the seven picker labels to codes 1 to 7 in the same order as
                    // showStudent's list. For example, 奶奶 is the fourth item and gives "4".
                    if (TextUtils.equals("爸爸", hoiceNumber)) {
                        userhoiceid = "1";
                    } else if (TextUtils.equals("妈妈", hoiceNumber)) {
                        userhoiceid = "2";
                    } else if (TextUtils.equals("爷爷", hoiceNumber)) {
                        userhoiceid = "3";
                    } else if (TextUtils.equals("奶奶", hoiceNumber)) {
                        userhoiceid = "4";
                    } else if (TextUtils.equals("姥姥", hoiceNumber)) {
                        userhoiceid = "5";
                    } else if (TextUtils.equals("姥爷", hoiceNumber)) {
                        userhoiceid = "6";
                    } else if (TextUtils.equals("家人", hoiceNumber)) {
                        userhoiceid = "7";
                    } else {
                        // Any text that is not one of the labels, such as whatever hoice shows
                        // before a pick, is sent as 7, the same code as 家人.
                        userhoiceid = "7";
                    }
                    // Of these arguments, only phoneNumber, the relation code and studentuid reach
                    // the request; the token comes from the field.
                    Login(phoneNumber,userhoiceid,userId,classid,studentid,classname,studentname);
                }
                break;
            case R.id.setting:
                finish();
                break;

        }
    }


    //新增请求
    private void Login(String phoneNumber, String hoiceNumber, String userID, String classrid,String studentuid,String ClassName, String USERNAME) {
        // 使用OkGo添加
        HashMap<String, String> dataMap = new HashMap<>();//参数
        // The request carries four values: token, student number, phone and relation code.
        dataMap.put("token", App_token);//
        dataMap.put("stunoo", studentuid);//
        dataMap.put("tel", phoneNumber);//
        dataMap.put("name_type", hoiceNumber);

        // Sent as a multipart POST tagged with this activity.
        OkGo.post("https://campus-service.example/api/addtel")//
                .tag(this)
                .params(dataMap)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        AddNumberUpDataBean AddNumberUpDataBean;
                        try {
                            AddNumberUpDataBean = gson.fromJson(body, AddNumberUpDataBean.class);
                        } catch (JsonParseException ex) {
                            AddNumberUpDataBean = null;
                        }
                        // Success needs both a parsed reply and status "1075"; a parse error is
                        // caught and turned into null, so it goes to the failure message instead
                        // of throwing.
                        if (AddNumberUpDataBean != null && TextUtils.equals("1075", AddNumberUpDataBean.getStatus())) {
                            Toast.makeText(AddNumberActivity.this, "添加成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddNumberActivity.this, "添加失败,请查看手机号是否正确!", Toast.LENGTH_SHORT).show();
                        }
                        // The screen closes after any reply, success or not, so the user must
                        // reopen it to retry a rejected number.
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Unlike the reply path, a network failure keeps the screen open with the
                        // number still typed in.
                        Toast.makeText(AddNumberActivity.this, "添加失败,请检查网络!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }


    //关系选择
    public void showStudent(Activity activity) {
        // The label order here fixes the codes in widgetClick, so adding or reordering items means
        // updating both places.
        List<String> list = new ArrayList<>();
        list.add("爸爸");
        list.add("妈妈");
        list.add("爷爷");
        list.add("奶奶");
        list.add("姥姥");
        list.add("姥爷");
        list.add("家人");
        SinglePicker<String> picker = new SinglePicker<>(activity, list);
        // Looping lets the wheel scroll past the last label back to the first.
        picker.setCanLoop(true);//不禁用循环
        picker.setLineVisible(true);
        picker.setTextSize(12);
        // Index 0 (爸爸) is preselected each time the picker opens; the previous choice is not
        // restored.
        picker.setSelectedIndex(0);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(0xFF000000);//前景色
        picker.setUnSelectedTextColor(getResources().getColor(R.color.home_activity));//前景色
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The chosen label is only displayed here; widgetClick turns it into the code at
                // confirm time.
                hoice.setText(item);
            }
        });
        picker.show();
    }

}
