/*
 * Shows one card's location records for a chosen day as a paged list that grows as the user
 * scrolls. SetData reads the token, card number and ids from SharedPreferences and builds a time
 * window from the start of today to now. It then lets notification extras override the ids and
 * posts the first-page request. A successful reply is copied into footlists, and mHandler rebuilds
 * PostionListAdapter2 around it. Reaching the list end calls loadMore, which bumps the shared page
 * counter and appends the next page to that same adapter, so the first load must have built the
 * adapter before any load-more runs; picking a date resets the window and restarts from page 1.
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
import com.chaychan.bottombarlayout.Adapter.PostionListAdapter2;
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

/**
 * The retry listener re-runs the first-page request from the loading layout, and the geocode
 * listener is registered on geocoderSearch in SetData.
 */
public class FaHistoricalTrackActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener, GeocodeSearch.OnGeocodeSearchListener {
    private LoadingLayout mLoadingLayout;
    private ExecutorService mExecutorService;//任务池对象

    private RelativeLayout setting;
    private TextView title;
    private ImageView time_choice;

    /**
     * Passed to every adapter instance as its address list, and cleared before each successful
     * first page is shown.
     */
    private List<String> address = new ArrayList<>();
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String sid, App_token, userId, cid;
    private LoadMoreListView lv;
    private Calendar calendar;
    private Date StartTime;
    private String titletime, Start_Time, End_Time;
    private TextView title_time;
    private int year, month, day;
    private String card_num;
    private String datas;
    private GeocodeSearch geocoderSearch;

    private Date dayStart, dayEnd, postion_date;
    private Date StartTime_Data, EndTime_Data;
    private String Startstamp, EndStrstamp;
    private String startdata;
    private String stunoo, school_id;
    private String myValue;

    /**
     * Replaced on each response by the reply's info list, so clear() calls on it only empty the
     * list from the previous reply.
     */
    private List<FaPosition1Bean.InfoBean> cateLists = new ArrayList<FaPosition1Bean.InfoBean>();
    /**
     * Backing list handed to each adapter built in mHandler; a first-page load copies the reply's
     * records into it.
     */
    private List<FaPosition1Bean.InfoBean> footlists = new ArrayList<>();
    /**
     * Scratch list for one load-more page; it is cleared before each page's records are copied in
     * and handed to adapter.addData.
     */
    private List<FaPosition1Bean.InfoBean> list = new ArrayList<FaPosition1Bean.InfoBean>();
    private List<String> footlists_GDGPS = new ArrayList<>();
    private List<LatLonPoint> footlists_GdId = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private CoordinateConverter converter;
    private List<PositionBean.DataBean> footlist;
    private List<PositionBean.DataBean> cateList;

    @Override
    public int bindLayout() {
        return R.layout.activity_postionlist;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * Handles clicks for the back area and the date icon, both of which register this activity as
     * their click listener in SetData.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                // myValue is only set by handleOpenClick, so an empty value means the screen was
                // not opened from a notification and back just closes it. Otherwise Man is started
                // first so the user lands there.
                if (TextUtils.isEmpty(myValue)) {
                    finish();
                } else {
                    Intent intent = new Intent(this, Man.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.time_choice:
                /**
                 * 周期选择
                 */
                showDateDialog();

                break;
        }
    }

    /**
     * 处理点击打开通知的事件
     */
    private void handleOpenClick() {
        Log.d("JP______", "用户点击打开了通知");

        //获取自定义消息内容
        String str = null;
        // The intent's data URI text is tried first; the JMessageExtra extra is read only when
        // that gives nothing.
        if (getIntent().getData() != null) {
            str = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(str) && getIntent().getExtras() != null) {
            str = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w("GZM_Log", "msg content is " + str);
        // With neither source holding text, the method returns and the preference values loaded
        // earlier stay in place.
        if (TextUtils.isEmpty(str)) {
            return;
        }


        // The payload is parsed twice: the outer object's n_extras value is itself a JSON string.
        // If n_extras is absent, optString gives an empty string, the inner constructor throws,
        // and the catch leaves every field unchanged.
        try {
            //获取自定义消息的值
            JSONObject jsonObject = new JSONObject(str);
            String contentVale = jsonObject.optString("n_extras");
            Log.w("GZM_Log", contentVale.toString());
            //先转成json然后取每个key-value对
            JSONObject jsonObject_json = new JSONObject(contentVale);
            myValue = jsonObject_json.optString("type");
            school_id = jsonObject_json.optString("school_id");
            stunoo = jsonObject_json.optString("stunoo");
            // Only a non-empty student number replaces cid and sid, so a payload without stunoo
            // keeps the stored ids.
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
     * Runs on the main thread and finishes a first-page load; msg.what picks the case, and any
     * exception is printed rather than thrown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Records were copied into footlists, so a fresh adapter is bound, the loading
                    // layout shows content and the dialog closes.
                    case 1:
                        adapter = new PostionListAdapter2(FaHistoricalTrackActivity.this, footlists, address, "", footlists_GDGPS);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        mLoadingLayout.loadComplete();
                        loadingDialog.dismiss();
                        break;
                    // The reply held an empty list: the lists are cleared, an empty adapter is
                    // bound and the list view is hidden.
                    case 2:
                        cateLists.clear();
                        footlists.clear();
                        adapter = new PostionListAdapter2(FaHistoricalTrackActivity.this, footlists, address, "", footlists_GDGPS);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        lv.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                        break;
                    // The reply's info was null: same as case 2, except the list view keeps its
                    // visibility.
                    case 3:
                        cateLists.clear();
                        footlists.clear();
                        adapter = new PostionListAdapter2(FaHistoricalTrackActivity.this, footlists, address, "", footlists_GDGPS);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // All setup and the first network request happen here through SetData.
        SetData();
    }

    /**
     * Order matters: preferences are read before handleOpenClick so notification ids can override
     * them, and the views, dialog and time window exist before Logins runs.
     */
    private void SetData() {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("studentid", "");
        card_num = perferncesUtils.getValue("card_num", "");
        loadingDialog = new LoadingDialog(FaHistoricalTrackActivity.this, "加载中...", R.mipmap.ic_dialog_loading);
        setting = (RelativeLayout) findViewById(R.id.setting);
        lv = (LoadMoreListView) findViewById(R.id.lv);
        time_choice = (ImageView) findViewById(R.id.time_choice);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        title_time = (TextView) findViewById(R.id.title);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        /**
         * 实例化Calendar
         */
        calendar = Calendar.getInstance();
        postion_date = calendar.getTime();


        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January (0) is stored as 1. The date picker and the
        // date string both use this 1-based month.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);


        // Month and day are not zero-padded, but SimpleDateFormat parsing accepts a single digit
        // for the MM and dd fields, so GetStartorEndTime can parse this string.
        datas = year + "-" + month + "-" + day + " " + "00:00:00";
        GetStartorEndTime(datas);

        handleOpenClick();
        converter = new CoordinateConverter(this);

        setting.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);
        time_choice.setOnClickListener(this);
        // Loads page 1 for today as soon as the screen is built.
        Logins();
    }

    /**
     * Loads page 1 for the current Start_Time and End_Time window and replaces whatever the list
     * showed before.
     */
    private void Logins() {
        loadingDialog.show();
        // 重新从第一页开始加载
        page = 1;
        HashMap<String, String> params = new HashMap<>();
        // Page 1 is sent as a constant, and the card number, window bounds and bearer token all
        // come from fields set earlier.
        PostRequest request = OkGo.post("https://api.track-service.example/api/locrecord_lists")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("tnumber", card_num)
                .params("stime", Start_Time)
                .params("etime",End_Time)
                .params("pagecur", 1)
                .params("datatype", 0)
                .tag(this)
                .params(params)
                .isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    // The reply is parsed before any check, so an unparsable body throws and ends
                    // in the outer catch, which shows the empty view.
                    FaPosition1Bean bean = gson.fromJson(s, FaPosition1Bean.class);
                    if (!TextUtils.equals("", s) || !TextUtils.isEmpty(s)) {
                        Log.v("Gd_Data", s.toString());
                        mLoadingLayout.loadComplete();
                        // The status is compared as text by prefixing an empty string; 0 means
                        // records were returned.
                        if (TextUtils.equals("0", "" + bean.getStatus())) {
                            cateLists.clear();
                            footlists.clear();
                            address.clear();
                            // cateLists now refers to the reply's list, which is then copied into
                            // footlists so the adapter keeps its own backing list.
                            cateLists = bean.getInfo();
                            lv.setVisibility(View.VISIBLE);
                            // The copy into footlists is posted to mHandler, so it and all adapter
                            // and list view work happen on the main thread.
                            mHandler.post(new Runnable() {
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
                                            mLoadingLayout.showEmpty();
                                        }

                                    } else {
                                        mHandler.sendEmptyMessage(3);
                                        mLoadingLayout.showEmpty();
                                    }
                                }
                            });
                            // Registered after each successful first page, replacing any earlier
                            // listener, so load-more only starts once a page 1 reply with status 0
                            // has arrived.
                            lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                                @Override
                                public void onloadMore() {
                                    // 执行加载更多操作
                                    loadMore();
                                }
                            });
                        } else if (TextUtils.equals("7", "" + bean.getStatus())) {
                            loadingDialog.dismiss();
                            mLoadingLayout.showEmpty();
                        } else if (TextUtils.equals("1001", "" + bean.getStatus())) {
                            try {
                                adapter = new PostionListAdapter2(FaHistoricalTrackActivity.this, footlists, address, "", footlists_GDGPS);
                                lv.setAdapter(null);
                                adapter.notifyDataSetChanged();
                                mLoadingLayout.showEmpty();
                                loadingDialog.dismiss();

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.v("GZMFa", e.getMessage().toString());
                                loadingDialog.dismiss();
                                mLoadingLayout.showEmpty();

                            }


                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    mLoadingLayout.showEmpty();
                }

            }

            // A network failure switches the loading layout to its failure state, whose retry
            // button calls onReLoad.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mLoadingLayout.loadFailure();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Fetches page pageIndex with the same window and card as Logins and appends its records to
     * the adapter from the last first-page load.
     */
    private void LoginLoadMore(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        PostRequest request = OkGo.post("https://api.track-service.example/api/locrecord_lists")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("tnumber", card_num)
                .params("stime", Start_Time)
                .params("etime",End_Time)
                .params("pagecur", pageIndex)
                   .params("datatype", 0)
                .tag(this)
                .params(params)
                .isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    FaPosition1Bean bean = gson.fromJson(s, FaPosition1Bean.class);
                    if (!TextUtils.equals("", s) || !TextUtils.isEmpty(s)) {
                        Log.v("Gd_Data", s.toString());
                        // The dialog is shown while the page is appended and closed again on every
                        // path below.
                        loadingDialog.show();
                        mLoadingLayout.loadComplete();
                        if (TextUtils.equals("0", "" + bean.getStatus())) {


                            cateLists = bean.getInfo();
                            // A null info list throws here and is handled by the catch, which
                            // shows the empty view.
                            if (cateLists.size() > 0) {

                                list.clear();

                                for (int i = 0; i < cateLists.size(); i++) {
                                    list.add(cateLists.get(i));
                                }
                                if (list.size() > 0) {
                                    // Requires adapter to be non-null, which holds because
                                    // load-more is only wired up after a first page succeeded.
                                    adapter.addData(list);
                                    adapter.notifyDataSetChanged();
                                    lv.setLoadCompleted();
                                }
                                loadingDialog.dismiss();
                            } else {
                                // An empty page ends the load-more state and tells the user there
                                // is no more data; page stays advanced.
                                lv.setLoadCompleted();
                                Toast.makeText(FaHistoricalTrackActivity.this, "没有更多数据!", Toast.LENGTH_SHORT).show();
                            }

                            loadingDialog.dismiss();
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoadingLayout.showEmpty();
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Undoes loadMore's increment, so the next scroll to the end asks for the same
                // page again; for example, a failed page 3 is retried as page 3.
                page--;
                lv.setLoadCompleted();
                mLoadingLayout.loadFailure();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * page is shared with Logins, which resets it to 1; each call here moves it forward by one
     * before the request, so the first load-more asks for page 2.
     */
    private void loadMore() {


        page++;
        LoginLoadMore(page);
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    /**
     * Created by mHandler or the 1001 branch on each first-page load, and extended in place by
     * LoginLoadMore.
     */
    private PostionListAdapter2 adapter;
    /**
     * Current page number: 1 after Logins, raised by loadMore and lowered again when a load-more
     * request fails.
     */
    private int page = 1;


    /**
     * Re-reads the token, userId and sid from preferences before loading page 1 again; card_num
     * and cid keep the values they already had.
     */
    @Override
    public void onReLoad() {
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        Logins();
    }

    /**
     * 周期选择
     */

    private void showDateDialog() {
        try {
            DatePicker picker = new DatePicker(this);
            picker.setCanLoop(true);//不禁用循环
            picker.setWheelModeEnable(true);
            picker.setTopPadding(15);
            picker.setRangeStart(2016, 8, 29);//起始日期
            picker.setRangeEnd(2111, 1, 11);//结束日期
            // Opens on the last chosen date, or today at first, using the 1-based month kept in
            // the fields.
            picker.setSelectedItem(year, month, day);
            picker.setWeightEnable(true);
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    // Storing the picked values makes the next dialog open on this date.
                    FaHistoricalTrackActivity.this.year = Integer.parseInt(year);
                    FaHistoricalTrackActivity.this.month = Integer.parseInt(month);
                    FaHistoricalTrackActivity.this.day = Integer.parseInt(day);
                    datas = year + "-" + month + "-" + day + " " + "00:00:00";
                    // The window is rebuilt before Logins so the request carries the new stime and
                    // etime.
                    GetStartorEndTime(datas);
                    Logins();
                }
            });
            // Keeps the picker's title showing the date currently under the wheels as each wheel
            // turns.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and sets Start_Time and End_Time, the bounds sent by
     * both request methods.
     */
    private void GetStartorEndTime(String DateTime) {

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // postion_date holds the parsed day and is the input to DateUtils.getStartOfDay.
            postion_date = df.parse(DateTime);
            // 所选日期的零点作为开始时间，当前时间作为结束时间
            StartTime_Data = DateUtils.getStartOfDay(postion_date);
            Start_Time = df.format(StartTime_Data);
            long time=System.currentTimeMillis()/1000;
            Date currentTime = new Date();

            // End_Time is always the current moment, so picking an earlier day queries from that
            // day's start up to now.
            End_Time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentTime);

            Log.v("EndTime","StartTime=="+Start_Time+"EndTime_Data=="+End_Time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Geocode results are not acted on here; both callbacks have empty bodies.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }


    /**
     * Required override with no behaviour in this activity.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
