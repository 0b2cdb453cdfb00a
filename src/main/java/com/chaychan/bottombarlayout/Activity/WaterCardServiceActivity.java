/*
 * Shows a paged list of card consumption records fetched from a remote records endpoint,
 * optionally filtered by a date the user picks. initView reads the stored student id and token,
 * captures today's date as the picker default and loads the first page with an empty last_time.
 * Picking a date converts it to a timestamp and reloads through Login, which builds a fresh
 * adapter. Scrolling to the end calls loadMore, which raises the shared page counter before
 * LoginLoadMore appends that page, and the counter is rolled back when the request fails. A "2009"
 * status clears stored data and opens the login screen, and the loading layout's retry button
 * calls onReLoad.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.picker.DatePicker;

import com.chaychan.bottombarlayout.Adapter.WarterCardServiceAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.FoodCardServiceBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.DateUtils;
import com.chaychan.bottombarlayout.Utils.LoadMoreListView;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * Implements OnRetryLoadListener so that the retry action in mLoadingLayout, registered in
 * setListener, calls onReLoad.
 */
public class WaterCardServiceActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener{
    private LoadMoreListView rv;
    /**
     * Last picked date as year-month-day text, built in the picker callback and converted to a
     * timestamp.
     */
    private String datas = "";
    private RelativeLayout setting;
    private SharedPreferencesUtil perferncesUtils;
    private Calendar calendar;
    /**
     * Default picker selection, with month stored 1-based (Calendar.MONTH + 1), so March is 3.
     */
    private int  year, month, day;
    /**
     * Mystartdata is the last_time value sent to the server: empty means unfiltered, otherwise the
     * timestamp string from DateUtils.
     */
    private String Mystartdata, Mystartdatas;
    private Gson gson;
    private List<FoodCardServiceBean.InfoBean> cateList;
    private List<FoodCardServiceBean.InfoBean> footlist;
    private WarterCardServiceAdapter adapter;
    private String studentid;
    private String App_token;
    /**
     * Current page for load-more requests; loadMore increments it and failed load-more requests
     * set it back one.
     */
    private int page = 1;
    /**
     * Reused buffer holding only the rows of the latest appended page; it is cleared before each
     * fill.
     */
    private ArrayList<FoodCardServiceBean.InfoBean> list;
    private String timedata, startdatas;
    private TextView tv1;
    private LoadingLayout mLoadingLayout;
    private RelativeLayout rl1;
    @Override
    public void widgetClick(View v) {
        // Receives clicks because setListener registers this activity on both views: setting
        // closes the screen, rl1 opens the date picker.
        switch (v.getId()){
            case R.id.setting:
                finish();
                break;
            case R.id.rl1:
                showDateDialog();
                break;
        }
    }
    private void showDateDialog() {
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);                    //不禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);                   //顶部有留白
        picker.setRangeStart(2016, 8, 29);          //日历显示范围起始
        picker.setRangeEnd(2111, 1, 11);            //日历显示范围结束
        // Starts on the date captured in initView or onReLoad, not on the last picked date.
        picker.setSelectedItem(year, month, day);   //日历默认显示时间
        picker.setWeightEnable(true);

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {

                datas = year + "-" + month + "-" + day;
                // The text is parsed with the "yyyy-MM-dd" pattern into a timestamp string that
                // becomes the last_time filter for this and later page requests.
                timedata = DateUtils.date2TimeStamp(datas, "yyyy-MM-dd");
                Mystartdata = timedata;
                // Resets paging so the next scroll-triggered load asks for page 2 of the new
                // date's results.
                page = 1;
                Login(Mystartdata, page);
            }
        });
        // Keeps the dialog title showing the current selection while wheels scroll, combining the
        // moved wheel's value with the picker's other selected values.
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
        return R.layout.activity_foodcard;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        list = new ArrayList<>();
        // Credentials come from shared preferences and default to empty strings when absent.
        studentid = perferncesUtils.getValue("studentid", "");
        App_token = perferncesUtils.getValue("App_token", "");
        setting = (RelativeLayout) findViewById(R.id.setting);
        rv = (LoadMoreListView) findViewById(R.id.rv);
        tv1 = (TextView) findViewById(R.id.tv1);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        tv1.setText("餐卡消费");
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        startdatas = year + "-" + month + "-" + day;
        // An empty last_time makes the first load unfiltered by date.
        Mystartdata = "";
        Login(Mystartdata, page);
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        rl1.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Loads the first page and replaces the list contents; the page argument is not sent, because
     * the request always carries page "1".
     */
    private void Login(String datas, final int page) {
        cateList = new ArrayList<FoodCardServiceBean.InfoBean>();
        footlist = new ArrayList<FoodCardServiceBean.InfoBean>();
        HashMap<String, String> params = new HashMap<>();
        params.put("stunoo", studentid);
        params.put("token", App_token);
        params.put("last_time", datas);
        params.put("page", "1");
        // Tagged with this activity and sent as a multipart POST with the four form fields.
        OkGo.<String>post("https://api.campus.example/api/records")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        FoodCardServiceBean meet = gson.fromJson(s, FoodCardServiceBean.class);
                        // Status "0" is success; other codes are handled in the branches below.
                        if (TextUtils.equals("0", meet.getStatus())) {
                            cateList = meet.getInfo();
                            if(cateList.size()>0){
                                rv.setVisibility(View.VISIBLE);


                            // Copies the rows into the fresh footlist, so the new adapter holds
                            // only this response.
                            for (int j = 0; j < cateList.size(); j++) {
                                footlist.add(cateList.get(j));
                            }
                            // A new adapter per call means a date change replaces the old rows
                            // instead of appending to them.
                            adapter = new WarterCardServiceAdapter(WaterCardServiceActivity.this, footlist);
                            rv.setAdapter(adapter);

                            adapter.notifyDataSetChanged();
                            mLoadingLayout.loadComplete();
                                // The load-more listener is attached only after a non-empty first
                                // page, so paging starts once there is data to extend.
                                rv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                                    @Override
                                    public void onloadMore() {
                                        loadMore();
                                    }
                                });
                            }else{
                                // A successful but empty result shows the layout's empty state
                                // instead of the list.
                                mLoadingLayout.showEmpty();
                            }


                        }else if (TextUtils.equals("2009", ""+meet.getStatus())) {
                            Toast.makeText(WaterCardServiceActivity.this,"登陆过期!",Toast.LENGTH_SHORT).show();
                            perferncesUtils.clearData();
                            startActivity(new Intent(WaterCardServiceActivity.this, LogingActivity.class));
                        }else if (TextUtils.equals("1001", ""+meet.getStatus())) {

                            // "1001" shows the failure view, whose retry leads to onReLoad.
                            mLoadingLayout.loadFailure();
                        }else{
                            // Any other status shows the server's message as a toast.
                            Toast.makeText(WaterCardServiceActivity.this,""+meet.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Transport or HTTP errors also show the failure view with its retry
                        // option.
                        mLoadingLayout.loadFailure();

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                });
    }

    private void loadMore() {

        // Incremented before the request; if page 2 fails, LoginLoadMore sets the counter back to
        // 1 so the next scroll asks for page 2 again.
        page++;
        LoginLoadMore(Mystartdata, page);


    }

    /**
     * Fetches one further page with the current date filter and appends it to the existing adapter
     * created by Login.
     */
    private void LoginLoadMore(String datas, final int page) {
        cateList = new ArrayList<FoodCardServiceBean.InfoBean>();
        footlist = new ArrayList<FoodCardServiceBean.InfoBean>();
        HashMap<String, String> params = new HashMap<>();
        params.put("stunoo", studentid);
        params.put("token", App_token);
        params.put("last_time", datas);
        // Unlike Login, this sends the requested page number.
        params.put("page", page + "");

        OkGo.<String>post("https://api.campus.example/api/records")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        FoodCardServiceBean meet = gson.fromJson(s, FoodCardServiceBean.class);
                        if (TextUtils.equals("0", meet.getStatus())) {
                            cateList = meet.getInfo();
                            if (cateList.size() > 0) {
                                // Cleared first so addData receives only this page's rows, not
                                // rows from earlier pages.
                                list.clear();
                                rv.setVisibility(View.VISIBLE);

                                for (int j = 0; j < cateList.size(); j++) {
                                    list.add(cateList.get(j));
                                }

                                if (list.size() > 0) {
                                    // Appends to the adapter's data, which relies on Login having
                                    // already created the adapter.
                                    adapter.addData(list);
                                    adapter.notifyDataSetChanged();
                                    rv.setLoadCompleted();
                                }
                            }
                            else {
                                // An empty page ends the loading indicator and tells the user
                                // there is no more data; the page counter is left unchanged here.
                                rv.setLoadCompleted();
                                Toast.makeText(WaterCardServiceActivity.this,"没有更多信息!",Toast.LENGTH_SHORT).show();
                            }

                        } else if (TextUtils.equals("2009", meet.getStatus())) {
                            Toast.makeText(WaterCardServiceActivity.this,"登陆过期!",Toast.LENGTH_SHORT).show();
                            perferncesUtils.clearData();
                            startActivity(new Intent(WaterCardServiceActivity.this, LogingActivity.class));
                            // Here the activity also closes itself after opening the login screen.
                            finish();
                        } else {
                            // The rollback uses the captured page argument, so with page 3 in
                            // flight the counter becomes 2 even if the field changed meanwhile.
                            WaterCardServiceActivity.this.page = page - 1;
                            rv.setLoadCompleted();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        WaterCardServiceActivity.this.page = page - 1;
                        // Error path also rolls the counter back and releases the list's loading
                        // state so another scroll can retry.
                        rv.setLoadCompleted();

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                });
    }

    @Override
    public void onReLoad() {
        studentid = perferncesUtils.getValue("studentid", "");
        App_token = perferncesUtils.getValue("App_token", "");
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        startdatas = year + "-" + month + "-" + day;
        Mystartdata = "";
        Login(Mystartdata, page);
    }
}
