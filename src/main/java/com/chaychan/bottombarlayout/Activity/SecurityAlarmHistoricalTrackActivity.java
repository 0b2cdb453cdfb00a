/*
 * Shows a card's position records for a chosen day as a paged list, starting from today. SetData
 * reads the token, student, school and card number from preferences and builds the start-of-day
 * and current-time bounds. It may let a tapped push notification replace the student and school,
 * then calls Logins for page 1. The first page's rows are copied on a worker thread into
 * footlists, and mHandler builds the adapter on the main thread. Scrolling to the end calls
 * loadMore, which requests the next page and appends its rows. Picking a date recomputes the
 * bounds and reloads from page 1.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.picker.DatePicker;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chaychan.bottombarlayout.Adapter.PostionListAdapter3;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.FaPosition1Bean;
import com.chaychan.bottombarlayout.Bean.PositionBean;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.DateUtils;
import com.chaychan.bottombarlayout.Utils.LoadMoreListView;
import com.chaychan.bottombarlayout.Utils.LoadingDialog;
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
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import tech.michaelx.loadinglibrary.LoadingLayout;

public class SecurityAlarmHistoricalTrackActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener,GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Start_Time and End_Time are "yyyy-MM-dd HH:mm:ss" strings sent as stime and etime, card_num
     * is sent as tnumber, myValue is the notification "type" that decides where the back button
     * goes, and datas holds the picked day as text.
     */
    private String Start_Time,End_Time,card_num,App_token,userId,sid,cid,school_id,stunoo,titletime,myValue,datas,startdata;
    /**
     * The selected date with a 1-based month, as the picker expects in setSelectedItem and as
     * onDatePicked writes back.
     */
    private int year,month,day;
    private RelativeLayout setting;
    private LoadMoreListView lv;
    private Gson gson;
    private List<PositionBean.DataBean> footlist,cateList;
    private PostionListAdapter3 adapter;
    /**
     * cateLists holds the latest response's info rows, footlists backs the adapter built for page
     * 1, and list buffers the rows of one later page before adapter.addData.
     */
    private List<FaPosition1Bean.InfoBean> cateLists = new ArrayList<>(),footlists = new ArrayList<>(),list=new ArrayList<>();
    private List<String> footlists_GDGPS = new ArrayList<>();/* 放置高德GPS坐标点集合*/
    private Date postion_date,StartTime,StartTime_Data,EndTime_Data,dayStart,dayEnd;
    private SharedPreferencesUtil perferncesUtils;
    private Calendar calendar;
    private ImageView time_choice;
    private LoadingLayout mLoadingLayout;
    private ExecutorService mExecutorService;
    private LoadingDialog loadingDialog;
    private GeocodeSearch geocoderSearch;
    private CoordinateConverter converter;
    private TextView title,title_time;
    /**
     * Passed to every adapter together with footlists and footlists_GDGPS, and cleared at the
     * start of each successful first-page load.
     */
    private List<String> address = new ArrayList<>();
    private List<LatLonPoint> footlists_GdId = new ArrayList<>();
    @Override
    public int bindLayout() {
        return R.layout.activity_postionlist3;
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
        // All setup, including the first request, runs from here through SetData.
        SetData();
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void setListener() {
    }

    /**
     * The last page requested: Logins resets it to 1, loadMore advances it before a request, and a
     * failed extra-page request steps it back.
     */
    private int page=1;
    private String EndStrstamp,Startstamp;

    @Override
    public void widgetClick(View v) {
        // Both setting and time_choice are registered with this activity as click listener in
        // SetData, so their clicks arrive here.
        switch (v.getId()){
            case R.id.time_choice:
                showDateDialog();
                break;
            case R.id.setting:
                // An empty myValue means no notification type was parsed, so the screen just
                // closes; otherwise Man is started before this activity finishes.
                if (TextUtils.isEmpty(myValue)) {
                    SecurityAlarmHistoricalTrackActivity.this.finish();
                } else {
                    Intent  intent= new Intent(this, Man.class);
                    startActivity(intent);
                    SecurityAlarmHistoricalTrackActivity.this.finish();
                }
                break;
        }
    }

    /**
     * Built on the main thread, so its messages run there: what 1 means rows were copied, 2 an
     * empty info list, 3 a null info list. It is the only place the first-page adapter is created
     * after the worker thread finishes.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        // A new adapter over footlists, address and footlists_GDGPS replaces any
                        // earlier one, which also drops rows appended by earlier extra pages.
                        adapter = new PostionListAdapter3(SecurityAlarmHistoricalTrackActivity.this, footlists, address, "",footlists_GDGPS);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        mLoadingLayout.loadComplete();
                        loadingDialog.dismiss();
                        break;
                    case 2:
                        // Clearing footlists before building the adapter makes it show no rows.
                        footlists.clear();
                        adapter = new PostionListAdapter3(SecurityAlarmHistoricalTrackActivity.this, footlists, address, "",footlists_GDGPS);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Only the empty-list case hides the ListView; the null-list case leaves
                        // its visibility as it was.
                        lv.setVisibility(View.GONE);
                        mLoadingLayout.showEmpty();
                        loadingDialog.dismiss();
                        break;
                    case 3:
                        footlists.clear();
                        adapter = new PostionListAdapter3(SecurityAlarmHistoricalTrackActivity.this, footlists, address, "",footlists_GDGPS);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        mLoadingLayout.showEmpty();
                        loadingDialog.dismiss();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 透传消息相关
     */
    private static final String KEY_MSGID = "msg_id";
    /**
     * Keys of the notification payload JSON; handleOpenClick reads the KEY_EXTRAS entry.
     */
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_EXTRAS = "n_extras";

    /**
     * The payload comes from the intent's data URI as text, or, when that is empty, from the
     * "JMessageExtra" extra. It is parsed as JSON whose n_extras value is itself a JSON string
     * carrying type, school_id and stunoo. Any parse failure is logged and leaves the fields as
     * they were.
     */
    private void handleOpenClick() {
        Log.d("JP______", "用户点击打开了通知");
        String content = null;
        // 获取用户点击打开的Notification的消息内容
        if (this.getIntent().getData() != null) {
            content = this.getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(content)) {
            if (this.getIntent().getExtras() != null) {
                content = this.getIntent().getExtras().getString("JMessageExtra");
            }
        }
        Log.w("GZM_Log", "msg content is " + content);

        if (TextUtils.isEmpty(content)) {
            return;
        }
        String extras = null;
        try {
            JSONObject contentJson = new JSONObject(content);
            // optString returns "" for a missing key, and new JSONObject("") then throws, so a
            // payload without extras is handled by the catch.
            extras = contentJson.optString(KEY_EXTRAS);

            Log.w("GZM_Log", extras.toString());
            JSONObject extraJson = new JSONObject(extras);
            myValue = extraJson.optString("type");
            school_id = extraJson.optString("school_id");
            stunoo = extraJson.optString("stunoo");
            // Only when stunoo is present do cid and sid take the notification's values, replacing
            // those read from preferences; this is why SetData calls this after reading
            // preferences.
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
     * The order matters: preferences first, then views, then the date bounds, then the
     * notification override of sid and cid, then listeners, and Logins last because it needs the
     * token, card number and both time strings.
     */
    private void SetData() {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("studentid", "");
        card_num = perferncesUtils.getValue("card_num", "");
        loadingDialog=new LoadingDialog(this,"加载中...",R.mipmap.ic_dialog_loading);
        setting = (RelativeLayout) findViewById(R.id.setting);
        lv = (LoadMoreListView) findViewById(R.id.lv);
        time_choice = (ImageView) findViewById(R.id.time_choice);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        title_time=(TextView) findViewById(R.id.title);
        /*地理坐标*/
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        /*结束*/
        calendar= Calendar.getInstance ();
        postion_date = calendar.getTime();
        year = calendar.get (Calendar.YEAR);// 年
        month = calendar.get (Calendar.MONTH) + 1;// 月(取出的月份加1才为当前日历月份)
        day = calendar.get (Calendar.DATE);// 日
        // Month and day are not zero-padded here, which still parses with the "yyyy-MM-dd
        // HH:mm:ss" pattern because parsing accepts fewer digits.
        datas = year+"-"+month+"-"+day+" 00:00:00";
        // Sets Start_Time and End_Time before the first request reads them.
        GetStartorEndTime(datas);
        handleOpenClick();
        converter = new CoordinateConverter(this);
        setting.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);//异常回调
        time_choice.setOnClickListener(this);
        Logins();
    }
    /**
     * Shows the dialog and posts page 1 with datatype 2 as a multipart form. Status "0" loads
     * rows, "7" shows the empty view, "1001" detaches the list's adapter and shows the empty view,
     * and any other status only closes the dialog.
     */
    private void Logins() {
        loadingDialog.show();
        // a fresh query always starts from the first page
        page = 1;
        HashMap<String, String> headers = new HashMap<String, String>();
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://api.school.example/api/locrecord_lists").
                headers("Authorization", "Bearer " + App_token).
                headers("Accept", "application/vnd.myapp.v2+json").
                params("tnumber", card_num).
                params("stime", Start_Time).
                params("etime", End_Time)).
                params("pagecur", 1)).
                params("datatype", 2)).
                tag(this)).
                params(headers)).
                isMultipart(true)).
                execute(new StringCallback() {
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onSuccess(String json, Call call, Response response) {
                try {
                    // Gson returns null for an empty body, and the later bean.getStatus() then
                    // throws, which the catch turns into the empty view. For a non-null body the
                    // check below is always true.
                    FaPosition1Bean bean = gson.fromJson(json, FaPosition1Bean.class);
                    if (!TextUtils.equals("", json) || !TextUtils.isEmpty(json)) {
                        Log.v("Gd_Data",json.toString());
                        mLoadingLayout.loadComplete();
                        // Status is compared as text through getStatus() + "", so it works
                        // whatever type the bean declares.
                        if (TextUtils.equals("0", bean.getStatus() + "")) {
                            cateLists.clear();
                            // footlists gets a new list rather than being cleared, so the current
                            // adapter keeps showing its old list until message 1 builds a new
                            // adapter.
                            footlists = new ArrayList<>();
                            address.clear();
                            cateLists = bean.getInfo();
                            lv.setVisibility(View.VISIBLE);
                            // The copy runs off the main thread, so the result reaches the
                            // ListView only through mHandler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cateLists != null) {
                                        if (cateLists.size() > 0) {
                                            for (int i = 0; i < cateLists.size(); i++) {
                                                footlists.add(cateLists.get(i));
                                            }
                                            mHandler.sendEmptyMessage(1);
                                            Log.v("Data1______", address.toString());
                                        } else {
                                            mHandler.sendEmptyMessage(2);
                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(3);
                                    }
                                }
                            }).start();

                            // Re-registered after each successful first page; reaching the end of
                            // the list calls loadMore.
                            lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                                @Override
                                public void onloadMore() {
                                    loadMore();
                                }
                            });

                        } else if (TextUtils.equals("7", bean.getStatus() + "")) {
                            loadingDialog.dismiss();
                            mLoadingLayout.showEmpty();
                        } else if (TextUtils.equals("1001", bean.getStatus() + "")) {
                            // The new adapter is built but the ListView gets null, so no rows show
                            // until a later load sets an adapter.
                            adapter = new PostionListAdapter3(SecurityAlarmHistoricalTrackActivity.this, footlists, address, "",footlists_GDGPS);
                            lv.setAdapter(null);
                            adapter.notifyDataSetChanged();
                            mLoadingLayout.showEmpty();
                            loadingDialog.dismiss();
                        } else {
                            // Other statuses keep whatever the list already shows.
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    mLoadingLayout.showEmpty();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network failure shows the retry state, whose retry calls onReLoad.
                mLoadingLayout.loadFailure();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Requests the given page with datatype 3 and appends its rows to the current adapter. An
     * empty info list or status "7" means there are no further pages. An exception here shows the
     * empty view and closes the dialog.
     */
    private void LoginLoadMore(int page) {
        HashMap<String, String> headers = new HashMap<String, String>();
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://api.school.example/api/locrecord_lists").
                headers("Authorization", "Bearer " + App_token).
                headers("Accept", "application/vnd.myapp.v2+json").
                params("tnumber", card_num).
                params("stime", Start_Time).
                params("etime", End_Time)).
                params("pagecur", page)).
                params("datatype", 3)).
                tag(this)).
                params(headers)).
                isMultipart(true)).
                execute(new StringCallback() {
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onSuccess(String json, Call call, Response response) {
                try {
                    FaPosition1Bean bean = gson.fromJson(json, FaPosition1Bean.class);
                    if (!TextUtils.equals("", json) || !TextUtils.isEmpty(json)) {
                        Log.v("Gd_Data",json.toString());
                        // The dialog opens only after the response arrives and is dismissed again
                        // in every branch below.
                        loadingDialog.show();
                        mLoadingLayout.loadComplete();
                        if (TextUtils.equals("0", bean.getStatus() + "")) {
                            // A null info list makes size() throw, and the catch shows the empty
                            // view.
                            cateLists = bean.getInfo();
                            if (cateLists.size() > 0) {
                                // list is reused, so it is cleared first so that addData receives
                                // only this page's rows.
                                list.clear();
                                for (int i = 0; i < cateLists.size(); i++) {
                                    list.add(cateLists.get(i));
                                }
                                if (list.size() > 0) {
                                    // Relies on the adapter built by the first page; if none
                                    // exists, this throws and the catch shows the empty view.
                                    adapter.addData(list);
                                    adapter.notifyDataSetChanged();
                                    lv.setLoadCompleted();
                                }
                                loadingDialog.dismiss();
                            } else {
                                loadingDialog.dismiss();
                                lv.setLoadCompleted();
                                Toast.makeText(SecurityAlarmHistoricalTrackActivity.this, "没有更多数据!", Toast.LENGTH_SHORT).show();
                            }
                            loadingDialog.dismiss();
                        } else if (TextUtils.equals("7", bean.getStatus() + "")) {
                            loadingDialog.dismiss();
                            lv.setLoadCompleted();
                            Toast.makeText(SecurityAlarmHistoricalTrackActivity.this, "没有更多数据!", Toast.LENGTH_SHORT).show();
                        } else {
                            loadingDialog.dismiss();
                            lv.setLoadCompleted();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoadingLayout.showEmpty();
                    loadingDialog.dismiss();
                    lv.setLoadCompleted();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Stepping back lets the next scroll ask for the same page again: if page 3 fails,
                // page becomes 2, and loadMore requests 3 once more.
                SecurityAlarmHistoricalTrackActivity.this.page--;
                lv.setLoadCompleted();
                mLoadingLayout.loadFailure();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * The page counter advances before the request and is stepped back when the request fails.
     */
    private void loadMore() {
        // After a first page the counter is 1, so the first scroll requests page 2.
        page++;
        LoginLoadMore(page);
    }

    /**
     * Re-reads token, user and school from preferences and loads the first page again. cid
     * keeps any value that came from a notification.
     */
    @Override
    public void onReLoad() {
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        Logins();
    }

    /**
     * The picker opens on the last picked date, or the startup date. The listener parameters
     * shadow the int fields, so year, month and day are set through the outer instance.
     */
    private void showDateDialog() {
    try {
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);//不禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);//上边距
        // Limits the wheels to this date range; the initial selection comes from the fields below.
        picker.setRangeStart(2016, 8, 29);//起始日期
        picker.setRangeEnd(2111, 1, 11);//结束日期
        picker.setSelectedItem(year, month, day);//当前日期
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                SecurityAlarmHistoricalTrackActivity.this.year = Integer.parseInt(year);
                SecurityAlarmHistoricalTrackActivity.this.month = Integer.parseInt(month);
                SecurityAlarmHistoricalTrackActivity.this.day = Integer.parseInt(day);
                // The picked strings are joined the same way as in SetData and parsed by
                // GetStartorEndTime.
                datas=year+"-"+month+"-"+day+" 00:00:00";
                GetStartorEndTime(datas);
                // Reloads from page 1. End_Time is recomputed to the current time, so the range
                // runs from the start of the picked day up to now.
                Logins();
            }
        });
            picker.setOnWheelListener(new DatePicker.OnWheelListener() {
                @Override
                public void onYearWheeled(int index, String year) {
                    // Each wheel change rebuilds the title from the moved wheel's value and the
                    // other two wheels' current selections.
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
    }catch (Exception e){
        e.printStackTrace();
    }
    }

    /**
     * geocoderSearch reports here because SetData registers this activity as its listener, and
     * both results are ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Parses the date, formats DateUtils.getStartOfDay of it as Start_Time, and sets End_Time to
     * the current clock time whatever day was passed. A ParseException leaves both strings at
     * their previous values.
     */
    private void GetStartorEndTime(String date) {
        try {
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            postion_date = time.parse(date);
            StartTime_Data = DateUtils.getStartOfDay(postion_date);
            Start_Time = time.format(StartTime_Data);
            long time_Data = System.currentTimeMillis() /1000;
            SimpleDateFormat end_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            End_Time = end_time.format(new Date());
            Log.v("EndTime","StartTime=="+Start_Time+"EndTime_Data=="+End_Time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
