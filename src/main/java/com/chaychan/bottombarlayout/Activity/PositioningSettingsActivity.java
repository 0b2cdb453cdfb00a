/*
 * Builds one location-report schedule and posts it to the server. initView reads the token and
 * card number from shared preferences and binds the views, and setListener registers this activity
 * as click listener on each of them. Tapping tv1 or tv2 opens an hour-minute picker for the start
 * or end time, tv3 opens a wheel of interval minutes, and tv4 to tv10 toggle which day codes are
 * included. Tapping updata joins the included codes, checks that the required fields are filled
 * and then calls Login(), which sends a multipart form and closes the screen when the status is 0.
 */
package com.chaychan.bottombarlayout.Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

/*
 * 定位设置
 */
public class PositioningSettingsActivity extends BaseActivity {

    private RelativeLayout setting;
    private LinearLayout updata;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;
    private TextView tv10;
    private TimePickerView pvTime;
    private SimpleDateFormat format;
    /**
     * Visual state of the toggles tv4 to tv10, one flag each from type to type6; the typenum
     * fields hold the actual selection.
     */
    private int type = 0;
    private int type1 = 0;
    private int type2 = 0;
    private int type3 = 0;
    private int type4 = 0;
    private int type5 = 0;
    private int type6 = 0;
    private String num1;
    private String num2;
    private String uptime;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String App_token;
    private String userId;
    private String sid;
    private String cid;
    /**
     * Reused buffer of included day codes, cleared on every submit before it is rebuilt.
     */
    private ArrayList<String> list = new ArrayList<>();
    private String typedata;
    /**
     * Inclusion flags for day codes "1" to "7", where 0 means the code is sent. Codes "1" to "5"
     * start included and "6" and "7" start excluded, which matches the default look of tv4 to tv10
     * in the layout.
     */
    private int typenum = 0;
    private int typenum1 = 0;
    private int typenum2 = 0;
    private int typenum3 = 0;
    private int typenum4 = 0;
    private int typenum5 = 1;
    private int typenum6 = 1;
    /**
     * Terminal number, sent as tnumber.
     */
    private String card_num;

    @Override
    public int bindLayout() {
        return R.layout.activity_positionsetting;
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(PositioningSettingsActivity.this);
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
        // Dispatches on the clicked view's id: back, submit, the two time pickers, the interval
        // picker and the seven day toggles.
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.updata:
                // Rebuilds the day list from the typenum flags in code order. In the default
                // state, after one tap on tv9, it holds 1, 2, 3, 4, 5, 6, and typedata becomes
                // "1,2,3,4,5,6".
                list.clear();
                if (typenum == 0) {
                    list.add("1");
                }
                if (typenum1 == 0) {
                    list.add("2");
                }
                if (typenum2 == 0) {
                    list.add("3");
                }
                if (typenum3 == 0) {
                    list.add("4");
                }
                if (typenum4 == 0) {
                    list.add("5");
                }
                if (typenum5 == 0) {
                    list.add("6");
                }
                if (typenum6 == 0) {
                    list.add("7");
                }
                if (list.size() > 0) {
                    typedata = StringUtils.join(list, ",");
                } else {
                    typedata = "";
                }
                // Start and end times are read as text at submit time, so they are whatever the
                // pickers last wrote as "HH:mm".
                num1 = tv1.getText().toString().trim();
                num2 = tv2.getText().toString().trim();
                String interval = tv3.getText().toString().trim();
                // Submission needs start, end, interval text and at least one day; if any is
                // empty, only a toast is shown. The interval is checked through tv3's display
                // text, but the posted itime comes from uptime, which the interval picker sets.
                if (TextUtils.equals("", num1) || TextUtils.equals("", num2) || TextUtils.equals("", interval)
                        || TextUtils.equals("", typedata)) {
                    Toast.makeText(PositioningSettingsActivity.this, "必选项不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    Login();
                }
                break;
            case R.id.tv1:
                showDateDialog(1);
                break;
            case R.id.tv2:
                showDateDialog(2);
                break;
            case R.id.tv3:
                showStudents(PositioningSettingsActivity.this);
                break;
            case R.id.tv4:
                // In every toggle the drawable yxtp with white text means the day is included
                // (typenum 0), and yxtp1 with black text means it is excluded (typenum 1).
                if (type == 1) {
                    tv4.setBackgroundResource(R.drawable.yxtp);
                    tv4.setTextColor(getResources().getColor(R.color.white));
                    type = 0;
                    typenum = 0;
                } else {
                    tv4.setBackgroundResource(R.drawable.yxtp1);
                    tv4.setTextColor(getResources().getColor(R.color.black));
                    type = 1;
                    typenum = 1;
                }
                break;
            case R.id.tv5:
                if (type1 == 1) {
                    tv5.setBackgroundResource(R.drawable.yxtp);
                    tv5.setTextColor(getResources().getColor(R.color.white));
                    type1 = 0;
                    typenum1 = 0;
                } else {
                    tv5.setBackgroundResource(R.drawable.yxtp1);
                    tv5.setTextColor(getResources().getColor(R.color.black));
                    type1 = 1;
                    typenum1 = 1;
                }
                break;
            case R.id.tv6:
                if (type2 == 1) {
                    tv6.setBackgroundResource(R.drawable.yxtp);
                    tv6.setTextColor(getResources().getColor(R.color.white));
                    type2 = 0;
                    typenum2 = 0;
                } else {
                    tv6.setBackgroundResource(R.drawable.yxtp1);
                    tv6.setTextColor(getResources().getColor(R.color.black));
                    type2 = 1;
                    typenum2 = 1;
                }
                break;
            case R.id.tv7:
                if (type3 == 1) {
                    tv7.setBackgroundResource(R.drawable.yxtp);
                    tv7.setTextColor(getResources().getColor(R.color.white));
                    type3 = 0;
                    typenum3 = 0;
                } else {
                    tv7.setBackgroundResource(R.drawable.yxtp1);
                    tv7.setTextColor(getResources().getColor(R.color.black));
                    type3 = 1;
                    typenum3 = 1;
                }
                break;
            case R.id.tv8:
                if (type4 == 1) {
                    tv8.setBackgroundResource(R.drawable.yxtp);
                    tv8.setTextColor(getResources().getColor(R.color.white));
                    type4 = 0;
                    typenum4 = 0;
                } else {
                    tv8.setBackgroundResource(R.drawable.yxtp1);
                    tv8.setTextColor(getResources().getColor(R.color.black));
                    type4 = 1;
                    typenum4 = 1;
                }
                break;
            case R.id.tv9:
                // tv9 and tv10 use the opposite state mapping from tv4 to tv8. Their type flag
                // starts at 0 while they are excluded, so the first tap includes the day and sets
                // typenum5 or typenum6 to 0.
                if (type5 == 1) {
                    tv9.setBackgroundResource(R.drawable.yxtp1);
                    tv9.setTextColor(getResources().getColor(R.color.black));
                    type5 = 0;
                    typenum5 = 1;
                } else {
                    tv9.setBackgroundResource(R.drawable.yxtp);
                    tv9.setTextColor(getResources().getColor(R.color.white));
                    type5 = 1;
                    typenum5 = 0;
                }
                break;
            case R.id.tv10:
                if (type6 == 1) {
                    tv10.setBackgroundResource(R.drawable.yxtp1);
                    tv10.setTextColor(getResources().getColor(R.color.black));
                    type6 = 0;
                    typenum6 = 1;
                } else {
                    tv10.setBackgroundResource(R.drawable.yxtp);
                    tv10.setTextColor(getResources().getColor(R.color.white));
                    type6 = 1;
                    typenum6 = 0;
                }
                break;

            default:
                break;
        }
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
     * A new picker is built on each call and kept in pvTime. which == 1 writes the chosen time
     * into tv1 and any other value writes it into tv2. Any exception while building or showing it
     * is only printed.
     */
    private void showDateDialog(int which) {
        try {
            pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    if (which == 1) {
                        tv1.setText(getTime(date));
                    } else {
                        tv2.setText(getTime(date));
                    }
                }
            }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                @Override
                public void onTimeSelectChanged(Date date) {
                }
            })
                    .setType(new boolean[]{false, false, false, true, true, false}).build();
            // The boolean array picks the year, month, day, hour, minute and second columns, so
            // only hours and minutes appear. The wheel opens at the current time.
            pvTime.setDate(Calendar.getInstance());
            pvTime.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the picked time as a 24-hour "HH:mm" string, so 2:05 pm becomes "14:05". The
     * formatter is stored in the format field and recreated on every call.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Posts the schedule as multipart form data with the bearer token. The empty map adds no
     * parameters, and the request is tagged with this activity.
     */
    private void Login() {
        Map<String, String> map = new HashMap<>();
        OkGo.post("https://api.school.example/api/locreport_add")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("tnumber", card_num)//终端号码
                .params("week", typedata)//工作日
                .params("stime", num1)//(string, optional),开始时间 ,
                .params("etime", num2)//(string, optional),结束时间 ,
                .params("itime", uptime)//(string, optional),定位间隔时间 ,
                .tag(this)
                .params(map)
                .isMultipart(true)//强制使用multipart/form-data表单
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // The status is turned into a string before comparing, so a numeric or
                            // a string status both match "0". Status 0 shows the server message
                            // and closes the screen. Status 1001 and any other status only show
                            // the message, and the user can retry.
                            LocreportAddBean profileBean = gson.fromJson(s, LocreportAddBean.class);
                            if (TextUtils.equals("0", profileBean.getStatus() + "")) {
                                Toast.makeText(PositioningSettingsActivity.this, profileBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (TextUtils.equals("1001", profileBean.getStatus() + "")) {
                                Toast.makeText(PositioningSettingsActivity.this, profileBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PositioningSettingsActivity.this, profileBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A parse failure or a null msg lands here. It is logged, a general
                            // message is shown, and the screen stays open.
                            e.printStackTrace();
                            Log.v("GZM_Exception", e + "");
                            Toast.makeText(PositioningSettingsActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network or HTTP error a generic failure toast is shown and the
                        // entered values stay on screen.
                        Toast.makeText(PositioningSettingsActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * 非联动数据格式
     *
     * @param activity
     */
    public void showStudents(Activity activity) {
        // Offers interval choices from 3 to 60 minutes on a looping wheel, with the first entry
        // preselected.
        SinglePicker<String> picker = null;
        try {
            ArrayList<String> list = new ArrayList<>();
            list.add("3");
            list.add("5");
            list.add("10");
            list.add("15");
            list.add("20");
            list.add("30");
            list.add("40");
            list.add("50");
            list.add("60");
            picker = new SinglePicker<>(activity, list);
            picker.setCanLoop(true);//不禁用循环
            picker.setLineVisible(true);//显示横线
            picker.setTextSize(12);
            picker.setSelectedIndex(0);
            picker.setWheelModeEnable(false);//关闭联动
            picker.setWeightEnable(true);
            picker.setWeightWidth(1);
            picker.setSelectedTextColor(Color.BLACK);
            picker.setUnSelectedTextColor(getResources().getColor(R.color.home_activity));
            picker.setOnSingleWheelListener(new OnSingleWheelListener() {
                @Override
                public void onWheeled(int index, String item) {
                }
            });
            picker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    // Stores the bare item for the request and shows it with a minute suffix.
                    // Picking "15" sets uptime to "15" and tv3 to "15分钟".
                    uptime = item;
                    tv3.setText(item + "分钟");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        picker.show();
    }
}
