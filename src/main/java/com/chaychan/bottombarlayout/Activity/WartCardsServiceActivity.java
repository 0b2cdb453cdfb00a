/*
 * Shows a paged list of records from the watermessage endpoint, optionally filtered by a date the
 * user picks. initView reads the token and student id from preferences and lets a notification
 * payload in the launching intent override the student id. It then calls Login, which loads the
 * first page into a new adapter. Only after a non-empty first page is the scroll listener
 * registered; it drives loadMore and LoginLoadMore, which append further pages. Picking a date
 * resets page to 1 and reloads through Login, and the loading layout's retry hook reruns Login via
 * onReLoad. A "2009" status from either request clears stored preferences and opens
 * LogingActivity.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.addapp.pickers.picker.DatePicker;

import com.chaychan.bottombarlayout.Adapter.FoodCardServiceAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.FoodCardServiceBean;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.DateUtils;
import com.chaychan.bottombarlayout.Utils.LoadMoreListView;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * 水卡服务页面
 */

public class WartCardsServiceActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener {

    private RelativeLayout setting;
    private LoadingLayout mLoadingLayout;
    private RelativeLayout rl1;
    /**
     * Mystartdata is the value sent as last_time: empty until a date is picked, then the string
     * returned by DateUtils.date2TimeStamp for that date.
     */
    private String Mystartdata,Mystartdatas,studentid,App_token,startdatas,startdata;
    /**
     * Today's date as set in initView, with month already 1-based; used to preselect the picker
     * wheels.
     */
    private int day,month,year;

    //弹窗 日历
    private String datas,timedata;
    private Calendar calendar;
    /**
     * Notification type read in handleOpenClick. It stays null unless the screen was opened with a
     * parsable payload, and it decides what the back button does.
     */
    private String myValue;
    private LoadMoreListView rv;
    private FoodCardServiceAdapter adapter;
    /**
     * cateList是网络请求过来的数据
     * footlist是展示列表数据
     */
    private List<FoodCardServiceBean.InfoBean> cateList;
    private List<FoodCardServiceBean.InfoBean> footlist;
    /**
     * Page counter for load-more. It is raised before each load-more request and lowered by one
     * when that request fails, so the next scroll asks for the same page again.
     */
    private int page=1;
    /**
     * Reused buffer that holds only the most recent load-more page before it is handed to
     * adapter.addData.
     */
    private ArrayList<FoodCardServiceBean.InfoBean> list = new ArrayList<>();
    /**
     * 保存本地数据
     */
    private SharedPreferencesUtil perferncesUtils;
    private String stunoo;
    private Gson gson;

    //极光推送
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    /**
     * Key in the notification JSON whose value is itself a JSON string; handleOpenClick parses
     * that string a second time to read type and stunoo.
     */
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    @Override
    public int bindLayout() {
        return R.layout.activity_foodcard;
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

    /**
     * The date row opens the picker. The back button just closes the screen when myValue is empty;
     * when a notification type was parsed, it starts Man first and then closes.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.rl1:
                //弹日历
                showDateDialog();
                break;
            case R.id.setting:
                if (TextUtils.isEmpty(myValue)){
                    finish();
                }else {
                    Intent intent=new Intent(this,Man.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Builds and shows a looping wheel date picker limited to a fixed range. It is preset to the
     * year, month and day fields, so it opens on today's date unless those fields were changed.
     */
    private void showDateDialog() {
        /**
         * 设置年月日
         */
        DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2016, 8, 29);
        picker.setRangeEnd(2111, 1, 11);
        // month is already 1-based here because initView added one to Calendar.MONTH.
        picker.setSelectedItem(year, month, day);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            // Joins the chosen parts with dashes and converts that text using the yyyy-MM-dd
            // pattern. The result is kept in timedata, which onReLoad reuses, and in Mystartdata.
            // Paging restarts at 1 so later load-more requests follow the new filter.
            @Override
            public void onDatePicked(String year, String month, String day) {
                datas = (year + "-" + month + "-" + day);
                timedata = DateUtils.date2TimeStamp(datas, "yyyy-MM-dd");
                Mystartdata = timedata;
                page = 1;
                Login(Mystartdata,page);
            }
        });
        // Keeps the dialog title in step while scrolling; each callback combines the wheel that
        // just moved with the current selection of the other two.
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

    @Override
    protected void initView(View view, Bundle bundle){
        gson = new Gson();
        perferncesUtils=new SharedPreferencesUtil(this);
        studentid = perferncesUtils.getValue("studentid","");
        App_token = perferncesUtils.getValue("App_token","");
        setting = findViewById(R.id.setting);
        rv = findViewById(R.id.rv);
        rl1 = findViewById(R.id.rl1);
        mLoadingLayout = findViewById(R.id.loading_layout);

        //默认时间
        calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so January reads as 0 and is stored as month 1.
        year = calendar.get(Calendar.YEAR);
        month = 1+calendar.get(Calendar.MONTH);//注意要加一
        day = calendar.get(Calendar.DATE);
        startdatas = (year + "-" + month + "-" + day);
        // Empty last_time for the first load; a picked date replaces it later.
        Mystartdata = "";

        // Must run before Login, because a stunoo in the notification payload replaces the
        // studentid that Login sends.
        handleOpenClick();
        Login(Mystartdata,page);
    }
    /**
     * 处理通知点击事件
     */
    private void handleOpenClick() {
        Log.d("JP______","用户点击打开了通知");
        String extra;
        // The payload is taken from the intent's data URI text. If that is absent or empty, it
        // falls back to the JMessageExtra string extra, and when neither exists the method returns
        // without changing anything.
        if (getIntent().getData() != null){
            extra = getIntent().getData().toString();
        }else {
            extra = null;
        }
        if(TextUtils.isEmpty(extra)){
            if (getIntent().getExtras() != null){
                extra = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        Log.w("GZM_Log", "msg content is " + extra);
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        // The outer JSON carries n_extras as a string, so two parses are needed. A parse failure
        // is only logged and leaves myValue and studentid as they were.
        try {
            JSONObject jsonObject = new JSONObject(extra);
            String extra1 = jsonObject.optString(KEY_EXTRAS);
            Log.w("GZM_Log",extra1.toString());
            JSONObject jsonObject1 = new JSONObject(extra1);
            myValue = jsonObject1.optString("type");
            stunoo = jsonObject1.optString("stunoo");
            // An empty or missing stunoo keeps the student id read from preferences.
            if (!TextUtils.isEmpty(stunoo)){
                studentid = stunoo;
            }
            Log.w("GZM_Log",studentid);
        } catch (Exception e) {
            Log.w("GZM_Log", "parse notification error");
        }

    }


    @Override
    public void setListener() {
        // Clicks on both views go to widgetClick, and the loading layout calls back into onReLoad
        // when the user retries.
        setting.setOnClickListener(this);
        rl1.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);
    }

    /**
     * Requests the first page for the given last_time and replaces whatever the list showed with a
     * new adapter over a fresh footlist.
     */
    private void Login(String startdata,int page) {
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        Map<String, String> dataMaps = new HashMap<>();
        dataMaps.put("token",App_token);
        dataMaps.put("stunoo",studentid);
        dataMaps.put("page","1");
        dataMaps.put("last_time",startdata);
        OkGo.<String>post("https://api.schoolservice.example/api/watermessage")
                .tag(this)
                .params(dataMaps)
                .isMultipart(true)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response){
                        // Status "0" is success. "2009" clears all stored preferences and opens
                        // LogingActivity. "1001" shows the failure state without a toast, and any
                        // other status shows the failure state plus the server message.
                        FoodCardServiceBean carBean = gson.fromJson(s, FoodCardServiceBean.class);
                        if (TextUtils.equals("0",carBean.getStatus())){
                            cateList = carBean.getInfo();
                            // A non-empty result goes into a new adapter, and only then is the
                            // load-more listener installed, so no scroll can call loadMore before
                            // adapter exists. An empty result shows the empty state and hides the
                            // list.
                            if (cateList.size() > 0) {
                                rv.setVisibility(View.VISIBLE);
                                for (int i = 0; i < cateList.size(); i++) {
                                    footlist.add(cateList.get(i));
                                }
                                /** 展示*/
                                adapter = new FoodCardServiceAdapter(WartCardsServiceActivity.this, footlist);
                                rv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                mLoadingLayout.loadComplete();
                                rv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                                    @Override
                                    public void onloadMore() {
                                        loadMore();
                                    }
                                });
                            } else {
                                mLoadingLayout.showEmpty();
                                rv.setVisibility(View.GONE);
                            }
                        }else if (TextUtils.equals("2009", carBean.getStatus())){
                            Toast.makeText(WartCardsServiceActivity.this,"登陆过期!", Toast.LENGTH_SHORT).show();
                            perferncesUtils.clearData();
                            Intent its=new Intent(WartCardsServiceActivity.this,LogingActivity.class);
                            startActivity(its);
                            finish();
                        }else if (TextUtils.equals("1001",carBean.getStatus())){
                            mLoadingLayout.loadFailure();
                        }
                        else {
                            mLoadingLayout.loadFailure();
                            Toast.makeText(WartCardsServiceActivity.this,""+carBean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    // A network or parse failure shows the loading layout's failure state, from
                    // which a retry reaches onReLoad.
                    @Override
                    public void onError(Call call, Response response, Exception e){
                        super.onError(call, response, e);
                        mLoadingLayout.loadFailure();
                    }
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed){

                    }
                });
    }

    /**
     * 为ListView 加滚动加载数据  监听加载更多的方法
     */
    private void loadMore() {
        // Raised before sending with the current last_time filter; after the first page, the first
        // scroll requests page 2.
        page++;
        LoginLoadMore( Mystartdata,page);
    }

    /**
     * Fetches one more page and appends it through adapter.addData. It relies on the adapter that
     * Login created, which exists because the listener that leads here is set only after Login has
     * built it.
     */
    private void LoginLoadMore(String startdatas,final int page) {
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("token",App_token);
        map.put("stunoo",studentid);
        map.put("page",page+"");
        map.put("last_time",startdatas);
        OkGo.<String>post("https://api.schoolservice.example/api/watermessage")
                .tag(this)
                .params(map)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response){
                        FoodCardServiceBean carBean = gson.fromJson(s, FoodCardServiceBean.class);
                        if (TextUtils.equals("0",carBean.getStatus())){
                            cateList = carBean.getInfo();//网络请求的数据临时存放集合
                            // An empty page ends the loading indicator with a toast, and page
                            // keeps its raised value.
                            if (cateList.size() > 0) {
                                list.clear();//这一部很关键，避免前几条的数据重复出现一部分。
                                rv.setVisibility(View.VISIBLE);
                                for (int i = 0; i < cateList.size(); i++) {
                                    list.add(cateList.get(i));
                                }
                                if (list.size() > 0) {
                                    adapter.addData(list);
                                    adapter.notifyDataSetChanged();
                                    rv.setLoadCompleted();
                                }
                            } else {
                                rv.setLoadCompleted();
                                Toast.makeText(WartCardsServiceActivity.this,"此时间段没有更多信息!", Toast.LENGTH_SHORT).show();
                            }
                        }else if (TextUtils.equals("2009", carBean.getStatus())){
                            rv.setLoadCompleted();
                            Toast.makeText(WartCardsServiceActivity.this,"登陆过期!", Toast.LENGTH_SHORT).show();
                            perferncesUtils.clearData();
                            Intent its=new Intent(WartCardsServiceActivity.this,LogingActivity.class);
                            startActivity(its);
                            finish();
                        }else {
                            rv.setLoadCompleted();
                            WartCardsServiceActivity.this.page--;
                            Toast.makeText(WartCardsServiceActivity.this,""+carBean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Same rollback of page after a network or parse error.
                    @Override
                    public void onError(Call call, Response response, Exception e){
                        super.onError(call, response, e);
                        rv.setLoadCompleted();
                        WartCardsServiceActivity.this.page--;
                    }
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed){

                    }
                });
    }

    /**
     * Retry path: it rereads the token and student id from preferences, so a student id taken from
     * a notification is replaced by the stored one. It reuses the last picked date, or an empty
     * last_time if none was picked, together with the current page value.
     */
    @Override
    public void onReLoad() {//第二次请求网络的时候，所需要的数据
        studentid = perferncesUtils.getValue("studentid","");
        App_token = perferncesUtils.getValue("App_token","");
        year = calendar.get(Calendar.YEAR);
        month = 1+calendar.get(Calendar.MONTH);//注意要加一
        day = calendar.get(Calendar.DATE);
        startdatas = (year + "-" + month + "-" + day);
        Mystartdata = timedata == null ? "" : timedata;
        Login(Mystartdata,page);
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
