/*
 * Shows a student's meal card spending records from the records endpoint in a paged
 * LoadMoreListView, with a date picker that sets a last_time filter. initView reads the token and
 * student id, lets handleOpenClick replace the id from a push notification, and loads the first
 * page through Login with an empty filter. Login builds a fresh WarterCardServiceAdapter and
 * attaches the load-more listener; scrolling then calls loadMore and LoginLoadMore, which append
 * the next page to that adapter. The page counter and Mystartdata are shared by both paths, so a
 * new date resets page to 1 and later pages keep the same filter. LoadingLayout shows empty and
 * failure states and, as the registered retry listener, leads to onReLoad.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.picker.DatePicker;

import com.chaychan.bottombarlayout.Adapter.WarterCardServiceAdapter;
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 *
 *  饭卡消费
 */
public class FoodCardsServiceActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener {

    private RelativeLayout setting,rl1;
    private Calendar calendar;
    /**
     * Today's date with a 1-based month, set in initView and onReLoad and used as the picker's
     * initial selection.
     */
    private int year, month, day;
    private String datas = "";
    private LoadMoreListView rv;
    private WarterCardServiceAdapter adapter;
    private List<FoodCardServiceBean.InfoBean> cateList;
    private List<FoodCardServiceBean.InfoBean> footlist;
    private TextView tv1;
    private Gson gson;
    /**
     * footlist gathers the first page for a new adapter, while list is reused by LoginLoadMore to
     * carry each further page into adapter.addData.
     */
    private ArrayList<FoodCardServiceBean.InfoBean> list;
    private String App_token;
    private String studentid;
    private SharedPreferencesUtil perferncesUtils;
    private String Mystartdatas;
    /**
     * datas is the picked year-month-day text and timedata its timestamp from DateUtils.
     * Mystartdata is the last_time value sent by both Login and LoginLoadMore; when it is empty,
     * an empty last_time is posted.
     */
    private String Mystartdata,timedata,startdatas;
    /**
     * Number of the page last requested; see loadMore for how it rises and falls.
     */
    private int page = 1;
    /**
     * Filled only from a notification: myValue is its type, which changes the back button, and
     * stunoo is a student id that replaces studentid.
     */
    private String myValue,stunoo;
    private LoadingLayout mLoadingLayout;
    private static final String KEY_TITLE = "title";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_CONTENT = "content";
    /**
     * Key of the notification field whose value is itself a JSON string holding type and stunoo.
     */
    private static final String KEY_EXTRAS = "n_extras";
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
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                // A non-empty type means the screen was opened from a notification; then Man is
                // started before finishing instead of only closing. org.json's optString gives ""
                // for a missing key, so a notification without a type also just finishes.
                if (TextUtils.isEmpty(myValue)) {
                    finish();
                }else {
                    Intent in = new Intent(FoodCardsServiceActivity.this, Man.class);
                    startActivity(in);
                    finish();
                }
                break;
            case R.id.rl1:
                showDateDialog();
                break;
        }
    }

    private void showDateDialog() {
        DatePicker picker = new DatePicker(FoodCardsServiceActivity.this);
        picker.setCanLoop(true);//开启循环滚动
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2016, 8, 29);//开始日期
        picker.setRangeEnd(2111, 1, 11);//结束日期
        // Always starts on today's date from initView, not on the last pick, because
        // onDatePicked's parameters shadow the year, month and day fields and leave them
        // unchanged.
        picker.setSelectedItem(year, month, day);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked parts are joined as year-month-day and parsed with the pattern
                // yyyy-MM-dd into a timestamp string. Storing it in Mystartdata keeps load-more
                // pages on the same filter, and page returns to 1 because a new date starts a new
                // list.
                datas = year + "-" + month + "-" + day;
                timedata = DateUtils.date2TimeStamp(datas, "yyyy-MM-dd");
                Mystartdata = timedata;
                page = 1;
                Login(Mystartdata,page);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel callback rebuilds the title from the wheel just moved plus the
                // picker's current values for the other two, so the title shows the date that
                // would be picked.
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
    protected void initView(View mView, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        list = new ArrayList<>();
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
        // The first load after opening posts an empty last_time.
        Mystartdata = "";
        //接受推送进入
        handleOpenClick();
        Login(Mystartdata,page);
    }
    /**
     * Reads a push payload from the intent's data URI or, if that is empty, from the JMessageExtra
     * extra; with no payload it returns and myValue stays null. The payload's n_extras string is
     * parsed as a second JSON object to get type and stunoo; a parse failure is only logged and
     * keeps the stored studentid.
     */
    private void handleOpenClick() {
        Log.d("JP______", "用户点击打开了通知");
        //获取自定义消息内容
        String myMessage = null;
        if (getIntent().getData() != null) {
            myMessage = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(myMessage) && getIntent().getExtras() != null) {
            myMessage = getIntent().getExtras().getString("JMessageExtra");
        }
        Log.w("GZM_Log", "msg content is " + myMessage);
        if (TextUtils.isEmpty(myMessage)) {
            return;
        }


        try {
            JSONObject obj = new JSONObject(myMessage);
            String n_extras = obj.optString(KEY_EXTRAS);
            Log.w("GZM_Log", n_extras.toString());
            JSONObject json = new JSONObject(n_extras);
            myValue = json.optString("type");
            stunoo = json.optString("stunoo");
            // An empty stunoo keeps the id read from preferences.
            if (!TextUtils.isEmpty(stunoo)){
                studentid = stunoo;
            }
            Log.w("GZM_Log", studentid);
        } catch (Exception e) {
            Log.w("GZM_Log", "parse notification error");
        }
    }
    @Override
    protected void HuaWeiVirtualButton() {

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
     * Loads the first page for timedatas. The request always posts page "1", with the student id
     * and token in the form body, and each call starts with new cateList and footlist so earlier
     * results are dropped.
     */
    private void Login(String timedatas,int pagesize) {
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        HashMap params = new HashMap();

        params.put("stunoo", studentid);
        params.put("token", App_token);
        params.put("last_time", timedatas);
        params.put("page", "1");
        OkGo.<String>post("https://api.campus.example/api/records")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        FoodCardServiceBean result = gson.fromJson(s, FoodCardServiceBean.class);
                        if (TextUtils.equals("0", result.getStatus())) {
                            cateList = result.getInfo();
                            // A non-empty page is copied into footlist and shown through a new
                            // adapter, replacing any list from an earlier date; an empty page
                            // hides the list and shows the empty view.
                            if (cateList.size() > 0) {
                                rv.setVisibility(View.VISIBLE);
                                for (int i = 0; i < cateList.size(); i++) {
                                    footlist.add(cateList.get(i));
                                }
                                adapter = new WarterCardServiceAdapter(FoodCardsServiceActivity.this, footlist);
                                rv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                mLoadingLayout.loadComplete();
                            } else {
                                footlist.clear();
                                cateList.clear();
                                rv.setVisibility(View.GONE);
                                mLoadingLayout.showEmpty();
                            }

                            // The load-more listener is set only after a status "0" reply, so
                            // scrolling can ask for more only after a first-page request has
                            // succeeded.
                            rv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                                @Override
                                public void onloadMore() {
                                    FoodCardsServiceActivity.this.loadMore();
                                }
                            });

                        } else if (TextUtils.equals("2009", "" + result.getStatus())) {
                            // Status "2009" is handled as an expired login: stored preferences are
                            // cleared and the login screen is opened.
                            Toast.makeText(FoodCardsServiceActivity.this, "登陆过期!", Toast.LENGTH_SHORT).show();
                            perferncesUtils.clearData();
                            startActivity(new Intent(FoodCardsServiceActivity.this, LogingActivity.class));
                        } else if (TextUtils.equals("1001","" + result.getStatus())){
                            // Status "1001" shows the failure view, whose retry leads to onReLoad;
                            // any other status only shows the server msg.
                            mLoadingLayout.loadFailure();
                        } else {
                            Toast.makeText(FoodCardsServiceActivity.this, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network error also shows the failure view with its retry.
                        mLoadingLayout.loadFailure();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Raises page before the request, and LoginLoadMore lowers it again on failure. Example: page
     * 1 is shown, a scroll asks for 2, the server fails, page returns to 1, and the next scroll
     * asks for 2 again.
     */
    private void loadMore() {
        page++;
        LoginLoadMore(Mystartdata,page);
    }

    /**
     * Fetches page pagesize for the same timedata and appends it to the adapter built by Login,
     * keeping the rows already shown.
     */
    private void LoginLoadMore(String timedata,int pagesize) {
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();
        HashMap params = new HashMap();

        params.put("stunoo", studentid);
        params.put("token", App_token);
        params.put("last_time", timedata);
        params.put("page", pagesize+"");
        OkGo.<String>post("https://api.campus.example/api/records")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        FoodCardServiceBean result = gson.fromJson(s, FoodCardServiceBean.class);
                        if (TextUtils.equals("0", result.getStatus())) {
                            cateList = result.getInfo();

                            // An empty page shows a "no more" toast and resets the footer; page
                            // keeps the empty page's number.
                            if (cateList.size() > 0) {
                                // Cleared first so that addData receives only this page's rows and
                                // not earlier ones.
                                list.clear();
                                rv.setVisibility(View.VISIBLE);
                                for (int i = 0; i < cateList.size(); i++) {
                                    list.add(cateList.get(i));
                                }
                                if (list.size()>0) {
                                    adapter.addData(list);
                                    adapter.notifyDataSetChanged();
                                    rv.setLoadCompleted();

                                }
                            } else {
                                rv.setLoadCompleted();

                                Toast.makeText(FoodCardsServiceActivity.this,"没有更多信息!",Toast.LENGTH_SHORT).show();
                            }

                        } else if ((TextUtils.equals("2009", result.getStatus()))) {
                            // Expired login: preferences are cleared, the login screen is opened
                            // and this screen is finished.
                            Toast.makeText(FoodCardsServiceActivity.this ,"登陆过期!",Toast.LENGTH_SHORT).show();
                            perferncesUtils.clearData();
                            startActivity(new Intent(FoodCardsServiceActivity.this,LogingActivity.class));
                            FoodCardsServiceActivity.this.finish();
                        } else {
                            // Any other status rolls page back, so the same page is requested next
                            // time.
                            FoodCardsServiceActivity.this.page--;
                            rv.setLoadCompleted();
                        }

                    }




                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network errors roll page back in the same way.
                        FoodCardsServiceActivity.this.page--;
                        rv.setLoadCompleted();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    /**
     * Retry from the loading layout. It rereads the token and student id from preferences, so an
     * id taken from a notification gives way to the stored one, and it clears the date filter
     * before loading the first page again.
     */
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
        Login(Mystartdata,page);
    }
}
