/*
 * Edits one location-report schedule: the user picks a start and end time, a reporting interval in
 * minutes and a set of weekdays, then submits them. widgetClick drives everything: tv1 and tv2
 * open a time picker, tv3 opens a single-value wheel, tv4 to tv10 toggle days 1 to 7, and the
 * updata area validates the input and calls Login. The picker callbacks write their results into
 * the text views and, for the interval, into the uptime field, and the submit step reads the times
 * back from the text views. Login posts these values with the record id from the launching intent
 * and the stored token and card number, and closes the screen when the server reports status 0.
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

public class ModifyPositioningSettingsActivity extends BaseActivity {
    private SharedPreferencesUtil perferncesUtils;
    private String App_token;
    private String userId;
    private RelativeLayout setting;
    private TextView tv1, tv2, tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10;
    /**
     * Toggle state for tv4 through tv10 in that order. Each click flips it and chooses the branch
     * taken, so it must stay in step with the matching typenum field.
     */
    private int type = 0,type1 = 0,type2 = 0,type3 = 0,type4 = 0,type5 = 0,type6 = 0;
    private SimpleDateFormat format;
    /**
     * num1 and num2 hold the start and end times read from tv1 and tv2 at submit, typedata the
     * comma-joined day list, uptime the interval picked in showStudents without its unit suffix,
     * and id the record being edited.
     */
    private String uptime,num1,num2,typedata,id;
    private String Stime,Etime,Itime;
    private TimePickerView pvTime;
    /**
     * Reused buffer for the selected day numbers. It is cleared on every submit so repeated
     * presses don't pile up entries.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private LinearLayout updata;
    private Gson gson;
    private String sid;
    private String cid;
    private String card_num;
    /**
     * Days 1 to 5 start with flag 0 and days 6 and 7 start with flag 1. That is why typenum5 and
     * typenum6 begin at 1, and why the toggles for tv9 and tv10 in widgetClick map type to typenum
     * the opposite way from tv4 to tv8.
     */
    private int typenum =0,typenum1 =0,typenum2 =0,typenum3 =0,typenum4 =0,typenum5 =1,typenum6 =1;

    @Override
    public int bindLayout() {
        return R.layout.activity_positionsetting;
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
        // Each clickable view registered in setListener is handled here by its id. A click whose
        // id has no case does nothing.
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.tv1:
                showDateDialog(1);
                break;
            case R.id.tv2:
                showDateDialog(2);
                break;
            case R.id.tv3:
                showStudents(this);
                break;
            case R.id.tv4:
                // On the first click type is 0, so the else branch runs and day 1 becomes excluded
                // (typenum 1, yxtp1 background, black text), and the next click restores it.
                // Across all seven toggles, the yxtp background with white text goes with an
                // included day.
                if(type==1){
                    tv4.setBackgroundResource(R.drawable.yxtp);
                    tv4.setTextColor(getResources().getColor(R.color.white));
                    type=0;
                    typenum=0;
                }else{
                    tv4.setBackgroundResource(R.drawable.yxtp1);
                    tv4.setTextColor(getResources().getColor(R.color.black));
                    type=1;
                    typenum=1;
                }
                break;
            case R.id.tv5:
                if(type1==1){
                    tv5.setBackgroundResource(R.drawable.yxtp);
                    tv5.setTextColor(getResources().getColor(R.color.white));
                    type1=0;
                    typenum1=0;
                }else{
                    tv5.setBackgroundResource(R.drawable.yxtp1);
                    tv5.setTextColor(getResources().getColor(R.color.black));
                    type1=1;
                    typenum1=1;
                }
                break;
            case R.id.tv6:
                if(type2==1){
                    tv6.setBackgroundResource(R.drawable.yxtp);
                    tv6.setTextColor(getResources().getColor(R.color.white));
                    type2=0;
                    typenum2=0;
                }else{
                    tv6.setBackgroundResource(R.drawable.yxtp1);
                    tv6.setTextColor(getResources().getColor(R.color.black));
                    type2=1;
                    typenum2=1;
                }
                break;
            case R.id.tv7:
                if(type3==1){
                    tv7.setBackgroundResource(R.drawable.yxtp);
                    tv7.setTextColor(getResources().getColor(R.color.white));
                    type3 =0;
                    typenum3 =0;
                }else{
                    tv7.setBackgroundResource(R.drawable.yxtp1);
                    tv7.setTextColor(getResources().getColor(R.color.black));
                    type3 =1;
                    typenum3 = 1;
                }
                break;
            case R.id.tv8:
                if(type4==1){
                    tv8.setBackgroundResource(R.drawable.yxtp);
                    tv8.setTextColor(getResources().getColor(R.color.white));
                    type4=0;
                    typenum4 =0;
                }else{
                    tv8.setBackgroundResource(R.drawable.yxtp1);
                    tv8.setTextColor(getResources().getColor(R.color.black));
                    type4=1;
                    typenum4 = 1;
                }
                break;
            case R.id.tv9:
                // The mapping is reversed here because day 6 starts excluded. type5 is 0 at first,
                // so the first click takes the else branch, sets typenum5 to 0 and includes the
                // day.
                if(type5==1){
                    tv9.setBackgroundResource(R.drawable.yxtp1);
                    tv9.setTextColor(getResources().getColor(R.color.black));
                    type5=0;
                    typenum5 = 1;
                }else{
                    tv9.setBackgroundResource(R.drawable.yxtp);
                    tv9.setTextColor(getResources().getColor(R.color.white));
                    type5=1;
                    typenum5 = 0;
                }
                break;
            case R.id.tv10:
                if(type6==1){
                    tv10.setBackgroundResource(R.drawable.yxtp1);
                    tv10.setTextColor(getResources().getColor(R.color.black));
                    type6=0;
                    typenum6 = 1;
                }else{
                    tv10.setBackgroundResource(R.drawable.yxtp);
                    tv10.setTextColor(getResources().getColor(R.color.white));
                    type6=1;
                    typenum6 = 0;
                }
                break;
            case R.id.updata:
                //收集已选中的星期（typenum为0表示选中）
                list.clear();
                if(typenum==0){
                    list.add("1");
                }
                if(typenum1==0){
                    list.add("2");
                }
                if(typenum2==0){
                    list.add("3");
                }
                if(typenum3==0){
                    list.add("4");
                }
                if(typenum4==0){
                    list.add("5");
                }
                if(typenum5==0){
                    list.add("6");
                }
                if (typenum6==0){
                    list.add("7");
                }
                // Example: with days 1, 3 and 7 included this gives "1,3,7". With no day included
                // typedata is empty, and the check below rejects the submit.
                if(list.size()>0){
                    typedata = StringUtils.join(list, ",");
                }else{
                    typedata = "";
                }
                // The times are read back from the text views, so trim strips surrounding
                // whitespace. tv3 is only checked for being non-empty, while the value actually
                // sent for the interval is uptime.
                num1 = tv1.getText().toString().trim();
                num2 = tv2.getText().toString().trim();
                String num3 = tv3.getText().toString().trim();
                // All four values must be non-empty. Otherwise a toast asks for the required items
                // and nothing is sent.
                if(TextUtils.equals("",num1)||TextUtils.equals("",num2)||TextUtils.equals("",num3)||TextUtils.equals("",typedata)){
                Toast.makeText(this, "必选项不能为空！",Toast.LENGTH_SHORT).show();
                }else{
                    Login();}
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The launching intent must carry extras with an id, because a null from getExtras() would
        // throw here. The id is sent as fax_id when saving.
        id = getIntent().getExtras().getString("id");
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        // The token and card number read here are used by Login. A missing key yields an empty
        // string.
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("studentid", "");
        card_num = perferncesUtils.getValue("card_num", "");
        setting = (RelativeLayout) findViewById(R.id.setting);
        updata = (LinearLayout) findViewById(R.id.updata);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
        tv9 = (TextView) findViewById(R.id.tv9);
        tv10 = (TextView) findViewById(R.id.tv10);
        num1 = Stime;
        num2 = Etime;
        uptime = Itime;
    }

    @Override
    public void setListener() {
        // This activity is the click listener for the back area, the submit area and all ten text
        // views.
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
    public void doBusiness(Context mContext) {

    }

    /**
     * target chooses which view receives the chosen time: 1 writes tv1 (start), and any other
     * value writes tv2 (end).
     */
    private void showDateDialog(final int target) {

        // A new picker is built on each call and kept in pvTime. The type flags in the builder
        // chain enable only the hour and minute columns, which matches the HH:mm text written
        // back.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                if (target == 1) {
                    tv1.setText(getTime(date));
                } else {
                    tv2.setText(getTime(date));
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        }).setType(new boolean[]{false, false, false, true, true, false}).build();
        // The picker opens on the current time, not on the time already shown in tv1 or tv2.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Formats with a 24-hour pattern, so 2:05 pm becomes "14:05". This string is what Login later
     * sends as stime or etime.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        format = new SimpleDateFormat("HH:mm");
        return format.format(date);

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    /**
     * Submits the edit as a multipart form. The token goes in a Bearer Authorization header, and
     * week, stime, etime and itime carry typedata, num1, num2 and uptime as set by widgetClick and
     * showStudents. strParams is empty, so it adds no fields. The request is tagged with this
     * activity.
     */
    private void Login() {
        Map<String, String> strParams = new HashMap<>();
        OkGo.<String>post("https://api.campus.example/api/locreport_edit")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("fax_id",id)
                .params("tnumber",card_num)
                .params("week", typedata)
                .params("stime", num1)
                .params("etime", num2)
                .params("itime", uptime)
                .tag(this)
                .params(strParams)
                .isMultipart(true)//强制使用multipart/form-data表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        try {
                            LocreportAddBean InviteeBean = gson.fromJson(s, LocreportAddBean.class);
                            // Appending "" turns the status into text whatever its type, so a
                            // numeric 0 and the string "0" both count as success. On success the
                            // server message is shown and the screen closes; otherwise the message
                            // is shown and the user stays to edit.
                            if (TextUtils.equals("0", InviteeBean.getStatus() + "")) {
                                Toast.makeText(ModifyPositioningSettingsActivity.this,InviteeBean.getMsg().toString()+"",Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                Toast.makeText(ModifyPositioningSettingsActivity.this,InviteeBean.getMsg().toString()+"",Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            // A body that fails to parse, or has no msg, ends up here. It is
                            // logged and a toast is shown.
                            e.printStackTrace();
                            Log.v("GZM_Exception", e + "");
                            Toast.makeText(ModifyPositioningSettingsActivity.this, "服务器返回异常，请刷新后确认是否已保存", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a transport or HTTP failure only a retry-later toast appears. The
                        // fields keep their values, so the user can submit again.
                        Toast.makeText(ModifyPositioningSettingsActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {//这里回调上传进度

                    }
                });
    }

    /**
     * Shows a looping single-column wheel of interval choices in minutes, and records the choice
     * when one is picked.
     */
    public void showStudents(final Activity activity) {

        ArrayList<String> data = new ArrayList<String>();

        data.add("3");
        data.add("5");
        data.add("10");
        data.add("15");
        data.add("20");
        data.add("30");
        data.add("40");
        data.add("50");
        data.add("60");

        SinglePicker<String> picker = new SinglePicker<String>(activity, data);
        picker.setCanLoop(true);//不禁用循环
        picker.setLineVisible(true);//显示横线
        picker.setTextSize(12);

        // Index 0 preselects "3", but nothing is stored until a pick is confirmed, because only
        // onItemPicked writes uptime.
        picker.setSelectedIndex(0);

        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(0xFF000000);
        picker.setUnSelectedTextColor(getResources().getColor(R.color.home_activity));
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // uptime keeps the bare number for the request, for example "15", while tv3 shows
                // it with the minutes suffix as "15分钟".
                uptime = item;
                tv3.setText(item+"分钟");
            }
        });
        picker.show();
    }
}
