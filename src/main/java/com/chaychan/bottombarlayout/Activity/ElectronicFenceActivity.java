/*
 * Shows electronic-fence records for the card number saved in shared preferences, as a paged,
 * load-more list. Setup reads the saved token, ids and card number. It builds a time window that
 * begins on the chosen day (today at first) and ends at the current moment, and it applies any
 * push payload in the launching intent before requesting page 1. Logins restarts at page 1 and
 * hands the rows to mHandler, which rebuilds the adapter. Scrolling to the end calls loadMore,
 * which advances the shared page counter so that LoginLoadMore appends that page to the same
 * adapter. Picking a date rebuilds the window and restarts at page 1.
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
import com.chaychan.bottombarlayout.Adapter.PostionListAdapter4;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.ElectronicFenceBean;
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

public class ElectronicFenceActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener,
        GeocodeSearch.OnGeocodeSearchListener {
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    /**
     * Key of the nested JSON string inside a push payload, which handleOpenClick parses for type,
     * school and student values.
     */
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private RelativeLayout setting;
    private Gson gson;
    private LoadingDialog loadingDialog;
    /**
     * Notification type parsed in handleOpenClick. When it is non-empty, the back button opens Man
     * before finishing instead of only finishing.
     */
    private String myValue;
    private SharedPreferencesUtil perferncesUtils;
    private LoadingLayout mLoadingLayout;
    /**
     * Passed to every adapter built here, and cleared on each successful page-1 load.
     */
    private List<String> address = new ArrayList<String>();
    private LoadMoreListView lv;
    private TextView title_time;
    private PostionListAdapter4 adapter;
    private String App_token;
    private String userId;
    private String sid;
    /**
     * Info list from the latest response. Logins replaces this reference and LoginLoadMore
     * reassigns it for each extra page.
     */
    private List<ElectronicFenceBean.InfoBean> cateLists = new ArrayList<>();
    /**
     * Rows behind the adapter built in mHandler. They are rebuilt from cateLists on each page-1
     * load and emptied for the empty and null outcomes.
     */
    private List<ElectronicFenceBean.InfoBean> footlists = new ArrayList<>();
    private ImageView time_choice;
    /**
     * Sent as stime and etime in the "yyyy-MM-dd HH:mm:ss" format. GetStartorEndTime sets them, so
     * it must run before any request, or both are null.
     */
    private String Start_Time;
    private String End_Time;
    /**
     * month holds 1-based values (Calendar.MONTH + 1), matching the date string and the picker's
     * selected item.
     */
    private int year;
    private int day;
    private int month;
    /**
     * Date string built from year, month and day with a midnight time, then parsed by
     * GetStartorEndTime.
     */
    private String datas;
    private String card_num;
    private String startdata;
    private Date dayStart;
    private Date dayEnd;
    private Date postion_date;
    /**
     * Scratch copy of one extra page, cleared and refilled before it is passed to adapter.addData.
     */
    private List<ElectronicFenceBean.InfoBean> list = new ArrayList<>();
    private Date StartTime_Data;
    private Date EndTime_Data;
    private String school_id;
    private String stunoo;
    private String cid;
    private List<String> footlists_GDGPS = new ArrayList<>();
    private List<LatLonPoint> footlists_GdId = new ArrayList<>();
    private List<PositionBean.DataBean> footlist;
    private List<PositionBean.DataBean> cateList;
    private ExecutorService mExecutorService;
    /**
     * 1-based index of the last requested page. Logins resets it to 1, loadMore increments it and
     * a failed load-more decrements it.
     */
    private int page = 1;
    private String EndStrstamp;
    private String Startstamp;
    private Date StartTime;
    private TextView title;
    private Calendar calendar;
    private String titletime;
    private CoordinateConverter converter;
    private GeocodeSearch geocoderSearch;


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
    public int bindLayout() {
        return R.layout.activity_postionlist;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.time_choice:
                showDateDialog();
                break;
            case R.id.setting: //返回
                // myValue is only set from a push payload, so an empty value means a normal launch
                // and finishing returns to the previous screen. Otherwise Man is started first.
                if (TextUtils.isEmpty(myValue)) {
                    finish();//结束当前页面
                } else {
                    startActivity(new Intent(ElectronicFenceActivity.this, Man.class));
                    finish();//结束当前页面
                }
                break;
        }
    }

    /**
     * Reads a push payload from the launching intent: first the intent's data URI as a string,
     * then the "JMessageExtra" extra if that is empty. The payload is JSON whose KEY_EXTRAS field
     * is itself a JSON string, so it is parsed twice. When stunoo is present, it overrides cid and
     * sid from preferences. Parse errors are caught and logged.
     */
    private void handleOpenClick() {
        String content;
        Log.d("JP______", "用户点击打开了通知");

        // 获取用户点击选中的消息的消息内容
        if (getIntent().getData() != null) {
            content = getIntent().getData().toString();
        } else {
            content = null;
        }
        // The extra is only consulted when the data URI gave nothing, and getExtras() is null when
        // the intent carries no extras.
        if (TextUtils.isEmpty(content) && getIntent().getExtras() != null) {
            content = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w("GZM_Log", "msg content is " + content);

        // With no payload, myValue stays null, so the back button simply finishes.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);


            // optString returns "" when the key is missing, and new JSONObject("") then throws,
            // landing in the catch.
            String extraJson = jsonObject.optString(KEY_EXTRAS);

            Log.w("GZM_Log", extraJson.toString());
            JSONObject jsonObject1 = new JSONObject(extraJson);
            myValue = jsonObject1.optString("type");
            school_id = jsonObject1.optString("school_id");
            stunoo = jsonObject1.optString("stunoo");
            // The school id is applied only together with a non-empty student number, so a payload
            // without stunoo keeps both preference values.
            if (!TextUtils.isEmpty(stunoo)) {
                cid = stunoo;
                sid = school_id;
            }

            Log.w("GZM_Log",cid);
        } catch (Exception e) {
            Log.w("GZM_Log", "parse notification error");
        }
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        SetData();
    }

    /**
     * Order matters: credentials and card_num are read, the time window is built and the push
     * payload is applied before Logins sends the first request, because the request reads those
     * fields.
     */
    private void SetData() {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = (String) perferncesUtils.getValue("App_token", "");
        userId = (String) perferncesUtils.getValue("userId", "");
        // Both may be overridden later in this method by handleOpenClick when the payload carries
        // a student number.
        sid = (String) perferncesUtils.getValue("schoolid", "");
        cid = (String) perferncesUtils.getValue("studentid", "");
        card_num = (String) perferncesUtils.getValue("card_num", "");
        loadingDialog = new LoadingDialog(ElectronicFenceActivity.this, "加载中...", R.mipmap.ic_dialog_loading);
        setting = (RelativeLayout) findViewById(R.id.setting);
        lv = (LoadMoreListView) findViewById(R.id.lv);
        time_choice = (ImageView) findViewById(R.id.time_choice);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        title_time = (TextView) findViewById(R.id.title);
        //初始化地理编码搜索
        geocoderSearch = new GeocodeSearch(ElectronicFenceActivity.this);
        //解析成功和失败的结果的回调接口
        geocoderSearch.setOnGeocodeSearchListener(ElectronicFenceActivity.this);
        //初始化时间对象
        calendar = Calendar.getInstance();
        // Replaced by GetStartorEndTime with the parsed date.
        postion_date = calendar.getTime();
        /*获取当前日期**/
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Month and day are not zero-padded. For example, month 3 and day 5 give a string ending
        // in "-3-5 00:00:00", and SimpleDateFormat parsing still accepts one-digit fields.
        datas = year + "-" + month + "-" + day + " " + "00:00:00";
        GetStartorEndTime(datas);
        handleOpenClick();
        //初始化坐标转换
        converter = new CoordinateConverter(this);
        setting.setOnClickListener(this);
        // The retry action of the loading layout calls onReLoad, which reloads page 1.
        mLoadingLayout.setOnRetryLoadListener(this);

        time_choice.setOnClickListener(this);
        Logins();

    }


    /***
     * 网络加载函数
     */
    private void Logins() {
        // Shown here and dismissed by mHandler or by the outcome branches below.
        loadingDialog.show();
        // 重新加载第一页，分页从头开始
        page = 1;
        HashMap<String, String> params = new HashMap<>();
        // Page-1 request for the card's records in the Start_Time to End_Time window. It is tagged
        // with the activity so OkGo can cancel it by tag, and it is sent as a multipart form. The
        // empty params map adds nothing.
        OkGo.<String>post("https://api.school-app.example/api/fencerecord_lists")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("tnumber", card_num)
                .params("stime", Start_Time)
                .params("etime", End_Time)
                .params("pagecur", 1)
                .params("datatype", 0)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Parsing runs before the empty-body check. Gson returns null for an
                            // empty string, and the check below, true only when s is exactly "",
                            // returns before basicBean is used.
                            ElectronicFenceBean basicBean = gson.fromJson(s, ElectronicFenceBean.class);
                            if (TextUtils.equals("", s) && TextUtils.isEmpty(s)) {
                                return;
                            } else {
                                Log.v("Gd_Data", s.toString());
                                mLoadingLayout.loadComplete();
                                // Status is compared as text: "0" is success, "7" and "1001" show
                                // the empty view, and any other value only dismisses the dialog
                                // and leaves the layout as it is.
                                if (TextUtils.equals("0", basicBean.getStatus() + "")) {
                                    // cateLists still refers to the previous response's list here,
                                    // so clearing it empties that object before the reference is
                                    // replaced with the new info.
                                    cateLists.clear();
                                    footlists.clear();
                                    address.clear();
                                    cateLists = basicBean.getInfo();
                                    lv.setVisibility(View.VISIBLE);
                                    // Row copying and the outcome go through mHandler, which
                                    // rebuilds the adapter. It sends 1 for rows, 2 for an empty
                                    // list and 3 for a null info list.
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
                                                }
                                            } else {
                                                mHandler.sendEmptyMessage(3);
                                            }
                                        }
                                    });
                                    // The load-more listener is installed only after a successful
                                    // page-1 response, so paging can start only after that point.
                                    lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                                        @Override
                                        public void onloadMore() {
                                            loadMore();
                                        }
                                    });
                                } else if (TextUtils.equals("7", basicBean.getStatus())) {
                                    loadingDialog.dismiss();
                                    mLoadingLayout.showEmpty();
                                } else if (TextUtils.equals("1001", basicBean.getStatus())) {
                                    loadingDialog.dismiss();
                                    mLoadingLayout.showEmpty();
                                } else {
                                    loadingDialog.dismiss();
                                }
                            }

                        } catch (Exception e) {
                            // Any exception, such as a malformed body or a null s reaching
                            // toString, ends here and shows the empty view.
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            mLoadingLayout.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or HTTP failure shows the failure state, whose retry calls
                        // onReLoad.
                        mLoadingLayout.loadFailure();//暂无数据加载失败
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Created without an explicit Looper while the activity is constructed on the main thread, so
     * handleMessage runs there and can touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        // Each page-1 load builds a new adapter over footlists rather than
                        // updating the previous one.
                        adapter = new PostionListAdapter4(ElectronicFenceActivity.this, footlists, address, "", footlists_GDGPS);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        mLoadingLayout.loadComplete();
                        loadingDialog.dismiss();
                        break;
                    case 2:
                        // Empty result: the list is hidden and the empty view is shown.
                        footlists.clear();
                        adapter = new PostionListAdapter4(ElectronicFenceActivity.this, footlists, address, "", footlists_GDGPS);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        lv.setVisibility(View.GONE);
                        mLoadingLayout.showEmpty();
                        loadingDialog.dismiss();
                        break;
                    case 3:
                        // Null info list: the rows are cleared, but unlike case 2 the list is
                        // neither hidden nor replaced by the empty view.
                        footlists.clear();
                        adapter = new PostionListAdapter4(ElectronicFenceActivity.this, footlists, address, "", footlists_GDGPS);
                        lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 加载更多数据
     */
    private void LoginLoadMore(int page) {
        // The page parameter shadows the field. The request matches Logins except that pagecur
        // carries this page.
        HashMap<String, String> params = new HashMap<>();
        OkGo.<String>post("https://api.school-app.example/api/fencerecord_lists")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("tnumber", card_num)
                .params("stime", Start_Time)//上传手机日期时间（参数依次为年月日时分秒）
                .params("etime", End_Time)
                .params("pagecur", page)
                .params("datatype", 0)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            ElectronicFenceBean basicBean = gson.fromJson(s, ElectronicFenceBean.class);
                            if (TextUtils.equals("", s) && TextUtils.isEmpty(s)) {
                            } else {
                                Log.v("Gd_Data", s.toString());
                                // The dialog is shown only after the response arrives, and each
                                // branch below dismisses it again.
                                loadingDialog.show();
                                mLoadingLayout.loadComplete();
                                if (TextUtils.equals("0", basicBean.getStatus() + "")) {
                                    // A null info list makes size() throw, and the catch below
                                    // then shows the empty view.
                                    cateLists = basicBean.getInfo();
                                    // Example: with page at 3, the rows of page 3 are copied into
                                    // list and appended through adapter.addData. An empty page
                                    // instead stops the footer and shows the "no more data" toast.
                                    if (cateLists.size() > 0) {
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
                                        Toast.makeText(ElectronicFenceActivity.this, "没有更多数据!", Toast.LENGTH_SHORT).show();
                                    }
                                    loadingDialog.dismiss();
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
                        // Rolls back the shared counter so the next scroll asks for the same page
                        // again. For example, after page 2 loaded, loadMore set it to 3, this
                        // failure resets it to 2, and the next loadMore requests 3 once more.
                        ElectronicFenceActivity.this.page--;
                        lv.setLoadCompleted();
                        mLoadingLayout.loadFailure();//暂无数据加载失败
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The field is incremented before the request so it matches the page in flight, and
        // onError in LoginLoadMore undoes it.
        page++;
        LoginLoadMore(page);
    }

    @Override
    public void onReLoad() {
        // Re-reads the token, userId and sid before reloading page 1. card_num and the time window
        // keep their current values, and a sid taken from a push payload is replaced by the saved
        // one.
        App_token = (String) perferncesUtils.getValue("App_token", "");
        userId = (String) perferncesUtils.getValue("userId", "");
        sid = (String) perferncesUtils.getValue("schoolid", "");
        Logins();
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void setListener() {
    }

    private void showDateDialog() {
        // The picker is limited to a fixed year range and preselected with the stored year, month
        // and day.
        final DatePicker picker = new DatePicker(ElectronicFenceActivity.this);
        picker.setCanLoop(true);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2016, 8, 29);
        picker.setRangeEnd(2111, 1, 11);
        picker.setSelectedItem(year, month, day);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked values are stored as ints so the next dialog opens on this date. The
                // window is then rebuilt from the strings and page 1 is reloaded.
                ElectronicFenceActivity.this.year = Integer.parseInt(year);
                ElectronicFenceActivity.this.month = Integer.parseInt(month);
                ElectronicFenceActivity.this.day = Integer.parseInt(day);
                datas = year + "-" + month + "-" + day + " " + "00:00:00";
                GetStartorEndTime(datas);
                Logins();

            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // While a wheel turns, the title shows the date being selected, combining the
                // moved wheel's value with the others.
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
     * Turns the chosen day string into the request window. datas is parsed, passed to
     * DateUtils.getStartOfDay, and formatted back as Start_Time with zero-padded fields, so "-3-5
     * 00:00:00" becomes "-03-05 00:00:00". End_Time is always the current moment, so a past day
     * yields a window that runs from that day up to now. If parsing fails, the error is printed
     * and both strings keep their previous values, which are null before the first successful
     * call.
     */
    private void GetStartorEndTime(String datas) {
        // 定义时间格式
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // 字符串转为date
            postion_date = formatDate.parse(datas);
            StartTime_Data = DateUtils.getStartOfDay(postion_date);

            // 把date转为字符串
            Start_Time = formatDate.format(StartTime_Data);
            // 当前时间戳（秒）
            long timestamp = System.currentTimeMillis() / 1000;
            // 结束时间取当前时间
            SimpleDateFormat formatDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            End_Time = formatDate2.format(date);
            Log.v("EndTime", "StartTime==" + Start_Time + "EndTime_Data==" + End_Time);


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
