/*
 * Loads the list of monitoring devices for the stored school and shows them in a vertical
 * RecyclerView. initView reads the school id from preferences, sets up the list and starts the
 * request in SendImages. The JSON response is parsed with Gson, and its code field picks one of
 * three outcomes: show the devices, go to the login screen, or go to login with a toast. Tapping a
 * device that has channels and is online opens VideoSurveillanceActivity, passing the device id
 * and the name and id of its first channel.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.HangAirAdapter2;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.VideoPlayListBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.CustomVideoView;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VideoPlayListActivity extends BaseActivity {
    private RelativeLayout setting;
    private Gson gson;
    /**
     * Holds the data list from the last successful response; it is replaced by meet.getData() on
     * each reply, so the initial empty list only matters before the first reply.
     */
    private List<VideoPlayListBean.DataBean> cateList = new ArrayList<>();
    private SharedPreferencesUtil perferncesUtils;
    /**
     * The list given to the adapter. It is cleared before each refill so entries from an earlier
     * response do not pile up.
     */
    private List<VideoPlayListBean.DataBean> footlist = new ArrayList<>();
    /**
     * Both are read from preferences in initView and default to ""; only schoolid is used by the
     * shown code.
     */
    private String schoolid, App_token;
    private RecyclerView rv;
    private CustomVideoView wv;


    @Override
    public void widgetClick(View v) {
        // Only the setting view is registered with this click handler (in setListener), so this
        // switch has a single case.
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_videoplay;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // gson and schoolid must be set before SendImages runs, because the request URL uses
        // schoolid and the callback parses with gson.
        gson = new Gson();
        rv = (RecyclerView) findViewById(R.id.rv);
        perferncesUtils = new SharedPreferencesUtil(VideoPlayListActivity.this);
        schoolid = perferncesUtils.getValue("schoolid", "");
        App_token = perferncesUtils.getValue("App_token", "");
        setting = (RelativeLayout) findViewById(R.id.setting);
        LinearLayoutManager ms = new LinearLayoutManager(this);//默认垂直
        rv.setLayoutManager(ms);
        SendImages();
    }


    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }


    @Override
    public void setListener() {
        setting.setOnClickListener(this);
    }


    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void SendImages() {
        // The request path ends with the school id; with an empty stored id the path simply ends
        // in "devices/". The tag lets pending requests for this activity be cancelled as a group.
        OkGo.<String>get("http://203.0.113.1:10004/api/devices/" + schoolid)// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String meetBean, Call call, Response response) {
                        Log.v("GZM_image", meetBean);
                        final VideoPlayListBean meet = gson.fromJson(meetBean, VideoPlayListBean.class);
                        // Concatenating with "" turns the code into a string before comparing, so
                        // a code of 0 becomes "0" and matches.
                        if (TextUtils.equals("0", meet.getCode() + "")) {
                            cateList.clear();
                            footlist.clear();
                            cateList = meet.getData();
                            if (cateList.size() > 0) {
                                // Copies the items one by one into footlist, so the adapter keeps
                                // its own list separate from cateList.
                                for (int i = 0; i < cateList.size(); i++) {
                                    footlist.add(cateList.get(i));
                                }
                                final HangAirAdapter2 adapters = new HangAirAdapter2(VideoPlayListActivity.this, footlist);
                                // With stable ids on, the adapter is expected to return a fixed id
                                // for each item.
                                adapters.setHasStableIds(true);
                                adapters.notifyDataSetChanged();
                                rv.setAdapter(adapters);
                                adapters.setOnItemClickListener(new HangAirAdapter2.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onClick(View view, HangAirAdapter2.ViewName viewName, int position) {
                                        // The position indexes meet's data directly; this works
                                        // because footlist was filled from that list in the same
                                        // order. Devices with no channels ignore the tap.
                                        if (meet.getData().get(position).getChannels().size() == 0) {
                                            return;
                                        }
                                        Intent it = new Intent(VideoPlayListActivity.this, VideoSurveillanceActivity.class);
                                        Bundle bd = new Bundle();
                                        // Only the first channel is passed on. Concatenating with
                                        // "" stores the text "null" if a field is null.
                                        bd.putString("DeviceId", meet.getData().get(position).getDeviceId() + "");
                                        bd.putString("Name", meet.getData().get(position).getChannels().get(0).getName() + "");
                                        bd.putString("MonitorID", meet.getData().get(position).getChannels().get(0).getChannelId() + "");
                                        it.putExtras(bd);
                                        // An online value of "0" shows a toast and does not start
                                        // the next screen.
                                        if (TextUtils.equals("0", meet.getData().get(position).getOnline() + "")) {
                                            Toast.makeText(VideoPlayListActivity.this, "设备已离线!", Toast.LENGTH_SHORT).show();
                                        } else {
                                            startActivity(it);
                                        }
                                    }
                                });
                            } else {
                                // An empty list detaches the adapter, so an earlier list is not
                                // left on screen.
                                rv.setAdapter(null);
                            }
                            // Item animations are turned off in both the empty and the non-empty
                            // case.
                            rv.setItemAnimator(null);
                        } else if (TextUtils.equals("2009", meet.getCode() + "")) {
                            // Clears all stored preferences, including the token and school id,
                            // then opens the login screen and closes this one.
                            perferncesUtils.clearData();
                            startActivity(new Intent(VideoPlayListActivity.this, LogingActivity.class));
                            finish();
                        } else if (TextUtils.equals("401", meet.getCode() + "")) {
                            perferncesUtils.clearData();
                            startActivity(new Intent(VideoPlayListActivity.this, LogingActivity.class));
                            Toast.makeText(VideoPlayListActivity.this, "登陆过期，请重新登陆!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On any request failure a fixed toast is shown and the current list stays
                        // as it was.
                        Toast.makeText(VideoPlayListActivity.this, "服务器异常，错误代码1005!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
