/*
 * Loads one student's alarm records for a single calendar day and shows them in a list, with a
 * street address for each. initView sets today's bounds, reads a push notification that may switch
 * the student, and then posts the query. Picking another day in the date dialog recomputes the
 * bounds and posts again. Each returned record's coordinates start an asynchronous AMap
 * reverse-geocoding query, and onRegeocodeSearched fills the matching slot of the address list,
 * which stays parallel to the row list. The adapter is built and the loading layout completed only
 * after the last reply, so each new load resets the two lists and the reply counter.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.addapp.pickers.picker.DatePicker;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chaychan.bottombarlayout.Adapter.AlarmListAdapter2;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.CallPolicedataBean;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.DateUtils;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * Lists a student's alarm records of one day (today until another is picked) and shows each
 * with a street address from AMap reverse geocoding. The list appears only once every record's
 * address has arrived.
 */
public class AlarmListActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener, GeocodeSearch.OnGeocodeSearchListener {
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    private RelativeLayout setting;
    private ImageView time_choice;
    private List<CallPolicedataBean.InfoBean> cateList;
    private List<CallPolicedataBean.InfoBean> footlist;
    /**
     * Parallel to footlist: slot i holds row i's address, blank until that row's reply arrives.
     */
    private List<String> address = new ArrayList<>();
    /**
     * Parallel to footlist: slot i holds the query sent for row i, set to null once its reply has
     * been matched.
     */
    private List<RegeocodeQuery> queries = new ArrayList<>();
    /**
     * Counts reverse-geocoding replies since the last load, failed ones included; compared with
     * footlist's size to detect the last reply.
     */
    private int regeocodeReplies;
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_EXTRAS = "n_extras";
    private String stunoo;
    private LoadingLayout mLoadingLayout;
    /**
     * Student and school ids read from preferences; a notification carrying stunoo replaces both.
     * Only cid is sent in the request.
     */
    private String sid, cid;
    private GeocodeSearch geocoderSearch;
    private ListView lv;
    private AlarmListAdapter2 adapter;
    private String userId, App_token;
    private Date postion_date;
    /**
     * Start_Time and End_Time are the day's bounds as whole seconds since the epoch, sent as the
     * request's time range.
     */
    private String Start_Time, End_Time, school_id;
    private Date StartTime_Data;
    private Date EndTime_Data;
    private Date StartTime, dayStart, dayEnd;
    private int year, month, day;
    private Calendar calendar;
    /**
     * datas is the day as a yyyy-M-d 00:00:00 string. myValue is the notification's type; when it
     * is set, the back button opens Man instead of only finishing.
     */
    private String datas, myValue;
    private String Startstamp;
    private String EndStrstamp;

    @Override
    public int bindLayout() {
        return R.layout.activity_postionlist1;
    }

    @Override
    protected void initView(View mActivity, Bundle savedInstanceState) {
        gson = new Gson();
        cateList = new ArrayList<CallPolicedataBean.InfoBean>();
        footlist = new ArrayList<CallPolicedataBean.InfoBean>();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("studentid", "");
        setting = (RelativeLayout) findViewById(R.id.setting);
        lv = (ListView) findViewById(R.id.lv);
        time_choice = (ImageView) findViewById(R.id.time_choice);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        calendar = Calendar.getInstance();
        postion_date = calendar.getTime();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added; the picker and the date string both use
        // one-based months.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Months and days are not zero-padded, e.g. month 3 gives "-3-"; SimpleDateFormat's MM and
        // dd still parse single digits.
        datas = year + "-" + month + "-" + day + " 00:00:00";
        GetStartorEndTime(datas);
        // Must run before Logins so that a student id from the notification is the one queried.
        handleOpenClick();
        Logins();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);
        time_choice.setOnClickListener(this);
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
        switch (v.getId()) {
            case R.id.setting:
                // myValue is only set when the activity was opened from a notification whose
                // extras parsed.
                if (TextUtils.isEmpty(myValue)) {
                    finish();
                } else {
                    startActivity(new Intent(this, Man.class));
                    finish();
                }
                break;
            case R.id.time_choice:
                showDateDialog();
                break;
        }
    }

    /**
     * 解析点击通知打开页面时传入的参数
     */
    private void handleOpenClick() {
        Log.d("JP______", "用户点击打开了通知");

        String content;

        // The payload is read from the intent's data URI first, then from the JMessageExtra extra.
        if (getIntent().getData() != null) {
            content = getIntent().getData().toString();
        } else {
            content = null;
        }

        if (TextUtils.isEmpty(content)) {
            if (getIntent().getExtras() != null) {//解析推送附带的Extra
                content = getIntent().getExtras().getString("JMessageExtra");
            }
        }

        Log.w("GZM_Log", "msg content is " + String.valueOf(content));
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONObject jobj = new JSONObject(content);
            // n_extras holds a nested JSON string, which is parsed in turn to read type, school_id
            // and stunoo. Malformed JSON at either level ends in the catch, leaving cid and sid as
            // read from preferences.
            String extras = jobj.optString(KEY_EXTRAS);
            Log.w("GZM_Log", extras.toString());
            JSONObject object = new JSONObject(extras);
            myValue = object.optString("type");
            school_id = object.optString("school_id");
            stunoo = object.optString("stunoo");
            // An empty stunoo keeps the ids from preferences, so only a notification naming a
            // student changes who is queried.
            if (!TextUtils.isEmpty(stunoo)) {
                cid = stunoo;
                sid = school_id;
            }
            Log.w("GZM_Log", cid);
        } catch (Exception e) {
            Log.w("GZM_Log", "parse notification error");
            return;
        }

    }

    /**
     * Posts the student id and the current day bounds as a multipart form; the empty params map
     * adds nothing. Success with rows does not complete the loading layout here, because that
     * waits for the last geocoding reply.
     */
    private void Logins() {
        Map<String, String> params = new HashMap<String, String>();
        PostRequest post = OkGo.<String>post("https://api.campusapp.example/api/getpodata")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("stunoo", cid)
                .params("start_time", Start_Time)
                .params("end_time", End_Time)
                .tag(this);              //params() 方法可以提交参数
        PostRequest params1 = post.params(params);
        PostRequest multipart = params1.isMultipart(true);
        multipart.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    CallPolicedataBean data = gson.fromJson(s, CallPolicedataBean.class);
                    if ((!TextUtils.equals("", s) || !TextUtils.isEmpty(s))
                            && TextUtils.equals("0", "" + data.getStatus())) {
                        // All the lists are emptied first, so a repeated load does not mix old
                        // and new rows or addresses.
                        cateList.clear();
                        footlist.clear();
                        address.clear();
                        queries.clear();
                        regeocodeReplies = 0;
                        // cateList now refers to the response's own list, and footlist receives
                        // its rows one by one.
                        cateList = data.getInfo();
                        if (cateList != null) {
                            if (cateList.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                for (int i = 0; i < cateList.size(); i++) {
                                    footlist.add(cateList.get(i));
                                    //根据经纬度，来获取当前地址
                                    double accuracy = Double.valueOf(footlist.get(i).getAccuracy());
                                    double dimension = Double.valueOf(footlist.get(i).getDimension());

                                    // LatLonPoint takes latitude then longitude, so dimension is
                                    // used as latitude and accuracy as longitude.
                                    LatLonPoint searchPoint = new LatLonPoint(dimension, accuracy);
                                    RegeocodeQuery query = new RegeocodeQuery(searchPoint, 200, GeocodeSearch.AMAP);//第一个参数表示坐标点，第二个参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
                                    // The reply arrives later in onRegeocodeSearched, so address
                                    // holds only blanks when it is logged just below.
                                    address.add("");
                                    queries.add(query);
                                    geocoderSearch.getFromLocationAsyn(query);//发起异步逆地理编码请求
                                }
                                Log.v("postion_data", address.toString());
                            } else {
                                // A null or empty info list shows the empty state.
                                mLoadingLayout.showEmpty();
                            }
                        } else {
                            mLoadingLayout.showEmpty();
                        }
                    } else {
                        mLoadingLayout.loadFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoadingLayout.loadFailure();
                    Log.v("GZM_Exception", "" + e);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                mLoadingLayout.loadFailure();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    @Override
    public void onReLoad() {

        // Re-reads token, userId and sid but not cid, so a student chosen from a notification
        // stays the one reloaded. The day bounds also stay as last picked.
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        Logins();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    //根据经纬度数值获取对应的地址
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        try {
            // Counted before any checks, so a failed or empty reply still moves toward the
            // completion test below.
            regeocodeReplies++;
            String formatAddress = null;
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeQuery() != null) {
                formatAddress = result.getRegeocodeAddress().getFormatAddress();
                // indexOf returns the first matching slot. Nulling that slot after use means a
                // later reply cannot be written to the same slot again.
                int index = queries.indexOf(result.getRegeocodeQuery());
                if (index >= 0) {
                    queries.set(index, null);
                    // A null formatted address is stored as blank, so every slot stays a string.
                    address.set(index, formatAddress == null ? "" : formatAddress);
                }
            }
            Log.v("DATAs__MAP", "" + formatAddress);
            // The adapter is built only when the reply count reaches the row count, i.e. after
            // the last reply. A lookup that fails leaves its row's address blank.
            if (footlist.size() == regeocodeReplies) {

                // For three rows, replies one and two only log; the third builds the adapter over
                // footlist and address and completes the loading layout.
                adapter = new AlarmListAdapter2(this, footlist, address);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                mLoadingLayout.loadComplete();
            }
            Log.v("address_i", address.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showDateDialog() {

        DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);//开启循环滚动
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        // Months in these ranges are one-based, matching the month field.
        picker.setRangeStart(2016, 8, 29);//开始范围
        picker.setRangeEnd(2111, 1, 11);//结束范围
        // Opens on the day currently shown.
        picker.setSelectedItem(year, month, day);
        picker.setWeightEnable(true);

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The chosen day is turned into the same unpadded string format, the day's
                // bounds are recomputed, and that day's alarms are loaded.
                AlarmListActivity.this.year = Integer.parseInt(year);
                AlarmListActivity.this.month = Integer.parseInt(month);
                AlarmListActivity.this.day = Integer.parseInt(day);
                datas = year + "-" + month + "-" + day + " 00:00:00";
                GetStartorEndTime(datas);
                Logins();
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // While the wheels scroll, the title shows the date being chosen, combining the
                // moved wheel's value with the other two selections.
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

    private void GetStartorEndTime(String strDate) {
        try {
            // Parses the day string, then takes DateUtils' start and end of that day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            postion_date = sdf.parse(strDate);

            //获得当天的起止时间
            StartTime_Data = DateUtils.getStartOfDay(postion_date);

            String startstr = sdf.format(StartTime_Data);

            long timestampStr = System.currentTimeMillis();
            long timestamp3 = timestampStr / 1000;

            // Milliseconds are divided by 1000 with integer division, e.g. 1,700 ms gives 1, and
            // the result is turned into a string.
            Start_Time = StartTime_Data.getTime() / 1000 + "";

            EndTime_Data = DateUtils.getEndOfDay(postion_date);
            End_Time = EndTime_Data.getTime() / 1000 + "";


            Log.v("EndTime", "StartTime==" + Start_Time + "EndTime_Data==" + End_Time);
        } catch (ParseException e) {
            // On a parse failure the previous bounds remain; before any successful parse they are
            // null.
            e.printStackTrace();
        }
    }
}
