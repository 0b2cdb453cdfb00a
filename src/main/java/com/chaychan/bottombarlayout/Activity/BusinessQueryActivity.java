/*
 * Queries the server for which services the logged-in student has opened and shows the result as
 * six rows, each made of a "valid until" text, a status icon and a status label. initView reads
 * the student id and token from shared preferences, binds the views, records the current time and
 * calls Login. Login posts the query and, on status "0", fills every row by comparing each end
 * date with that recorded time. The loading layout shows success or failure, and onReLoad re-reads
 * the stored credentials and repeats the same request.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.BusinessQueryBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.chaychan.bottombarlayout.Utils.TimeUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 *
 * 页面说明：
 * 开通状态查询
 */

public class BusinessQueryActivity extends BaseActivity implements LoadingLayout.OnRetryLoadListener {

    /**
     * Gives access to the stored login data. initView and onReLoad read the student id and token
     * from it, and it is cleared when the server reports status "2009".
     */
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Student number read from preferences with an empty-string default. It is sent as the
     * "stunoo" form field.
     */
    private String studentid;

    /**
     * Rows 1, 2, 3, 4, 6 and 7 show "有效期至:" (valid until) followed by the end date. A row's text
     * is set only when that service is open, so an unopened row keeps the text from the layout.
     */
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv6;
    private TextView tv7;
    /**
     * Icon for each row, set to the open icon or the close icon. Expired services and unopened
     * services both get the close icon.
     */
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv6;
    private ImageView iv7;
    /**
     * Status label for each row: "已开通" (opened), "已过期" (expired) or "未开通" (not opened). Only the
     * expired and unopened cases also change its background, to the yellow drawable.
     */
    private TextView tvyw_1;
    private TextView tvyw_2;
    private TextView tvyw_3;
    private TextView tvyw_4;
    private TextView tvyw_6;
    private TextView tvyw_7;

    /**
     * Back control; widgetClick finishes the activity when it is clicked.
     */
    private RelativeLayout setting;
    private Gson gson;
    private SimpleDateFormat formats;
    /**
     * Current time as "yyyy-MM-dd HH:mm:ss", taken once in initView. onReLoad does not refresh it,
     * so every reload compares end dates with the moment the screen was set up.
     */
    private String dateCurrent;
    /**
     * Shows the loading, complete or failure state, and reports retry taps to onReLoad through
     * this activity.
     */
    private LoadingLayout mLoadingLayout;

    /**
     * Token read from preferences with an empty-string default and sent as the "token" form field.
     */
    private String App_token;
    @Override
    public int bindLayout() {
        return R.layout.activity_business_query;
    }

    @Override

    protected void HuaWeiVirtualButton() {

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
        // The setting view is the only view given this activity as its click listener, so other
        // ids need no handling here.
        if(v.getId() == R.id.setting){
            finish();
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Views must be bound here, before Login runs, because the response callback writes straight
     * into these fields.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        gson = new Gson();

        // The helper is kept in a field because onReLoad and the "2009" branch use it after setup.
        perferncesUtils = new SharedPreferencesUtil(BusinessQueryActivity.this);

        studentid = perferncesUtils.getValue("studentid","");
        App_token = perferncesUtils.getValue("App_token","");
        mLoadingLayout = (LoadingLayout) this.findViewById(R.id.loading_layout);

        tv1 = (TextView) this.findViewById(R.id.tv1);
        tv2 = (TextView) this.findViewById(R.id.tv2);
        tv3 = (TextView) this.findViewById(R.id.tv3);
        tv4 = (TextView) this.findViewById(R.id.tv4);
        tv6 = (TextView) this.findViewById(R.id.tv6);
        tv7 = (TextView) this.findViewById(R.id.tv7);
        iv1 = (ImageView) this.findViewById(R.id.iv1);
        iv2 = (ImageView) this.findViewById(R.id.iv2);
        iv3 = (ImageView) this.findViewById(R.id.iv3);
        iv4 = (ImageView) this.findViewById(R.id.iv4);
        iv6 = (ImageView) this.findViewById(R.id.iv6);
        iv7 = (ImageView) this.findViewById(R.id.iv7);

        tvyw_1 = (TextView) this.findViewById(R.id.tvyw_1);
        tvyw_2 = (TextView) this.findViewById(R.id.tvyw_2);
        tvyw_3 = (TextView) this.findViewById(R.id.tvyw_3);
        tvyw_4 = (TextView) this.findViewById(R.id.tvyw_4);
        tvyw_6 = (TextView) this.findViewById(R.id.tvyw_6);
        tvyw_7 = (TextView) this.findViewById(R.id.tvyw_7);

        setting = (RelativeLayout) this.findViewById(R.id.setting);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        dateCurrent = formatter.format(curDate);
        // The retry listener is registered before the first request, so a failure shown by that
        // request can already trigger onReLoad.
        mLoadingLayout.setOnRetryLoadListener(this);

        // Starts the first query at once; no cached data is shown before the response.
        Login(studentid);

    }

    /**
     * Despite its name, the method only posts the status query, tagged with this activity, and
     * handles the reply in the callback. It has three outcomes on success: status "0" fills the
     * rows and completes loading, "2009" sends the user to the login screen, and "1001" shows
     * failure. Any other status changes nothing on screen.
     */
    private void Login(String studentid) {
        HashMap<String,String> map = new HashMap<>();
        // The parameter, not the field, supplies the student number, while the token always comes
        // from the field.
        map.put("stunoo",studentid);
        map.put("token",App_token);
        // The request is sent as multipart form data with a versioned Accept header, and the
        // response body is delivered as a String.
        OkGo.<String>post("https://api.campus.example/api/querybusiness")
                .tag(this)
                .params(map)
                .isMultipart(true)
                .headers("Accept","application/vnd.myapp.v2+json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The JSON body is mapped onto BusinessQueryBean. Its status is a string,
                        // and each service has an integer open flag and an end-date string.
                        BusinessQueryBean con = gson.fromJson(s, BusinessQueryBean.class);
                        // TextUtils.equals compares by content and returns false for a null
                        // status, so a missing status falls through to the other branches.
                        if(TextUtils.equals("0",con.getStatus())){
                            int isjxopen =  con.getInfo().getIsjxopen();
                            String enddatejx =  con.getInfo().getEnddatejx();
                            int ispaopen =  con.getInfo().getIspaopen();
                            String enddatepa =  con.getInfo().getEnddatepa();
                            int isqqopen =  con.getInfo().getIsqqopen();
                            String enddateqq =  con.getInfo().getEnddateqq();
                            int isckopen =  con.getInfo().getIsckopen();
                            String enddateck =  con.getInfo().getEnddateck();
                            int isskopen =  con.getInfo().getIsskopen();
                            String enddatesk =  con.getInfo().getEnddatesk();
                            // Reads the same ck flag and end date a second time; they drive the
                            // second block that writes row 3.
                            int isckopen1 =  con.getInfo().getIsckopen();
                            String enddateck1 =  con.getInfo().getEnddateck();
                            int isdwopen =  con.getInfo().getIsdwopen();
                            String enddatedw =  con.getInfo().getEnddatedw();

                            // Each end date is compared with dateCurrent, and a result of 3 is
                            // taken to mean the service has expired. Any other result is shown as
                            // active.
                            int compare = TimeUtil.timeCompare(enddatejx,dateCurrent);
                            int compare2 = TimeUtil.timeCompare(enddateqq,dateCurrent);
                            int compare3 = TimeUtil.timeCompare(enddateck,dateCurrent);
                            int compare4 = TimeUtil.timeCompare(enddatepa,dateCurrent);
                            int compare5 = TimeUtil.timeCompare(enddatesk,dateCurrent);
                            int compare6 = TimeUtil.timeCompare(enddateck1,dateCurrent);
                            int compare7 = TimeUtil.timeCompare(enddatedw,dateCurrent);

                            // A flag of 1 means opened, and any other value means not opened. For
                            // example, isjxopen=1 with compare=3 gives the close icon, "已过期" and
                            // the date; isjxopen=1 with compare=0 gives the open icon and "已开通".
                            if(isjxopen==1){
                                if(compare==3){
                                    tv1.setText("有效期至:"+enddatejx);
                                    iv1.setBackgroundResource(R.mipmap.icon_business_query_close);
                                    tvyw_1.setText("已过期");
                                    tvyw_1.setBackgroundResource(R.drawable.backdrop_yellow_b);
                                }else {
                                    tv1.setText("有效期至:"+enddatejx);
                                    iv1.setBackgroundResource(R.mipmap.icon_business_query_open);
                                    tvyw_1.setText("已开通");
                                }

                            }else {

                                iv1.setBackgroundResource(R.mipmap.icon_business_query_close);
                                tvyw_1.setText("未开通");
                                tvyw_1.setBackgroundResource(R.drawable.backdrop_yellow_b);
                            }

                            // Row 2 shows the qq service, not pa; pa is shown in row 4.
                            if(isqqopen==1){
                                if(compare2==3){
                                    tv2.setText("有效期至:"+enddateqq);
                                    iv2.setBackgroundResource(R.mipmap.icon_business_query_close);
                                    tvyw_2.setText("已过期");
                                    tvyw_2.setBackgroundResource(R.drawable.backdrop_yellow_b);
                                }else {
                                    tv2.setText("有效期至:"+enddateqq);
                                    iv2.setBackgroundResource(R.mipmap.icon_business_query_open);
                                    tvyw_2.setText("已开通");
                                }
                            }else {
                                iv2.setBackgroundResource(R.mipmap.icon_business_query_close);
                                tvyw_2.setText("未开通");
                                tvyw_2.setBackgroundResource(R.drawable.backdrop_yellow_b);
                            }

                            // First pass over row 3 with the ck values. The block at isckopen1
                            // below sets the same views again from the same values.
                            if(isckopen==1){
                                if(compare3==3){
                                    tv3.setText("有效期至:"+enddateck);
                                    iv3.setBackgroundResource(R.mipmap.icon_business_query_close);
                                    tvyw_3.setText("已过期");
                                    tvyw_3.setBackgroundResource(R.drawable.backdrop_yellow_b);
                                }else {
                                    tv3.setText("有效期至:"+enddateck);
                                    iv3.setBackgroundResource(R.mipmap.icon_business_query_open);
                                    tvyw_3.setText("已开通");
                                }

                            }else {

                                iv3.setBackgroundResource(R.mipmap.icon_business_query_close);
                                tvyw_3.setText("未开通");
                                tvyw_3.setBackgroundResource(R.drawable.backdrop_yellow_b);
                            }

                            if(ispaopen==1){
                                if(compare4==3){
                                    tv4.setText("有效期至:"+enddatepa);
                                    iv4.setBackgroundResource(R.mipmap.icon_business_query_close);
                                    tvyw_4.setText("已过期");
                                    tvyw_4.setBackgroundResource(R.drawable.backdrop_yellow_b);
                                }else {
                                    tv4.setText("有效期至:"+enddatepa);
                                    iv4.setBackgroundResource(R.mipmap.icon_business_query_open);
                                    tvyw_4.setText("已开通");
                                }

                            }else {

                                iv4.setBackgroundResource(R.mipmap.icon_business_query_close);
                                tvyw_4.setText("未开通");
                                tvyw_4.setBackgroundResource(R.drawable.backdrop_yellow_b);
                            }

                            // Row 6 shows the sk service; the layout has no row 5.
                            if(isskopen==1){
                                if(compare5==3){
                                    tv6.setText("有效期至:"+enddatesk);
                                    iv6.setBackgroundResource(R.mipmap.icon_business_query_close);
                                    tvyw_6.setText("已过期");
                                    tvyw_6.setBackgroundResource(R.drawable.backdrop_yellow_b);
                                }else {
                                    tv6.setText("有效期至:"+enddatesk);
                                    iv6.setBackgroundResource(R.mipmap.icon_business_query_open);
                                    tvyw_6.setText("已开通");
                                }

                            }else {

                                iv6.setBackgroundResource(R.mipmap.icon_business_query_close);
                                tvyw_6.setText("未开通");
                                tvyw_6.setBackgroundResource(R.drawable.backdrop_yellow_b);
                            }
                            // Runs after the first ck block, so whatever it sets on tv3, iv3 and
                            // tvyw_3 is what stays on screen.
                            if(isckopen1==1){
                                if(compare6==3){
                                    tv3.setText("有效期至:"+enddateck1);
                                    iv3.setBackgroundResource(R.mipmap.icon_business_query_close);
                                    tvyw_3.setText("已过期");
                                    tvyw_3.setBackgroundResource(R.drawable.backdrop_yellow_b);
                                }else {
                                    tv3.setText("有效期至:"+enddateck1);
                                    iv3.setBackgroundResource(R.mipmap.icon_business_query_open);
                                    tvyw_3.setText("已开通");
                                }
                            }else {
                                iv3.setBackgroundResource(R.mipmap.icon_business_query_close);
                                tvyw_3.setText("未开通");
                                tvyw_3.setBackgroundResource(R.drawable.backdrop_yellow_b);
                            }

                            // Row 7 shows the dw service, following the same open, expired and
                            // not-opened rules.
                            if(isdwopen==1){
                                if(compare7==3){
                                    tv7.setText("有效期至:"+enddatedw);
                                    iv7.setBackgroundResource(R.mipmap.icon_business_query_close);
                                    tvyw_7.setText("已过期");
                                    tvyw_7.setBackgroundResource(R.drawable.backdrop_yellow_b);
                                }else {
                                    tv7.setText("有效期至:"+enddatedw);
                                    iv7.setBackgroundResource(R.mipmap.icon_business_query_open);
                                    tvyw_7.setText("已开通");
                                }

                            }else {

                                iv7.setBackgroundResource(R.mipmap.icon_business_query_close);
                                tvyw_7.setText("未开通");
                                tvyw_7.setBackgroundResource(R.drawable.backdrop_yellow_b);
                            }
                            // Hides the loading state only after every row is filled, and only for
                            // status "0".
                            mLoadingLayout.loadComplete();

                        }else if(TextUtils.equals("2009",con.getStatus()))
                        {
                            // Status "2009" wipes all stored preferences before opening the login
                            // screen, so onReLoad would read empty defaults afterwards.
                            perferncesUtils.clearData();
                            Toast.makeText(BusinessQueryActivity.this, "登陆过期!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(BusinessQueryActivity.this,LogingActivity.class));
                            // Finishing the activity removes this screen from the back stack, so
                            // pressing back on the login screen does not return here.
                            finish();
                        }else if(TextUtils.equals("1001",con.getStatus())){
                            // Status "1001" shows the failure view, whose retry calls onReLoad.
                            mLoadingLayout.loadFailure();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or parse errors reported by OkGo also show the failure view, so
                        // the user can retry.
                        mLoadingLayout.loadFailure();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float networkSpeed, long progress) {

                    }
                });

    }

    @Override
    public void setListener() {
        // Wires the back control to widgetClick, since this activity implements the click
        // handling.
        setting.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Retry handler for the loading layout. It reads the credentials again so that values changed
     * since setup are used, then repeats the request; dateCurrent stays unchanged.
     */
    @Override
    public void onReLoad() {
        studentid = perferncesUtils.getValue("studentid","");
        App_token = perferncesUtils.getValue("App_token","");
        Login(studentid);
    }
}
