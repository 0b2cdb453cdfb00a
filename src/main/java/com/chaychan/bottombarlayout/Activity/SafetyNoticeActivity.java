/*
 * Shows a paged list of safety notices for one student, fetched by POST with the student id and
 * token kept in shared preferences. On start it reads those credentials, lets an opened
 * notification replace the student id, and loads page 1 with an empty last_time filter. Picking a
 * date turns it into a timestamp, resets the page to 1 and reloads the whole list. Scrolling to
 * the end raises the shared page counter and appends the next page through the adapter. Status
 * "2009" from the server clears stored data and opens the login screen.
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

import com.chaychan.bottombarlayout.Adapter.SafeNoticeAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.SafetyNoticeBean;
import com.chaychan.bottombarlayout.Man;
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

import org.json.JSONObject;

import tech.michaelx.loadinglibrary.LoadingLayout;

public class SafetyNoticeActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener {
    private RelativeLayout rl1, setting;
    private TextView tv5;
    private LoadMoreListView rv;
    private SafeNoticeAdapter adapter;
    private LoadingLayout mLoadingLayout;
    private Gson gson;
    /**
     * cateList holds the items of the latest response; footlist is the list handed to a new
     * adapter on a first-page load; list is a reusable buffer for the items of one appended page.
     */
    private List<SafetyNoticeBean.InfoBean> cateList,footlist;
    private ArrayList<SafetyNoticeBean.InfoBean> list;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Mystartdata is the last_time value sent with every request: empty until a date is picked,
     * then the timestamp string made by DateUtils.
     */
    private String studentid, App_token,datas,startdata;
    private String timedata,stunoo,Mystartdata,myValue;
    /**
     * One-based page number shared by the first load and load-more; loadMore raises it before
     * requesting and a failed load-more lowers it again.
     */
    private int page = 1;
    private static final String KEY_EXTRAS = "n_extras";//通知栏参数
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";// 标识属于哪个通道的内容
    private static final String KEY_MSGID = "msg_id";//消息id
    private static final String KEY_TITLE = "title";//标题
    private static final String KEY_CONTENT = "content";//内容
    /**
     * Date preselected in the picker; month is one-based because Calendar months start at 0 and
     * get 1 added.
     */
    private int year,month,day;
    private Calendar calendar;//日历

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_safetynotice;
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
        gson = new Gson();
        list = new ArrayList<>();
        perferncesUtils = new SharedPreferencesUtil(this);
        studentid = perferncesUtils.getValue("studentid", "");
        App_token = perferncesUtils.getValue("App_token", "");

        setting = (RelativeLayout) findViewById(R.id.setting);
        tv5 = (TextView) findViewById(R.id.tv5);
        rv = (LoadMoreListView) findViewById(R.id.rv);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        tv5.setText("平安通知");

        calendar = Calendar.getInstance();//获取日历
        year = calendar.get(Calendar.YEAR);//获取年
        month = calendar.get(Calendar.MONTH) + 1;//获取月
        day = calendar.get(Calendar.DATE);//获取日
        // Built without zero padding, so single-digit months and days stay one character long.
        startdata=year+"-"+month+"-"+day;
        Mystartdata="";

        //极光Notification参数
        handleOpenClick();//自定义Notification信息
        // With no stored or notification student id, no request is sent.
        if (!studentid.equals("")) {
            Login(Mystartdata,page);
        }
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        rl1.setOnClickListener(this);//点击日期
        mLoadingLayout.setOnRetryLoadListener(this);
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                // myValue is non-empty only when the activity was opened from a notification whose
                // extras carry a non-empty type; then back opens Man before closing, otherwise it
                // just closes.
                if (TextUtils.isEmpty(myValue)) {
                    finish();
                } else {
                    startActivity(new Intent(this, Man.class));
                    finish();
                }
                break;
            case R.id.rl1:
                showDateDialog();
                break;
        }
    }

    /**
     * Looks for the notification payload first in the intent's data URI, then in the
     * "JMessageExtra" extra. It parses the payload as JSON, parses the string under n_extras as a
     * second JSON object, puts its type into myValue and uses its stunoo as studentid when
     * non-empty; any parse failure is only logged and leaves the fields unchanged.
     */
    private void handleOpenClick() {
        Log.d("JP______", "用户点击打开了通知");
        String content = null;
        if (getIntent().getData() != null) {
             content = getIntent().getData().toString();
        }
        //获取自定义Notification消息内容
        if (TextUtils.isEmpty(content) && null != getIntent().getExtras()) {
            content = getIntent().getExtras().getString("JMessageExtra");
        }
        Log.w("GZM_Log1", "msg content is " + content);
        // 根据附加字段的key来解析由服务器所传入的数据
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            String extras = jsonObject.optString(KEY_EXTRAS);//拿到n_extras里面的内容
            Log.w("GZM_Log1", extras.toString());
            // When n_extras is absent, optString yields an empty string, this constructor throws
            // and control goes to the catch.
            JSONObject jsonObject1 = new JSONObject(extras);
            myValue=jsonObject1.optString("type");
            stunoo=jsonObject1.optString("stunoo");
            if(!TextUtils.isEmpty(stunoo)){
                studentid=stunoo;
            }
                Log.w("GZM_Log1",studentid);
        } catch (Exception e) {
            Log.w("GZM_Log1", "parse notification error");
        }
    }

    /*
       * 数据
       * */
    private void Login(String lastTime,int page) {
        // First-page load: the lists are made fresh here so a reload never keeps items from an
        // earlier query. Parameters are stunoo, token, page and last_time.
        cateList = new ArrayList<>();
        footlist = new ArrayList<>();

        final HashMap<String, String> params = new HashMap<>();
        params.put("stunoo", studentid);
        params.put("token", App_token);
        params.put("page", page+"");
        params.put("last_time", lastTime);


        // Tagged with this activity so OkGo can cancel it by that tag; all parameters go as
        // multipart form fields.
        PostRequest request = OkGo.post("http://api.safety-notice.example/api/panmessage")
                .tag(this)
                .params(params)
                .isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                SafetyNoticeBean bean = gson.fromJson(s, SafetyNoticeBean.class);
                Log.v("LoadData", "" + s);
                if (TextUtils.equals("0", bean.getStatus())) {
                    // A successful status with no items shows the empty view and a "no information
                    // for this period" toast.
                    if ((bean.getInfo().size())>0){
                        cateList =bean.getInfo();
                        if ((cateList.size())>0){
                            rv.setVisibility(View.VISIBLE);
                            for (int i=0;i<cateList.size();i++){
                                footlist.add(cateList.get(i));
                            }
                            // A new adapter is built on each first-page load, so a new date
                            // replaces the whole list instead of appending, and the load-more
                            // listener is bound again each time.
                            adapter=new SafeNoticeAdapter(SafetyNoticeActivity.this,footlist);
                            rv.setAdapter(adapter);
                            rv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                                @Override
                                public void onloadMore() {
                                    loadMore();
                                }
                            });
                            adapter.notifyDataSetChanged();
                            mLoadingLayout.loadComplete();
                        }else {
                            mLoadingLayout.showEmpty();
                        }
                    }else {
                        mLoadingLayout.showEmpty();
                        Toast.makeText(SafetyNoticeActivity.this,"该时间段无信息！",Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.equals("2009", bean.getStatus())) {
                    Toast.makeText(SafetyNoticeActivity.this, "登陆过期，请重新登陆!", Toast.LENGTH_SHORT).show();
                    perferncesUtils.clearData();
                    Intent intent = new Intent(SafetyNoticeActivity.this, LogingActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    mLoadingLayout.loadFailure();
                    Toast.makeText(SafetyNoticeActivity.this, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mLoadingLayout.loadFailure();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                //这里回调上传进度(该回调在主线程,可以直接更新ui)
            }

        });
    }

    /*
         *加载
         * */
    private void LoginLoadMore(String lastTime, int page) {
        // Load-more request with the same parameters as Login for a later page; it appends to the
        // existing adapter, so a first-page load must already have succeeded.
        final HashMap<String, String> params = new HashMap<>();
        params.put("stunoo", studentid);
        params.put("token", App_token);
        params.put("page", page+"");
        params.put("last_time", lastTime);

        PostRequest request = OkGo.post("http://api.safety-notice.example/api/panmessage")
                .tag(this)
                .params(params)
                .isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                SafetyNoticeBean bean = gson.fromJson(s, SafetyNoticeBean.class);
                // Status "2009" is handled the same way as on the first load.
                if (TextUtils.equals("0", bean.getStatus()) || TextUtils.equals("2009", bean.getStatus())) {
                    if (TextUtils.equals("2009", bean.getStatus())){
                        Toast.makeText(SafetyNoticeActivity.this, "登陆过期，请重新登陆!", Toast.LENGTH_SHORT).show();
                        perferncesUtils.clearData();
                        Intent intent = new Intent(SafetyNoticeActivity.this, LogingActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        if ((bean.getInfo().size())>0){
                            cateList =bean.getInfo();
                            if ((cateList.size())>0){
                                // The buffer is cleared and refilled so addData receives only this
                                // page's items; for example, a page of 10 items passes exactly 10
                                // to the adapter.
                                list.clear();
                                for (int i=0;i<cateList.size();i++){
                                    list.add(cateList.get(i));
                                }
                                if ((list.size())>0){
                                    adapter.addData(list);
                                    adapter.notifyDataSetChanged();
                                    rv.setLoadCompleted();
                                }
                            }else {
                                rv.setLoadCompleted();
                                Toast.makeText(SafetyNoticeActivity.this,"没有更多信息!",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // An empty page ends the footer's loading state and tells the user
                            // there is nothing more.
                            rv.setLoadCompleted();
                            Toast.makeText(SafetyNoticeActivity.this,"没有更多信息!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Stepping the page back makes the next scroll ask for the same page again: if
                // page 3 fails, page returns to 2 and the next loadMore requests 3.
                SafetyNoticeActivity.this.page--;
                rv.setLoadCompleted();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                //这里回调上传进度(该回调在主线程,可以直接更新ui)
            }

        });
    }

    private void loadMore() {
        // Raised before the request, so the first scroll after a page-1 load asks for page 2.
        page = page + 1;
        LoginLoadMore(Mystartdata,page);
    }
    //滚轮
    private void showDateDialog() {
        // Date wheel dialog; a confirmed pick becomes the last_time filter and reloads from page
        // 1.
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);//开启循环滚动功能
        picker.setWheelModeEnable(true);//滚动方式
        picker.setTopPadding(15);// 顶部补间
        // Only dates between these bounds can be picked; the preselected date is today's, or the
        // last one picked.
        picker.setRangeStart(2016, 8, 29);// 起始日期
        picker.setRangeEnd(2111, 1, 11);// 结束日期
        picker.setSelectedItem(year, month, day);
        picker.setWeightEnable(true);//权重
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked values are kept so the next dialog opens on them.
                SafetyNoticeActivity.this.year = Integer.parseInt(year);
                SafetyNoticeActivity.this.month = Integer.parseInt(month);
                SafetyNoticeActivity.this.day = Integer.parseInt(day);
                datas=year + "-" + month + "-" + day;
                // The picked date string is converted to a timestamp string that is used as
                // last_time for this load and for later load-more requests.
                timedata = DateUtils.date2TimeStamp(datas, "yyyy-MM-dd");
                Mystartdata=timedata;
                Log.v("Data",""+timedata);
                // Starting again at page 1 gives a fresh paged query for the new date.
                page = 1;
                Login(Mystartdata,page);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel listener rebuilds the title from the wheel that moved plus the
                // current selections of the other two, so the title follows the scroll before
                // confirmation.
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
    public void onReLoad() {
        // Retry from the failure view reads the credentials again, which replaces a student id
        // taken from a notification with the stored one, and clears the date filter; page keeps
        // its current value.
        studentid = perferncesUtils.getValue("studentid", "");
        App_token = perferncesUtils.getValue("App_token", "");

        year = calendar.get(Calendar.YEAR);//获取年
        month = calendar.get(Calendar.MONTH) + 1;//获取月
        day = calendar.get(Calendar.DATE);//获取日
        startdata=year+"-"+month+"-"+day;
        Mystartdata="";

        if (!studentid.equals("")) {
            Login(Mystartdata,page);
        }
    }
}
