/*
 * Shows one student's position records for a single day as a paged list fetched with OkGo and
 * parsed with Gson. SetData reads the stored token and ids, computes the day's start and end as
 * Unix seconds, applies any ids carried by a tapped notification, and then calls Logins for page
 * 1. Logins fills footlists and signals mHandler, which builds a fresh PostionListAdapter1.
 * Scrolling to the end runs loadMore, and LoginLoadMore appends that page to the adapter. Picking
 * a date recomputes Start_Time and End_Time and reloads from page 1, so page, the time bounds and
 * cid are shared by every request.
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

import cn.addapp.pickers.picker.DatePicker;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chaychan.bottombarlayout.Adapter.PostionListAdapter1;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.Position1Bean;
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
 * Retry on the loading layout calls onReLoad, and it is registered as the geocode listener, though
 * both geocoding callbacks are left empty.
 */
public class HistoricalTrackActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Cleared on each first-page load and handed to every adapter built in mHandler.
     */
    private List<String> address = new ArrayList<>();
    /**
     * The currently selected date, with month 1-based; it seeds the picker and is overwritten by
     * each pick.
     */
    private int day, year, month;
    private RelativeLayout setting;
    private LoadingDialog loadingDialog;
    private ImageView time_choice;
    private String titletime;
    private static final String KEY_TITLE = "title";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_EXTRAS = "n_extras";
    /**
     * The notification "type"; when non-empty, the back button opens Man before finishing.
     */
    private String myValue;
    private String sid;
    private String datas;
    private String App_token;
    /**
     * Day bounds as whole Unix seconds in string form, sent as end_time and start_time on both the
     * first-page and load-more requests.
     */
    private String End_Time;
    private String Start_Time;
    private String startdata;
    private LoadingLayout mLoadingLayout;
    private Calendar calendar;
    private GeocodeSearch geocoderSearch;
    private List<Position1Bean.InfoBean.DataBean> cateLists = new ArrayList<>();
    /**
     * Rows of the first page; it backs the adapter built in mHandler, and later pages are appended
     * through adapter.addData instead.
     */
    private List<Position1Bean.InfoBean.DataBean> footlists = new ArrayList<>();
    private List<Position1Bean.InfoBean.DataBean> list = new ArrayList<>();
    private List<String> footlists_GDGPS = new ArrayList<>();
    private List<LatLonPoint> footlists_GdId = new ArrayList<>();
    private List<PositionBean.DataBean> footlist;
    private PostionListAdapter1 adapter;
    private List<PositionBean.DataBean> cateList;
    private CoordinateConverter converter;
    private String userId, stunoo,school_id,cid;
    private SharedPreferencesUtil perferncesUtils;
    private TextView title,title_time;
    private Date dayStart;
    private Date dayEnd;
    private Date StartTime;
    private String EndStrstamp;
    private Date StartTime_Data;
    private Date EndTime_Data;
    private Date postion_date;
    private String Startstamp;
    private Gson gson;
    /**
     * Page last requested: reset to 1 by Logins, incremented by loadMore, and decremented again
     * when a load-more request fails.
     */
    private int page=1;
    private LoadMoreListView lv;
    private ExecutorService mExecutorService;
    /**
     * Message codes: 1 means rows were copied into footlists, 2 means the server's list was empty,
     * and 3 means it was null. Each case rebuilds the adapter and dismisses the loading dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter = new PostionListAdapter1(HistoricalTrackActivity.this, footlists, address, titletime, footlists_GDGPS);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    mLoadingLayout.loadComplete();
                    loadingDialog.dismiss();
                    break;
                case 2:
                    // The empty case clears the rows and also hides the list, which Logins makes
                    // visible again on the next successful load.
                    footlists.clear();
                    adapter = new PostionListAdapter1(HistoricalTrackActivity.this, footlists, address, titletime, footlists_GDGPS);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    lv.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    break;
                case 3:
                    footlists.clear();
                    adapter = new PostionListAdapter1(HistoricalTrackActivity.this, footlists, address, titletime, footlists_GDGPS);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public int bindLayout() {
        return R.layout.activity_postionlist;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // All setup runs here; setListener is empty because SetData registers the click listeners
        // itself.
        SetData();
    }

    /**
     * Order matters: stored ids must be read before handleOpenClick so notification ids can
     * replace them, and the time bounds must exist before Logins sends them.
     */
    private void SetData() {
        gson=new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("studentid", "");
        loadingDialog = new LoadingDialog(this, "加载中...", R.mipmap.ic_dialog_loading);
        setting = (RelativeLayout) findViewById(R.id.setting);
        lv = (LoadMoreListView) findViewById(R.id.lv);
        time_choice = (ImageView) findViewById(R.id.time_choice);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

        title_time = (TextView) findViewById(R.id.title);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // The screen opens on today, and postion_date is replaced once GetStartorEndTime parses
        // the built string.
        calendar = Calendar.getInstance();
        postion_date = calendar.getTime();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;//月份比正常少一
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Midnight of the selected day, e.g. year 2000, month 3, day 7 gives "2000-3-7 00:00:00".
        // Single-digit fields still parse with the "MM" and "dd" pattern.
        datas = year + "-" + month + "-" + day + " 00:00:00";
        GetStartorEndTime(datas);
        // May replace cid and sid with the student from a notification, so it must run before the
        // first request.
        handleOpenClick();
        converter = new CoordinateConverter(this);
        setting.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);
        time_choice.setOnClickListener(this);
        // First load for today, starting at page 1.
        Logins();
    }

    /**
     * Fetches page 1 for the current cid and day bounds. On status "0" it replaces the shown rows
     * and arms load-more. Any other status only dismisses the dialog, and a parse failure shows
     * the empty state.
     */
    private void Logins() {
        loadingDialog.show();
        // Resetting here keeps later load-more pages counting from this fresh first page, for
        // example after picking a new date.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        OkGo.post("http://api.campus.example/api/getlocl")//
                .headers("Authorization", "Bearer " + App_token)//
                .headers("Accept", "application/vnd.myapp.v2+json")//
                .params("stunoo", cid)//
                .params("start_time", Start_Time)//
                .params("end_time", End_Time)//
                .params("page", "1")//
                .tag(this)//
                .params(map)//
                .isMultipart(true)       // 强制使用multipart/form-data表单
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Parsing runs before the emptiness check, so a body Gson cannot map
                            // throws straight into the catch, which shows the empty state.
                            final Position1Bean mainBean = gson.fromJson(s, Position1Bean.class);
                            if (!TextUtils.equals("", s) || !TextUtils.isEmpty(s)) {
                                Log.v("Gd_Data", s.toString());
                                mLoadingLayout.loadComplete();
                                // Comparing the string form accepts status whether the bean holds
                                // it as a number or as text.
                                if (TextUtils.equals("0", mainBean.getStatus() + "")) {
                                    cateLists.clear();
                                    footlists.clear();
                                    address.clear();
                                    // Only the first element of info is read; it carries both the
                                    // rows and the date title shown by the adapter.
                                    cateLists = mainBean.getInfo().get(0).getData();
                                    titletime =mainBean.getInfo().get(0).getDate();
                                    lv.setVisibility(View.VISIBLE);
                                    // Copying and dispatching are queued on mHandler, so the
                                    // adapter is rebuilt by the handler's messages in the order
                                    // they were posted.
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
                                    // Re-registered after every successful first-page load; each
                                    // trigger requests the next page number.
                                    lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                                        @Override
                                        public void onloadMore() {
                                            loadMore();
                                        }
                                    });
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

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loadingDialog.dismiss();
                        mLoadingLayout.loadFailure();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }


    /**
     * Requests one further page and appends its rows to the existing adapter. An empty page, a
     * non-zero status or a parse error just ends the load-more state, leaving page advanced.
     */
    private void LoginLoadMore(int pages) {
        HashMap<String, String> map = new HashMap<>();
        OkGo.post("http://api.campus.example/api/getlocl")//
                .headers("Authorization", "Bearer " + App_token)//
                .headers("Accept", "application/vnd.myapp.v2+json")//
                .params("stunoo", cid)//
                .params("start_time", Start_Time)//
                .params("end_time", End_Time)//
                .params("page", pages)//
                .tag(this)//
                .params(map)//
                .isMultipart(true)       // 强制使用multipart/form-data表单
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            final Position1Bean mainBean = gson.fromJson(s, Position1Bean.class);
                            if (!TextUtils.equals("", s) || !TextUtils.isEmpty(s)) {
                                Log.v("Gd_Data", s.toString());
                                loadingDialog.show();
                                mLoadingLayout.loadComplete();
                                if (TextUtils.equals("0", mainBean.getStatus() + "")) {
                                        // Unlike Logins there is no null check here; a null data
                                        // list throws and is handled by the catch below.
                                        cateLists = mainBean.getInfo().get(0).getData();
                                        if (cateLists.size() > 0) {
                                            // Reused buffer: cleared so only this page's rows are
                                            // passed to addData, e.g. a 10-row page adds exactly
                                            // 10.
                                            list.clear();
                                            for (int i = 0; i < cateLists.size(); i++) {
                                                list.add(cateLists.get(i));
                                            }
                                            if (list.size() > 0) {
                                                adapter.addData(list);
                                                adapter.notifyDataSetChanged();
                                                lv.setLoadCompleted();
                                            }
                                            loadingDialog.dismiss();
                                        } else {
                                            lv.setLoadCompleted();
                                            loadingDialog.dismiss();
                                        }
                                } else {
                                    lv.setLoadCompleted();
                                    loadingDialog.dismiss();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            lv.setLoadCompleted();
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Rolling back lets the next scroll request the same page again, e.g.
                        // failing page 3 leaves page at 2, so the retry asks for 3.
                        page--;
                        lv.setLoadCompleted();
                        mLoadingLayout.loadFailure();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * The page counter advances before the request, so LoginLoadMore always receives the page
     * after the last one requested.
     */
    private void loadMore() {
                page++;
                LoginLoadMore(page);
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    /**
     * The back button either finishes, or opens Man first when the screen was launched from a
     * notification.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                if (TextUtils.isEmpty(myValue)) {
                    finish();
                } else {
                    startActivity(new Intent(this, Man.class));
                    finish();

                }
                break;
            case R.id.time_choice:
                // A picked date reloads the list from page 1; cancelling changes nothing.
                showDateDialog();
                break;
        }
    }

    /**
     * 消息推送初始界面方法
     */
    private void handleOpenClick() {
        // Reads the notification payload, first as the intent's data URI string, otherwise from
        // the "JMessageExtra" extra. It parses the JSON and its nested "n_extras" JSON string,
        // then takes type, school_id and stunoo from it.
        Log.d("JP______", "用户点击打开了通知");
        String data = null;
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(data)) {//极光获取推送内容之后跳转之前的一个方法
            if (getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        Log.w("GZM_Log", "msg content is " + data);
        // A normal launch carries no payload, so myValue stays empty and the stored ids are kept.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject contentJson = null;
            String extras = null;
            contentJson = new JSONObject(data);
            extras = contentJson.optString("n_extras");
            Log.w("GZM_Log", extras.toString());
            JSONObject extrasJson = null;
            // n_extras is itself a JSON string; if it is missing, optString yields "" and this
            // parse throws into the catch, leaving the fields unchanged.
            extrasJson = new JSONObject(extras);
            myValue = extrasJson.optString("type");
            school_id = extrasJson.optString("school_id");
            stunoo = extrasJson.optString("stunoo");
            // The notification's student and school replace the stored ids only when stunoo is
            // present, so a payload without stunoo keeps the stored values.
            if (!TextUtils.isEmpty(stunoo)) {
                cid = stunoo;
                sid = school_id;
            }
            Log.w("GZM_Log", cid);
        } catch (Exception e) {
            Log.w("GZM_Log", "parse notification error");
        }
    }

    @Override
    public void onReLoad() {
        // Reloads token, userId and sid from preferences but not cid, so a student chosen by a
        // notification is still queried on retry.
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        Logins();
    }

    /**
     * 显示时间选择器
     */
    private void showDateDialog() {

        // Wheel-style picker limited to the range below and opened on the currently selected date.
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);//不禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2016, 8, 29);//开始日期
        picker.setRangeEnd(2111, 1, 11);//结束范围
        // month is already 1-based here, matching what the picker returns in onDatePicked.
        picker.setSelectedItem(year, month, day);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picker reports strings, which are parsed back into the fields so the next
                // dialog opens on this date.
                HistoricalTrackActivity.this.year = Integer.parseInt(year);
                HistoricalTrackActivity.this.month = Integer.parseInt(month);
                HistoricalTrackActivity.this.day = Integer.parseInt(day);
                // Rebuilt the same way as in SetData; new bounds are computed before Logins sends
                // them.
                datas = year + "-" + month + "-" + day + " 00:00:00";
                GetStartorEndTime(datas);
                Logins();
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel callback keeps the title showing the date as currently scrolled,
                // using the moved wheel's new value and the other two wheels' selections.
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
     * 得到开始时间戳和结束时间戳
     */
    private void GetStartorEndTime(String datas) {
        try {
            // Parses the "y-M-d 00:00:00" string, takes DateUtils' start-of-day and end-of-day
            // dates for it, and stores both as Unix seconds.
            SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//得到格式化时间实例对象
            postion_date = formats.parse(datas);//得到Date时间
            StartTime_Data = DateUtils.getStartOfDay(postion_date);//得到开始时间
            String dateStart = formats.format(StartTime_Data);
            long nowtime = System.currentTimeMillis() / 1000;
            // Milliseconds are divided down to seconds, e.g. 1700000000000 ms becomes
            // "1700000000"; a parse failure leaves the previous bounds in place.
            Start_Time = StartTime_Data.getTime() / 1000 + "";
            EndTime_Data = DateUtils.getEndOfDay(postion_date);//得到结束时间
            End_Time = EndTime_Data.getTime() / 1000 + "";
            Log.v("EndTime", "StartTime==" + Start_Time + "EndTime_Data==" + End_Time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void setListener() {
    }


    /**
     * Both geocoding callbacks are empty, so any geocoding result is dropped here.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }


    @Override
    public void doBusiness(Context mContext) {

    }
}
