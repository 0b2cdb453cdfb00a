/*
 * Shows a student's list of location records fetched from the server and deletes a record when its
 * row is tapped. Logins posts the student id with the stored token, keeps the returned rows in
 * footlist and queues one reverse-geocode query per row. onRegeocodeSearched runs those queries
 * one after another and binds the adapter only once address holds one entry per row. footlist,
 * address and queries are shared, index-aligned state: entry i of each belongs to the same record,
 * and onItemClick removes from the first two together. When opened from a push notification,
 * handleOpenClick can replace the student and school ids before the first load.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.addapp.pickers.picker.DatePicker;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chaychan.bottombarlayout.Adapter.AlarmListAdapter3;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.SecurityFenceDataBean;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.DateUtils;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * The activity is its own retry, geocoder and list-tap listener, so all three callbacks land in
 * this instance and share its fields.
 */
public class SecurityFenceListActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener, GeocodeSearch.OnGeocodeSearchListener, AdapterView.OnItemClickListener {
    private static final String KEY_MSGID = "msg_id";//JPush推送
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    /**
     * KEY_EXTRAS names the field of the notification JSON whose value is itself a JSON string,
     * parsed a second time in handleOpenClick.
     */
    private static final String KEY_EXTRAS = "n_extras";
    /**
     * cid and sid are the student and school ids sent with requests; stunoo is non-empty only when
     * a push supplied one, and myValue decides where the setting button leads.
     */
    private String myValue, school_id, stunoo, cid, App_token, Startstamp, EndStrstamp, Start_Time, End_Time;
    private SharedPreferencesUtil perferncesUtils;
    private int year, month, day;
    private String datas;
    private Calendar calendar;
    private Date StartTime, StartTime_Data, EndTime_Data, dayStart, dayEnd, postion_date;
    private String userId, sid;
    private GeocodeSearch geocoderSearch;
    /**
     * cateList is the server's list as parsed; footlist is the row list handed to the adapter and
     * trimmed on delete.
     */
    private List<SecurityFenceDataBean.InfoBean> cateList;
    private List<SecurityFenceDataBean.InfoBean> footlist;
    private AlarmListAdapter3 adapter;
    private LoadingLayout mLoadingLayout;
    private ListView lv;
    private Gson gson;
    /**
     * address and queries start empty so the geocode callback and item clicks have lists before
     * the first load; Logins replaces both on every successful reload.
     */
    private List<String> address = new ArrayList<>();
    private List<RegeocodeQuery> queries = new ArrayList<>();
    private String startdata;
    private ImageView time_choice;
    private RelativeLayout setting;

    /**
     * Reads the push payload from the intent, preferring its data URI and falling back to the
     * JMessageExtra extra, then parses the outer JSON, its n_extras string, and from that type,
     * school_id and stunoo.
     */
    private void handleOpenClick() {
        Log.d("JP______", "用户点击打开了通知");

        //从通知数据中解析出 n_extras
        String extrasMsgOld = null;
        if (getIntent().getData() != null) {
            extrasMsgOld = getIntent().getData().toString();
        }
        //以下为关键获取数据代码
        if ((TextUtils.isEmpty(extrasMsgOld)) && (getIntent().getExtras() != null)) {
            String customJson = getIntent().getExtras().getString("JMessageExtra");
            extrasMsgOld = customJson;
        }
        Log.w("GZM_Log", "msg content is " + extrasMsgOld);
        // With no payload the ids from preferences stay in use and myValue stays null, so the
        // setting button just finishes.
        if (TextUtils.isEmpty(extrasMsgOld)) {
            return;
        }
        try {
            JSONObject extras1 = new JSONObject(extrasMsgOld);
            // optString yields an empty string when n_extras is missing; parsing that throws, the
            // catch below absorbs it, and the ids stay unchanged.
            String extrasMsg = extras1.optString(KEY_EXTRAS);//这里拿到的是 n_extras
            Log.w("GZM_Log", extrasMsg.toString());
            JSONObject extras = new JSONObject(extrasMsg);
            myValue = extras.optString("type");
            school_id = extras.optString("school_id");
            stunoo = extras.optString("stunoo");
            // Both ids are replaced only when the push names a student, so a push with a school
            // but no student keeps the stored pair.
            if (!TextUtils.isEmpty(stunoo)) {
                cid = stunoo;
                sid = school_id;
            }
            Log.w("GZM_Log", cid);

        } catch (Exception e) {
            Log.w("GZM_Log", "parse notification error");
        }
    }

    /**
     * Reads the token and ids from preferences, binds the views and the geocoder, computes today's
     * day bounds, then lets a push override the ids before the first request.
     */
    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        gson = new Gson();
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("studentid", "");
        setting = findViewById(R.id.setting);
        lv = findViewById(R.id.lv);
        time_choice = findViewById(R.id.time_choice);
        mLoadingLayout = findViewById(R.id.loading_layout);
        //反地理编码
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 获取日历对象
        calendar = Calendar.getInstance();
        postion_date = calendar.getTime();
        // 获取当前年度
        year = calendar.get(Calendar.YEAR);
        // 获取当前月份
        month = calendar.get(Calendar.MONTH) + 1;
        // 获取当前日
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from zero, hence the +1 above; the parts are not zero-padded, so
        // month 5, day 7 gives -5-7, which the parser in GetStartorEndTime still accepts.
        datas = year + "-" + month + "-" + day + " 00:00:00";
        GetStartorEndTime(datas);
        //处理推送消息
        handleOpenClick();

        // handleOpenClick must run after the preference reads and before this call, otherwise push
        // ids would be overwritten or sent too late.
        Logins();
    }

    @Override
    protected void onResume() {
        // Refreshes the token and ids and requests the list again, so coming back from the screen
        // opened by time_choice shows current data.
        super.onResume();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        // A student named by a push keeps its cid and sid.
        if (TextUtils.isEmpty(stunoo)) {
            sid = perferncesUtils.getValue("schoolid", "");
            cid = perferncesUtils.getValue("studentid", "");
        }
        Logins();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);
        time_choice.setOnClickListener(this);
        lv.setOnItemClickListener(this);
    }

    //请求数据
    private void Logins() {
        // Posts the student id with the bearer token; on status 0 it rebuilds the row, address and
        // query lists and starts the first reverse lookup, leaving the list under the loading
        // layout until all addresses arrive.
        HashMap hashMap = new HashMap();
        OkGo.<String>post("https://api.campus.example/api/encllist").
                headers("Authorization", "Bearer " + App_token).
                headers("Accept", "application/vnd.myapp.v2+json").
                params("stunoo", cid).
                tag(this).
                params(hashMap).
                isMultipart(true).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            SecurityFenceDataBean unReadBean = gson.fromJson(s, SecurityFenceDataBean.class);
                            if (!(TextUtils.equals("", s)) || !(TextUtils.isEmpty(s))) {
                                // The status is turned into a string, so the check holds whether
                                // getStatus returns a number or text; any other status changes
                                // nothing on screen.
                                if (TextUtils.equals("0", (unReadBean.getStatus() + ""))) {
                                    // These lists are emptied before cateList is replaced. This
                                    // makes the count check in onRegeocodeSearched restart from
                                    // zero on every reload; the addresses start a new list, as the
                                    // shown rows still read the old one.
                                    cateList.clear();
                                    footlist.clear();
                                    address = new ArrayList<>();
                                    queries = new ArrayList<>();
                                    cateList = unReadBean.getInfo();
                                    // A null info list leaves the loading layout as it is, while
                                    // an empty list shows the empty state.
                                    if (cateList != null) {
                                        if (cateList.size() > 0) {
                                            lv.setVisibility(View.VISIBLE);
                                            for (int i = 0; i < cateList.size(); i++) {
                                                footlist.add(cateList.get(i));
                                                // A coordinate that is not a number makes
                                                // Double.valueOf throw, which ends the loop and
                                                // shows the failure state through the catch below.
                                                double accuracys = Double.valueOf(footlist.get(i).getAccuracy());//经度
                                                double dimensions = Double.valueOf(footlist.get(i).getDimension());//纬度
                                                // LatLonPoint takes latitude first, so dimension
                                                // goes before accuracy; the query asks for a radius
                                                // of 200 around a point given in GPS coordinates.
                                                LatLonPoint latLonPoint = new LatLonPoint(dimensions, accuracys);
                                                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.GPS);
                                                queries.add(query);
                                                // Only the first lookup starts here; each later one
                                                // is started from onRegeocodeSearched, so replies
                                                // come back in row order.
                                                if (i == 0) {
                                                    geocoderSearch.getFromLocationAsyn(query);
                                                }
                                            }
                                            Log.v("postion_data", address.toString() + "");
                                        } else {
                                            mLoadingLayout.showEmpty();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoadingLayout.loadFailure();
                            Log.v("GZM_Exception", e + "");
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mLoadingLayout.loadFailure();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }


    /**
     * Asks the server to delete record id for the current student; onItemClick has already removed
     * the row locally before this runs.
     */
    private void DeleLogins(int id) {
        HashMap hashMap = new HashMap();
        OkGo.<String>post("https://api.campus.example/api/delenclosure").
                headers("Authorization", "Bearer " + App_token).
                headers("Accept", "application/vnd.myapp.v2+json").
                params("stunoo", cid).
                params("id", id).
                tag(this).
                params(hashMap).
                isMultipart(true).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            SecurityFenceDataBean unReadBean = gson.fromJson(s, SecurityFenceDataBean.class);
                            if (!(TextUtils.equals("", s)) || !(TextUtils.isEmpty(s))) {
                                // Status 1078 reports a failed delete, so the list is reloaded to
                                // bring the removed row back; 1077 only confirms with a toast, and
                                // any other status is silent.
                                if (TextUtils.equals("1078", (unReadBean.getStatus() + ""))) {
                                    Toast.makeText(SecurityFenceListActivity.this, "删除失败!", Toast.LENGTH_SHORT).show();
                                    Logins();
                                } else if (TextUtils.equals("1077", (unReadBean.getStatus() + ""))) {
                                    Toast.makeText(SecurityFenceListActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoadingLayout.loadFailure();
                            Log.v("GZM_Exception", e + "");
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mLoadingLayout.loadFailure();
                        // On a network error the list is reloaded too, so the screen again matches
                        // the server.
                        Logins();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    //重新加载
    @Override
    public void onReLoad() {
        // A retry from the loading layout re-reads the token, user and school from preferences and
        // requests the list again; cid keeps its current value.
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        Logins();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }


    //逆向地理编码回调，所有地址都返回后刷新列表
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Example with three rows: the reply to query 0 arrives while address is empty, matches
        // queries.get(0), adds its line and starts query 1; after the third reply address.size()
        // is 3, equal to footlist.size(), so the adapter is built exactly once.
        try {
            // A reply that is not for the next queued lookup belongs to an earlier load.
            if (result != null && (address.size() >= queries.size() || !queries.get(address.size()).equals(result.getRegeocodeQuery()))) {
                return;
            }
            // A failed lookup adds an empty address, so the counts still match.
            String line = "";
            // A null result passes the check above and is counted here as a failed lookup for the
            // next queued query.
            if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
                line = "" + result.getRegeocodeAddress().getFormatAddress();
            }
            Log.v("DATAs__MAP", line);
            address.add(line);
            // The list is shown only once every lookup queued in Logins has answered, that is,
            // when address holds as many entries as footlist. Lookups run one at a time in
            // footlist order, so each address lands on its own row.
            if (address.size() < queries.size()) {
                geocoderSearch.getFromLocationAsyn(queries.get(address.size()));
            }
            if (footlist.size() == address.size()) {
                // The adapter gets footlist and address themselves, the same lists onItemClick
                // edits before calling notifyDataSetChanged.
                adapter = new AlarmListAdapter3(SecurityFenceListActivity.this, footlist, address);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // loadComplete is called only on this path, once every row has its address.
                mLoadingLayout.loadComplete();
            }
            Log.v("address_i", address + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a wheel date picker preset to the stored year, month and day; the title echoes the
     * wheel values as they turn, and picking a date recomputes the day bounds through
     * GetStartorEndTime without requesting the list again.
     */
    private void showDateDialog() {
        DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);//不禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2016, 8, 29);//开始范围 年 月 日
        picker.setRangeEnd(2111, 1, 11);//结束范围 年 月 日
        picker.setSelectedItem(year, month, day); //设置默认选中当前日期 年 月 日

        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                datas = year + "-" + month + "-" + day + " 00:00:00";
                GetStartorEndTime(datas);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }

        });
        picker.show();
    }


    /**
     * Parses a yyyy-M-d 00:00:00 string and stores the start and end of that day, from DateUtils,
     * as epoch seconds in Start_Time and End_Time; if parsing fails the previous values stay.
     */
    private void GetStartorEndTime(String timer) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            postion_date = sdf.parse(timer);
            StartTime_Data = DateUtils.getStartOfDay(postion_date);
            sdf.format(StartTime_Data);
            long totalSeconds = System.currentTimeMillis() / 1000;
            // Integer division drops the milliseconds, so 86,399,999 ms becomes 86399 seconds.
            Start_Time = (StartTime_Data.getTime() / 1000) + "";
            EndTime_Data = DateUtils.getEndOfDay(postion_date);
            End_Time = (EndTime_Data.getTime() / 1000) + "";
            Log.v("EndTime", "StartTime==" + Start_Time + "EndTime_Data==" + End_Time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //处理控件响应事件
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                //从通知打开时返回主页，否则直接关闭
                if (TextUtils.isEmpty(myValue)) {
                    finish();
                } else {
                    startActivity(new Intent(SecurityFenceListActivity.this, Man.class));
                    finish();
                }
                break;
            case R.id.time_choice:
                // time_choice opens SecurityFenceSettingActivity; onResume requests the list again
                // when this screen comes back to the front.
                startActivity(new Intent(SecurityFenceListActivity.this, SecurityFenceSettingActivity.class));
                break;
        }
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_postionlist2;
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
     * Tapping a row deletes it at once: the row and its address are removed at the same position,
     * keeping both lists aligned, and the server request follows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //删除数据
        int mydel = footlist.get(position).getId();
        footlist.remove(position);
        address.remove(position);
        // adapter is already set here, since rows only exist after onRegeocodeSearched has bound
        // it.
        adapter.notifyDataSetChanged();
        DeleLogins(mydel);
    }
}
