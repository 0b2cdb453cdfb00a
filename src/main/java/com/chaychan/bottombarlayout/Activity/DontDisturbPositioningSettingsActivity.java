/*
 * Lets the user build a do-not-disturb schedule and posts it to the server. The schedule has start
 * and end times picked as HH:mm, a set of weekday codes toggled through tv4 to tv10, and a minute
 * interval chosen from a wheel into tv3. Each weekday view flips a pair of ints: typeN tracks its
 * toggled state and typenumN records whether its day code is sent, with 0 meaning included.
 * Tapping updata rebuilds the day list from the typenum flags and checks that both times and at
 * least one day are present. Only then does it call Login, which shows the server's message and
 * closes the screen on success.
 */
package com.chaychan.bottombarlayout.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.LocreportAddBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class DontDisturbPositioningSettingsActivity extends BaseActivity {

    private RelativeLayout setting;
    private LinearLayout updata;
    private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10;
    private TimePickerView pvTime;
    private SimpleDateFormat format;
    private SharedPreferencesUtil perferncesUtils;
    private String App_token;
    private String userId;
    private String sid;
    private String cid;
    /**
     * card_num is sent as the tnumber parameter, and App_token goes into the Authorization header.
     */
    private String card_num;
    private Gson gson;
    /**
     * num1 and num2 hold the trimmed start and end times, and typedata holds the comma-joined day
     * codes. All three are set in the updata click handler just before Login reads them.
     */
    private String num1,num2,typedata;
    /**
     * type through type6 track the toggled state of tv4 through tv10 in order. All start at 0.
     */
    private int type = 0,type1 = 0,type2 = 0,type3 = 0,type4 = 0,type5 = 0,type6 = 0;
    private String uptime;
    private ArrayList<String> list = new ArrayList<>() ;
    /**
     * typenum through typenum6 map to day codes 1 through 7, and 0 means the code is included. The
     * start values include codes 1 to 5 and exclude 6 and 7, so with no taps the week sent is
     * "1,2,3,4,5".
     */
    private int typenum = 0,typenum1 = 0,typenum2 = 0,typenum3 = 0,typenum4 = 0,typenum5 = 1,typenum6 = 1;

    @Override
    public int bindLayout() {
        return R.layout.activity_positionsetting2;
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
        perferncesUtils = new SharedPreferencesUtil(DontDisturbPositioningSettingsActivity.this);
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("studentid","");
        card_num = perferncesUtils.getValue("card_num","");
        setting = (RelativeLayout) findViewById(R.id.setting);
        updata = (LinearLayout)findViewById(R.id.updata);
        tv1 = (TextView)findViewById(R.id.tv1);
        tv2 = (TextView)findViewById(R.id.tv2);
        tv3 = (TextView)findViewById(R.id.tv3);
        tv4 = (TextView)findViewById(R.id.tv4);
        tv5 = (TextView)findViewById(R.id.tv5);
        tv6 = (TextView)findViewById(R.id.tv6);
        tv7 = (TextView)findViewById(R.id.tv7);
        tv8 = (TextView)findViewById(R.id.tv8);
        tv9 = (TextView)findViewById(R.id.tv9);
        tv10 = (TextView)findViewById(R.id.tv10);
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        updata.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv8.setOnClickListener(this);
        tv9.setOnClickListener(this);
        tv10.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.tv1:
                // Field 1 writes the picked time into tv1, used as the start time, and field 2
                // into tv2, used as the end time.
                showDateDialog(1);
                break;
            case R.id.tv2:
                showDateDialog(2);
                break;
            case R.id.tv3:
                showStudents(DontDisturbPositioningSettingsActivity.this);
                break;
            case R.id.tv4:
                // For tv4 to tv8, the first tap sets the yxtp1 background with black text and
                // excludes the day (typenum 1). A second tap restores yxtp with white text and
                // includes the day again.
                if (type == 1){
                    tv4.setBackgroundResource(R.drawable.yxtp);
                    tv4.setTextColor(getResources().getColor(R.color.white));
                    type = 0;
                    typenum = 0;
                }else {
                    tv4.setBackgroundResource(R.drawable.yxtp1);
                    tv4.setTextColor(getResources().getColor(R.color.black));
                    type = 1;
                    typenum = 1;
                }
                break;
            case R.id.tv5:
                if (type1 == 1){
                    tv5.setBackgroundResource(R.drawable.yxtp);
                    tv5.setTextColor(getResources().getColor(R.color.white));
                    type1 = 0;
                    typenum1 = 0;
                }else {
                    tv5.setBackgroundResource(R.drawable.yxtp1);
                    tv5.setTextColor(getResources().getColor(R.color.black));
                    type1 = 1;
                    typenum1 = 1;
                }
                break;
            case R.id.tv6:
                if (type2 == 1){
                    tv6.setBackgroundResource(R.drawable.yxtp);
                    tv6.setTextColor(getResources().getColor(R.color.white));
                    type2 = 0;
                    typenum2 = 0;
                }else {
                    tv6.setBackgroundResource(R.drawable.yxtp1);
                    tv6.setTextColor(getResources().getColor(R.color.black));
                    type2 = 1;
                    typenum2 = 1;
                }
                break;
            case R.id.tv7:
                if (type3 == 1){
                    tv7.setBackgroundResource(R.drawable.yxtp);
                    tv7.setTextColor(getResources().getColor(R.color.white));
                    type3 = 0;
                    typenum3 = 0;
                }else {
                    tv7.setBackgroundResource(R.drawable.yxtp1);
                    tv7.setTextColor(getResources().getColor(R.color.black));
                    type3 = 1;
                    typenum3 = 1;
                }
                break;
            case R.id.tv8:
                if (type4 == 1){
                    tv8.setBackgroundResource(R.drawable.yxtp);
                    tv8.setTextColor(getResources().getColor(R.color.white));
                    type4 = 0;
                    typenum4 = 0;
                }else {
                    tv8.setBackgroundResource(R.drawable.yxtp1);
                    tv8.setTextColor(getResources().getColor(R.color.black));
                    type4 = 1;
                    typenum4 = 1;
                }
                break;
            case R.id.tv9:
                // tv9 and tv10 work the other way round, because their days start excluded. The
                // first tap sets yxtp with white text and typenum 0, which includes the day, and
                // the next tap excludes it again.
                if (type5 == 1){
                    tv9.setBackgroundResource(R.drawable.yxtp1);
                    tv9.setTextColor(getResources().getColor(R.color.black));
                    type5 = 0;
                    typenum5 = 1;
                }else {
                    tv9.setBackgroundResource(R.drawable.yxtp);
                    tv9.setTextColor(getResources().getColor(R.color.white));
                    type5 = 1;
                    typenum5 = 0;
                }
                break;
            case R.id.tv10:
                if (type6 == 1){
                    tv10.setBackgroundResource(R.drawable.yxtp1);
                    tv10.setTextColor(getResources().getColor(R.color.black));
                    type6 = 0;
                    typenum6 = 1;
                }else {
                    tv10.setBackgroundResource(R.drawable.yxtp);
                    tv10.setTextColor(getResources().getColor(R.color.white));
                    type6 = 1;
                    typenum6 = 0;
                }
                break;
            case R.id.updata:
                // The list is cleared first so that repeated submits never pile up day codes from
                // earlier taps.
                list.clear();
                if (typenum == 0){
                    list.add("1");
                }
                if (typenum1 == 0){
                    list.add("2");
                }
                if (typenum2 == 0){
                    list.add("3");
                }
                if (typenum3 == 0){
                    list.add("4");
                }
                if (typenum4 == 0){
                    list.add("5");
                }
                if (typenum5 == 0){
                    list.add("6");
                }
                if (typenum6 == 0){
                    list.add("7");
                }
                // Example: excluding tv4 and including tv9 gives codes 2, 3, 4, 5 and 6, joined as
                // "2,3,4,5,6". If every day is excluded, typedata becomes empty and the check
                // below blocks the request.
                if (list.size() > 0){
                    typedata = StringUtils.join(list,",");
                }else {
                    typedata = "";
                }
                num1 = tv1.getText().toString().trim();
                num2 = tv2.getText().toString().trim();
                // Both times and at least one day are required. If any is missing, only a toast is
                // shown and nothing is sent.
                if (TextUtils.equals("",num1) || TextUtils.equals("",num2) || TextUtils.equals("",typedata)){
                    Toast.makeText(this,"必选项不能为空！",Toast.LENGTH_SHORT).show();
                }else {
                    Login();
                }
                break;
        }
    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    /**
     * Builds a fresh time picker on each call, preset to the current time, and sends the chosen
     * time to tv1 or tv2 according to field.
     */
    private void showDateDialog(final int field){
        try {
            pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    if (field == 1) {
                        tv1.setText(getTime(date));
                    }else {
                        tv2.setText(getTime(date));
                    }
                }
            })
                    .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                        @Override
                        public void onTimeSelectChanged(Date date) {

                        }
                    })
                    .setType(new boolean[]{false, false, false, true, true, false}).build();
            pvTime.setDate(Calendar.getInstance());
            pvTime.show();

        }catch(Exception e){
            // Any exception while building or showing the picker is only printed, and no dialog
            // appears.
            e.printStackTrace();
        }
    }
    /**
     * Formats the date as 24-hour HH:mm, so 9:05 in the evening becomes "21:05". This string is
     * what reaches the stime and etime parameters.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Posts the schedule as multipart form data with a Bearer token header and a custom Accept
     * header. The map is empty, so it adds no parameters.
     */
    private void Login() {
        Map<String, String> map = new HashMap<String, String>();
        OkGo.<String>post("http://api.school-app.example/api/disturb_add").tag(this)//
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("tnumber",card_num)
                .params("week",typedata)
                .params("stime",num1)
                .params("etime",num2)
                .params(map)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {

                            LocreportAddBean bean = gson.fromJson(body, LocreportAddBean.class);

                            // getStatus() is concatenated with an empty string before comparing,
                            // so the test works whether it returns a number or a string. Every
                            // branch shows the server's msg, but only status "0" also closes the
                            // screen.
                            if(TextUtils.equals("0", bean.getStatus() + "")) {
                                Toast.makeText(DontDisturbPositioningSettingsActivity.this,""+bean.getMsg().toString(),Toast.LENGTH_SHORT).show();
                                finish();
                            }else if (TextUtils.equals("1001", bean.getStatus()+"")){
                                Toast.makeText(DontDisturbPositioningSettingsActivity.this,""+bean.getMsg().toString(),Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DontDisturbPositioningSettingsActivity.this,""+bean.getMsg().toString(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A parse failure, a null bean or a null msg throws inside the try and
                            // lands here, showing the generic failure toast while the screen stays
                            // open.
                            e.printStackTrace();
                            Log.v("GZM_Exception", e + "");
                            Toast.makeText(DontDisturbPositioningSettingsActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or HTTP errors show the same failure toast and leave the screen
                        // open, so the user can submit again.
                        Toast.makeText(DontDisturbPositioningSettingsActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Shows a looping single-column wheel of minute values from 3 to 60. The wheel starts on the
     * first entry, "3".
     */
    public void showStudents(final Activity activity) {
        try {
            ArrayList<String> data = new ArrayList<>();
            data.add("3");
            data.add("5");
            data.add("10");
            data.add("15");
            data.add("20");
            data.add("30");
            data.add("40");
            data.add("50");
            data.add("60");

            SinglePicker<String> picker = new SinglePicker<>(activity, data);
            picker.setCanLoop(true);// 不禁用循环
            picker.setLineVisible(true);//显示横线
            picker.setTextSize(12);
            picker.setSelectedIndex(0);
            picker.setWheelModeEnable(false);
            picker.setWeightEnable(true);
            picker.setWeightWidth(1);
            picker.setSelectedTextColor(0xFF000000);//前端字体
            picker.setUnSelectedTextColor(getResources().getColor(R.color.home_activity));//后端字体
            picker.setOnSingleWheelListener(new OnSingleWheelListener() {
                @Override
                public void onWheeled(int index, String item) {

                }
            });
            picker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    // The picked value is kept as the bare number string, while tv3 shows the same
                    // number followed by a minutes suffix.
                    uptime = item;
                    tv3.setText(item+"分钟");
                }
            });
            picker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
