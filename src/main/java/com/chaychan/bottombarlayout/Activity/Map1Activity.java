/*
 * Requests the first page of location records for the stored card number, from midnight of the
 * current day to now. It shows the first record's time and address, then geocodes that address to
 * place a marker. The flow runs in two asynchronous steps: the HTTP callback starts a
 * GeocodeSearch, and onGeocodeSearched later reads the saved locationAddress as the marker title.
 * Status 2009 clears stored data and opens LogingActivity, while other failures only change the
 * address text. The MapView needs each activity lifecycle call, which the overrides at the end
 * forward.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.FaPosition1Bean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 安全定位：取学生卡当天的定位记录（与历史轨迹相同的 /api/locrecord_lists），
 * 显示最近一条的时间和地址，并把该地址标在地图上
 */
public class Map1Activity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    private RelativeLayout setting;
    private TextView address;
    private MapView mMapView;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String App_token;
    private String card_num;
    /**
     * Set in the HTTP callback and read later in onGeocodeSearched as the marker title.
     */
    private String locationAddress;

    @Override
    public int bindLayout() {
        return R.layout.activity_safe_location;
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

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        card_num = perferncesUtils.getValue("card_num", "");
        setting = (RelativeLayout) findViewById(R.id.setting);
        address = (TextView) findViewById(R.id.address);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // The request starts here, once per creation of the page, and there is no retry.
        Logins();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
        }
    }

    //当天的定位记录，从当天0点到现在
    private void Logins() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        // The start is the current date with the time forced to 00:00:00, and the end is now to
        // the second. The range therefore covers only the current day so far.
        String Start_Time = new SimpleDateFormat("yyyy-MM-dd").format(now) + " 00:00:00";
        String End_Time = df.format(now);
        // Only page 1 is requested, and only its first entry is used below.
        PostRequest request = OkGo.post("https://api.track-service.example/api/locrecord_lists")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("tnumber", card_num)
                .params("stime", Start_Time)
                .params("etime", End_Time)
                .params("pagecur", 1)
                .params("datatype", 0)
                .tag(this)
                .isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    FaPosition1Bean bean = gson.fromJson(s, FaPosition1Bean.class);
                    // Status is concatenated to a string so it compares as text. A status "0" with
                    // no entries falls through to the no-information text.
                    if (TextUtils.equals("0", "" + bean.getStatus()) && bean.getInfo() != null && bean.getInfo().size() > 0) {
                        FaPosition1Bean.InfoBean last = bean.getInfo().get(0);
                        locationAddress = last.getAddress();
                        address.setText("定位时间:" + last.getCreated_time() + "\n位置:" + locationAddress);
                        if (!TextUtils.isEmpty(locationAddress)) {
                            // Geocoding is skipped when the record has no address, so only the
                            // text is shown and no marker is placed.
                            geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(locationAddress, ""));
                        }
                    } else if (TextUtils.equals("2009", "" + bean.getStatus())) {
                        perferncesUtils.clearData();
                        startActivity(new Intent(Map1Activity.this, LogingActivity.class));
                        finish();
                    } else {
                        address.setText("暂无定位信息");
                    }
                } catch (Exception e) {
                    // Catches parse failures and a null bean alike, and shows the same
                    // no-information text.
                    e.printStackTrace();
                    address.setText("暂无定位信息");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network error leaves the map empty and shows a connection message instead of
                // an address.
                address.setText("无法连接");
            }
        });
    }

    /**
     * Required by OnGeocodeSearchListener, but only forward geocoding is used here.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    //把定位地址标到地图上
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Acts only when rCode is 1000 and at least one match came back. Otherwise the map stays
        // unchanged while the text still shows the address.
        if (rCode == 1000 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                && geocodeResult.getGeocodeAddressList().size() > 0) {
            // Only the first match is used.
            GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
            LatLonPoint point = geocodeAddress.getLatLonPoint();
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            aMap.addMarker(new MarkerOptions().position(latLng).title(locationAddress));
            // The camera is centred first and then zoomed to level 16 as a separate update.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override forwards to the MapView after calling super.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
