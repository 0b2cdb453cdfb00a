/*
 * Edits one existing do-not-disturb entry, identified by the "id" extra, and posts the result to
 * the disturb_edit endpoint. initView loads that id, the stored credentials and the card number,
 * and binds the views. setListener sends every click to widgetClick, which either opens a picker
 * or toggles a day chip. The TimePickerView dialogs fill tv1 and tv2, the minute wheel fills tv3,
 * and the seven typenum flags decide which codes go into the week parameter. Saving checks the
 * times and days first; Login then sends them and closes the screen on status 0.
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
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class DontDisturbPositioningSettingsActivity1 extends BaseActivity {


   private RelativeLayout setting;
    private LinearLayout updata;

    private String App_token;
    private String userId;
    private String sid;
    private String cid;
    private SharedPreferencesUtil perferncesUtils;
    private String card_num;
    private Gson gson;
    /**
     * Last value picked in the minute wheel, kept as the bare number string such as "15"; only
     * showStudents sets it.
     */
    private String uptime;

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
    /**
     * type through type6 hold the look of chips tv4 to tv10. For tv4 to tv8, 1 means the black
     * yxtp1 style; for tv9 and tv10, 1 means the white yxtp style, so the two groups flip in
     * opposite directions.
     */
    private int type=0;
    private int type1=0;
    private int type2=0;
    private int type3=0;
    private int type4=0;
    private int type5=0;
    private int type6=0;
    /**
     * Trimmed texts of tv1 and tv2, captured when saving and sent as stime and etime in HH:mm
     * form.
     */
    private String num1;
    private String num2;
    /**
     * Scratch list of selected week codes; it is cleared and rebuilt on every save and then joined
     * into typedata.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Comma-joined week codes, for example "1,2,3,4,5" with the default chips, or empty when no
     * chip is selected.
     */
    private String typedata;
    private String id;
    /**
     * typenum through typenum6 decide inclusion: 0 adds the codes "1" to "7" respectively to the
     * week list, and 1 leaves the code out. The defaults include codes 1 to 5 and exclude 6 and 7,
     * which matches the starting look of chips tv4 to tv10.
     */
    private int typenum=0;
    private int typenum1=0;
    private int typenum2=0;
    private int typenum3=0;
    private int typenum4=0;
    private int typenum5=1;
    private int typenum6=1;
    private String Stime;
    private String Etime;

    /**
     * Rebuilt on every showDateDialog call, so it only refers to the most recently opened dialog.
     */
    private TimePickerView pvTime;
    private SimpleDateFormat format;

    @Override
    public int bindLayout() {
        return R.layout.activity_positionsetting1;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // getExtras() returns null when the intent has no extras, and this line then throws; the
        // id is needed because it becomes fax_id in the edit request.
        id = getIntent().getExtras().getString("id");
        gson=new Gson();
        // Credentials and the card number are read only once here, so changes to preferences while
        // this screen is open are not picked up.
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid=perferncesUtils.getValue("schoolid", "");
        cid=perferncesUtils.getValue("studentid", "");
        card_num=perferncesUtils.getValue("card_num", "");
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
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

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
        // Every view registered in setListener reports its clicks here, and the handler picks the
        // action by view id.
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.updata:
                // The list is rebuilt from scratch so that repeated saves don't pile up codes.
                // Example: with the defaults plus one tap on tv9, typenum5 is 0 and the list
                // becomes 1,2,3,4,5,6.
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
                if(typenum6==0){
                    list.add("7");
                }


                if(list.size()>0){
                    typedata= StringUtils.join(list,",");
                }else{
                    typedata="";
                }
                num1=tv1.getText().toString().trim();
                num2=tv2.getText().toString().trim();

                // A start time, an end time and at least one day are all required; the request
                // goes out only when none of the three is empty, and otherwise a toast appears.
                if (TextUtils.equals("",num1)||TextUtils.equals("",num2)||TextUtils.equals("",typedata)){
                    Toast.makeText(this,"必选项不能为空！",Toast.LENGTH_SHORT).show();
                }else {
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
                showStudents(this);
                break;
            case R.id.tv4:
                // Toggle for day code 1: the white yxtp style means included (typenum 0), and the
                // black yxtp1 style means excluded (typenum 1). tv5 to tv8 follow the same pattern
                // for codes 2 to 5.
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
                    type3=0;
                    typenum3=0;
                }else{
                    tv7.setBackgroundResource(R.drawable.yxtp1);
                    tv7.setTextColor(getResources().getColor(R.color.black));
                    type3=1;
                    typenum3=1;
                }
                break;
            case R.id.tv8:
                if(type4==1){
                    tv8.setBackgroundResource(R.drawable.yxtp);
                    tv8.setTextColor(getResources().getColor(R.color.white));
                    type4=0;
                    typenum4=0;
                }else{
                    tv8.setBackgroundResource(R.drawable.yxtp1);
                    tv8.setTextColor(getResources().getColor(R.color.black));
                    type4=1;
                    typenum4=1;
                }
                break;
            case R.id.tv9:
                // tv9 and tv10 start unselected, so their type field starts at 0 in the black
                // state. The first tap selects the chip with the white yxtp style and sets
                // typenum5 to 0, which adds code 6.
                if(type5==1){
                    tv9.setBackgroundResource(R.drawable.yxtp1);
                    tv9.setTextColor(getResources().getColor(R.color.black));
                    type5=0;
                    typenum5=1;
                }else{
                    tv9.setBackgroundResource(R.drawable.yxtp);
                    tv9.setTextColor(getResources().getColor(R.color.white));
                    type5=1;
                    typenum5=0;
                }
                break;
            case R.id.tv10:
                if(type6==1){
                    tv10.setBackgroundResource(R.drawable.yxtp1);
                    tv10.setTextColor(getResources().getColor(R.color.black));
                    type6=0;
                    typenum6=1;
                }else{
                    tv10.setBackgroundResource(R.drawable.yxtp);
                    tv10.setTextColor(getResources().getColor(R.color.white));
                    type6=1;
                    typenum6=0;
                }
                break;
        }
    }



    /**
     * The type argument hides the field of the same name and only picks the target view: 1 writes
     * into tv1, and any other value writes into tv2.
     */
    private void showDateDialog(int type) {
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (type == 1) {
                    tv1.setText(getTime(date));
                }else{
                    tv2.setText(getTime(date));
                }

            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                 .setType(new boolean[]{false, false, false, true, true, false})

                .build();

        // The picker is reset to the current time on each show, so a time chosen earlier is not
        // preselected.
        pvTime.setDate(Calendar.getInstance());//弹出选择器时重新设置为当前时间
        pvTime.show();
    }


    /**
     * Formats only the hour and minute of the chosen date in 24-hour form and drops the date part;
     * for example, a pick of 7:05 in the evening gives "19:05".
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        format = new SimpleDateFormat("HH:mm");
        String dd = format.format(date);
        return dd;
    }

    /**
     * Sends the edit as a multipart POST with the bearer token; the empty initParams map adds
     * nothing to the parameters set above it. Call it only after widgetClick has filled num1, num2
     * and typedata.
     */
    private void Login() {
        Map<String, String> initParams = new HashMap<String, String>();
        OkGo.<String>post("https://api.campus.example/api/disturb_edit")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("fax_id",id, new boolean[0])
                .params("tnumber",card_num, new boolean[0])
                .params("week",typedata, new boolean[0])
                .params("stime",num1, new boolean[0])
                .params("etime",num2, new boolean[0])
                .tag(this).params(initParams).isMultipart(true)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // The status is turned into a string before the comparison, so the
                            // check works whatever type getStatus returns. Status 0 shows the
                            // server message and closes the screen; any other status, 1001
                            // included, shows the message and leaves the form open for another
                            // try.
                            LocreportAddBean bean = gson.fromJson(s, LocreportAddBean.class);
                            if (TextUtils.equals("0",""+bean.getStatus())){
                                Toast.makeText(DontDisturbPositioningSettingsActivity1.this,""+bean.getMsg().toString(),Toast.LENGTH_SHORT).show();
                                finish();
                            }else if (TextUtils.equals("1001",""+bean.getStatus())){
                                Toast.makeText(DontDisturbPositioningSettingsActivity1.this,""+bean.getMsg().toString(),Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DontDisturbPositioningSettingsActivity1.this,""+bean.getMsg().toString(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A body that fails to parse, or a missing msg, ends up here and shows
                            // the generic failure toast instead of crashing the screen.
                            e.printStackTrace();
                            Log.v("GZM_Exception", e + "");
                            Toast.makeText(DontDisturbPositioningSettingsActivity1.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or HTTP failures only show the failure toast, and the form keeps
                        // its values.
                        Toast.makeText(DontDisturbPositioningSettingsActivity1.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }



                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }
    public void showStudents(Activity activity) {

        // Minute choices offered in the wheel, from 3 to 60.
        List<String> data = new ArrayList<String>();

            data.add("3");
            data.add("5");
            data.add("10");
            data.add("15");
            data.add("20");
            data.add("30");
            data.add("40");
            data.add("50");
            data.add("60");
        // Index 0, so the wheel opens on "3" every time, whatever tv3 currently shows.
        int defaultValue = 0;

        SinglePicker<String> picker = new SinglePicker<String>(activity, data);
        picker.setCanLoop(true);//不禁用循环
        picker.setLineVisible(true);//显示横线
        picker.setTextSize(12);
        picker.setSelectedIndex(defaultValue);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(0xFF000000);//黑色
       picker.setUnSelectedTextColor(this.getResources().getColor(R.color.home_activity));

        picker. setOnSingleWheelListener (new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {



            }
        });

        // Only a confirmed pick changes state: uptime keeps the bare item such as "15", while tv3
        // shows it with the minutes suffix. Scrolling the wheel, through onWheeled, does nothing.
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                uptime=item;
                tv3.setText(item +"分钟");

            }
        });
        picker.show();
    }

}
