/*
 * Shows the fences stored for one card number as a list whose rows carry a street address, and
 * lets a row be deleted. Loading starts in initView and again in onResume: Logins posts the saved
 * token and card number, copies the returned fences into footlist and queues one reverse-geocode
 * query per fence. onRegeocodeSearched runs those queries one after another, appending each
 * address, and attaches AlarmListAdapter4 only when footlist and address have the same length. A
 * row click removes the row from both lists and calls DeleLogins, which reloads through Logins
 * when the server reports a status other than 0. Extras from an opened notification can replace
 * the school and student ids and decide where the setting button leads.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.addapp.pickers.picker.DatePicker;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chaychan.bottombarlayout.Adapter.AlarmListAdapter4;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.FaSecurityFenceDataBean;
import com.chaychan.bottombarlayout.Bean.FenceDelSecurityFenceDataBean;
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
 * One object serves as the retry target of the loading layout, the receiver of reverse-geocode
 * replies and the list's item listener; setListener wires these roles up.
 */
public class FaSecurityFenceListActivity extends BaseActivity  implements LoadingLayout.OnRetryLoadListener, GeocodeSearch.OnGeocodeSearchListener, AdapterView.OnItemClickListener {
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private RelativeLayout setting;
    /**
     * Holds the "type" read from notification extras by handleOpenClick; it stays null when the
     * activity was not opened from such a notification.
     */
    private String myValue;
    private ListView lv;
    private String userId;
    private String datas;
    private Gson gson;
    /**
     * Addresses in the same order as footlist; index n belongs to fence n, which is why both lists
     * are always changed together.
     */
    private List<String> address = new ArrayList<>();
    private AlarmListAdapter4 adapter;
    private String App_token;
    private String card_num;
    private LoadingLayout mLoadingLayout;
    private SharedPreferencesUtil perferncesUtils;
    private List<FaSecurityFenceDataBean.InfoBean> cateList;
    /**
     * Fences actually shown; cateList is the raw server list and is replaced on each load.
     */
    private List<FaSecurityFenceDataBean.InfoBean> footlist ;
    private String stunoo;
    private String school_id;
    private String sid;
    private String cid;
    private GeocodeSearch geocoderSearch;
    /**
     * Pending reverse-geocode queries, one per fence, consumed in order; the next one to run is
     * always at index address.size().
     */
    private List<RegeocodeQuery> queries = new ArrayList<>();
    private int year;
    private int month;
    private int day;
    /**
     * Start and end of the chosen day as whole seconds in text form, filled by GetStartorEndTime.
     */
    private String Start_Time;
    private String End_Time;
    private Date dayStart;
    private Date dayEnd;
    private Date StartTime;
    private String startdata;
    private Date StartTime_Data;
    private Date EndTime_Data;
    private ImageView time_choice;
    private Calendar calendar;
    private Date postion_date;
    private String Startstamp;
    private String EndStrstamp;
    @Override
    public int bindLayout() {
        return R.layout.activity_postionlist2;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Both lists are created before any request, because the success callbacks call clear() on
        // them and would throw on null.
        gson = new Gson();
        cateList = new ArrayList<FaSecurityFenceDataBean.InfoBean>();
        footlist = new ArrayList<FaSecurityFenceDataBean.InfoBean>();
        //用来保存数据
        perferncesUtils= new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token","");
        userId = perferncesUtils.getValue("userId","");
        sid = perferncesUtils.getValue("schoolid","");
        cid = perferncesUtils.getValue("studentid","");
        // card_num is read only here, so retries and resumes keep sending the value found at
        // creation.
        card_num= perferncesUtils.getValue("card_num","");
        setting=findViewById(R.id.setting);
        lv= findViewById(R.id.lv);
        time_choice= findViewById(R.id.time_choice);
        mLoadingLayout= findViewById(R.id.loading_layout);
        //下面是逆地址解析
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        //窗口不与输入法交互
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        calendar = Calendar.getInstance();
        postion_date = calendar.getTime();
        year = calendar.get(Calendar.YEAR);       //获取年
        // Calendar months count from zero, so one is added; the parts are not zero-padded, so
        // month 3 and day 5 give "-3-5", which the parser still accepts.
        month = 1 + calendar.get(Calendar.MONTH); //获取月份，0表示1月份
        day = calendar.get(Calendar.DAY_OF_MONTH);    //获取当前天数
        datas = year + "-" + month + "-" + day + " 00:00:00";
        GetStartorEndTime(datas);
        // The notification is parsed before the first load so that any ids it carries are already
        // in cid and sid.
        handleOpenClick();
        // A load starts here and another in onResume, which Android calls right after creation, so
        // two list requests can be in flight at once.
        Logins();

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored ids each time the screen returns, replacing any cid and sid that
        // handleOpenClick took from a notification.
        perferncesUtils= new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token","");
        userId = perferncesUtils.getValue("userId","");
        sid = perferncesUtils.getValue("schoolid","");
        cid = perferncesUtils.getValue("studentid","");
        Logins();
    }

    @Override
    public void initParms(Bundle parms) {

    }
    /**
     * Hides the soft keyboard for the window that owns the given view; it returns quietly when the
     * view or the input service is missing.
     */
    public static void hideInputManager(Context cxt, View v)
    {
        InputMethodManager imm = (InputMethodManager) cxt
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v == null || imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                // With no notification type the setting button just closes the screen; with one it
                // first opens Man, so a screen reached from a notification still leads somewhere.
                if (TextUtils.isEmpty(myValue)) {
                    finish();
                } else {
                    startActivity(new Intent(this,Man.class));
                    finish();
                }
                break;
            case R.id.time_choice:
                // Opens the settings screen without finishing this one, so onResume reloads the
                // list on return.
                startActivity(new Intent(this,FaSecurityFenceSettingActivity.class));
                break;
                default:
                break;
        }
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        mLoadingLayout.setOnRetryLoadListener(this);
        time_choice.setOnClickListener(this);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
    private void handleOpenClick() {
        Log.d("JP______", "用户点击打开了通知");
        // The payload is taken from the intent's URI first, and the "JMessageExtra" extra is read
        // only when the URI gave nothing.
        String jMessageExtras = null;
        if (getIntent().getData() != null) {
            //获取目标Activity指定的 URI
            jMessageExtras = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(jMessageExtras)) {
            //获取附加字段
            if (getIntent().getExtras() != null) {
                jMessageExtras = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        Log.w("GZM_Log", "msg content is " + jMessageExtras);
        if (TextUtils.isEmpty(jMessageExtras)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(jMessageExtras);
            // The "n_extras" value is itself JSON text and is parsed a second time; if the key is
            // missing, optString returns "" and parsing that throws, which the catch below only
            // logs.
            String extras = json.optString(KEY_EXTRAS);
            Log.w("GZM_Log", extras.toString());
            JSONObject extrasjson = new JSONObject(extras);
            myValue = extrasjson.optString("type");
            school_id =extrasjson.optString("school_id");
            stunoo =extrasjson.optString("stunoo");
            // Only a non-empty student number replaces both ids; otherwise the stored cid and sid
            // stay as they were.
            if (!TextUtils.isEmpty(stunoo)){
                cid = stunoo;
                sid = school_id;
            }
            Log.w("GZM_Log", cid);
        } catch (Exception e) {
            Log.w("GZM_Log", "parse notification error");
        }
    }

    private void Logins() {
        Map<String,String> param = new HashMap<>();
        // The request sends the saved token as a bearer header and the card number as "tnumber";
        // tagging it with this activity lets OkGo cancel it by tag.
        PostRequest request= ( (PostRequest)((PostRequest)((PostRequest) OkGo.post("https://api.school-app.example/api/fence_lists")
                .headers("Authorization","Bearer "+App_token))
                .headers("Accept","application/vnd.myapp.v2+json"))
                .params("tnumber",card_num))
                .tag(this);

        request = (PostRequest) request.params(param);
        // The empty map adds no fields; the body is sent as multipart form data.
        request = (PostRequest) request.isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    FaSecurityFenceDataBean results= gson.fromJson(s,FaSecurityFenceDataBean.class);
                    // An empty body gives a null result from Gson, so this check keeps results
                    // from being read; in that case the loading layout is left as it was.
                    if(TextUtils.equals("",s)||TextUtils.isEmpty(s)){

                    }else {
                        // Only status 0 fills the list; status 1001 and every other status show
                        // the empty view.
                        if(TextUtils.equals("0",results.getStatus()+"")){
                            // The lists are emptied before the new fences are copied in, so a
                            // reload or retry never adds to an old result; the addresses start a
                            // new list, as the shown rows still read the old one.
                            cateList.clear();
                            footlist.clear();
                            address = new ArrayList<>();
                            queries = new ArrayList<>();
                            cateList = results.getInfo();
                            // A null info list with status 0 leaves both the list and the loading
                            // layout unchanged.
                            if(cateList!=null) {

                                if(cateList.size()>0) {
                                    lv.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < cateList.size(); i++) {
                                        // One reverse-geocode lookup is queued per fence; they
                                        // run one at a time and the addresses arrive later in
                                        // onRegeocodeSearched, so the address list is still
                                        // empty when it is logged below.
                                        footlist.add(cateList.get(i));
                                        // Coordinates come as strings; a value that is not a
                                        // number throws here and ends in loadFailure in the catch
                                        // below.
                                        double lng = Double.valueOf(footlist.get(i).getLongitude());
                                        double lat = Double.valueOf(footlist.get(i).getLatitude());
                                        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                                        // Each lookup uses a 200 metre radius and marks the point
                                        // as GPS coordinates, so the geocoder converts them before
                                        // searching.
                                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.GPS);
                                        queries.add(query);
                                        if (i == 0) {
                                            // Only the first query starts now; each reply starts
                                            // the next one, so the lookups never overlap.
                                            geocoderSearch.getFromLocationAsyn(query);
                                        }
                                    }
                                    mLoadingLayout.loadComplete();
                                    Log.v("postion_data", address.toString());
                                }else{
                                    mLoadingLayout.showEmpty();
                                }
                           }


                        }else if (TextUtils.equals("1001",results.getStatus())) {
                            mLoadingLayout.showEmpty();
                        }else{
                            mLoadingLayout.showEmpty();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any failure while parsing or filling the list shows the failure view, from
                    // which onReLoad can retry.
                    mLoadingLayout.loadFailure();
                    Log.v("GZM_Exception",""+e);
                }
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mLoadingLayout.loadFailure();
            }

        });
    }

    private void DeleLogins(final String fax_id) {
        Map<String,String> param = new HashMap<>();
        // Same headers and multipart form as Logins, but sends the fence id as "fax_id" to the
        // delete endpoint.
        PostRequest request= ( (PostRequest)((PostRequest)((PostRequest) OkGo.post("https://api.school-app.example/api/fence_del")
                .headers("Authorization","Bearer "+App_token))
                .headers("Accept","application/vnd.myapp.v2+json"))
                .params("fax_id",fax_id))
                .tag(this);

        request = (PostRequest) request.params(param);
        request = (PostRequest) request.isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    FenceDelSecurityFenceDataBean results= gson.fromJson(s,FenceDelSecurityFenceDataBean.class);
                    // Any status other than 0 means the delete did not happen; after the message a
                    // reload through Logins puts back the row that was removed locally.
                    if(!TextUtils.isEmpty(s)&&!TextUtils.equals("0",results.getStatus()+"")){
                        // Status 1078 gets a fixed failure text; other statuses show the server's
                        // own message.
                        if(TextUtils.equals("1078",""+results.getStatus())){
                            Toast.makeText(FaSecurityFenceListActivity.this, "删除失败!", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(FaSecurityFenceListActivity.this, ""+results.getMsg().toString(), Toast.LENGTH_SHORT).show();
                        }
                        Logins();
                    }else if(TextUtils.equals("0",results.getStatus()+"")){
                        // On success only a toast is shown, because the row was already removed
                        // from the list before the request.
                        Toast.makeText(FaSecurityFenceListActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    mLoadingLayout.loadFailure();
                    Log.v("GZM_Exception",""+e);
                }
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mLoadingLayout.loadFailure();
            }

        });
    }

    @Override
    public void onReLoad() {
        // The retry re-reads the token, user id and school id, but not the student id or card
        // number, and then reloads.
        App_token = perferncesUtils.getValue("App_token","");
        userId = perferncesUtils.getValue("userId","");
        sid = perferncesUtils.getValue("schoolid","");
        Logins();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

        try {
            // Lookups run one at a time in footlist order; a reply that is not for the next queued
            // lookup belongs to an earlier load.
            if (address.size() >= queries.size() || (regeocodeResult != null && !queries.get(address.size()).equals(regeocodeResult.getRegeocodeQuery()))) {
                return;
            }
            // A missing result or address gives null here, which is stored as "", so one failed
            // lookup still advances the chain.
            String formatAddress = regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null ? null : regeocodeResult.getRegeocodeAddress().getFormatAddress();
            Log.v("DATAs__MAP", ""+formatAddress);
            address.add(formatAddress == null ? "" : formatAddress);
            // Chains the lookups: with three fences the first reply makes the address size 1 and
            // starts query 1, the second starts query 2, and the third starts none.
            if (address.size() < queries.size()) {
                geocoderSearch.getFromLocationAsyn(queries.get(address.size()));
            }

            // The list is attached only once every fence has an address, so the adapter always
            // gets two lists of equal length. A failed lookup adds an empty address.
            if (footlist.size()==address.size()) {
                // A new adapter is built on the same list objects, so later removals in the click
                // handler reach it through notifyDataSetChanged.
                adapter = new AlarmListAdapter4(FaSecurityFenceListActivity.this, footlist, address);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                mLoadingLayout.loadComplete();

                adapter.setOnItemClickListener(new AlarmListAdapter4.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onClick(View v, AlarmListAdapter4.ViewName viewName,final int position,int listSize) {
                        // The id is read before the row is removed, since position no longer
                        // points to that fence afterwards.
                        final String fax_id = footlist.get(position).getId();

                        // footlist and address lose the same index, keeping fence n and address n
                        // paired.
                        footlist.remove(position);
                        address.remove(position);
                        adapter.notifyDataSetChanged();
                        DeleLogins(fax_id);

                    }
                });

            }
        Log.v("address_i", address.toString());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private void showDateDialog() {
        // Builds a wheel date picker limited to a fixed range of years, preselected with today's
        // year, month and day from initView.
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);//不禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2016, 8, 29);//区间
        picker.setRangeEnd(2111, 1, 11);
        picker.setSelectedItem(year, month, day);
        picker.setWeightEnable(true);

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picker passes its parts as text; they are rebuilt into the same pattern
                // initView uses and turned into day bounds, without starting a new load.
                datas = year + "-" + month + "-" + day + " 00:00:00";
                GetStartorEndTime(datas);


            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel listener writes the title from the wheel just turned plus the
                // picker's current values for the other two parts.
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
     * Turns a "year-month-day 00:00:00" text into the start and end of that day through DateUtils
     * and keeps both as seconds; on a parse error every field keeps its old value.
     */
    private void GetStartorEndTime(String datas) {

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            postion_date = formatter.parse(datas);
            StartTime_Data = DateUtils.getStartOfDay(postion_date);
            String startdata = formatter.format(StartTime_Data);
            long timeStamp = System.currentTimeMillis()/1000;
            //将日期转化为秒级时间戳
            Start_Time = (StartTime_Data.getTime()/1000)+"";
            EndTime_Data =DateUtils.getEndOfDay(postion_date);
            End_Time =(EndTime_Data.getTime()/1000)+"";

            Log.v("EndTime","StartTime=="+ Start_Time+"EndTime_Data=="+End_Time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
