/*
 * Lets a parent define a circular safety fence on an AMap map and submit it to a fence_add
 * endpoint. The fence name is typed first. Tapping the address row opens InputtipsActivity, and
 * the returned place name is resolved in two asynchronous steps, a district search for an area
 * code and then a geocode search, into a marker position. Separate pickers supply the radius,
 * which draws the circle, and a location time slot from the locreport_lists endpoint, which sets
 * lrid. Saving needs both the slot and the converted coordinates, and sends them with the radius
 * and the fence type chosen by the tv1/tv2 toggle.
 */
package com.chaychan.bottombarlayout.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chaychan.bottombarlayout.Bean.FenceAddPosition1Bean;
import com.chaychan.bottombarlayout.Bean.LocreportNumberBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.GCJ2WGS;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.chaychan.bottombarlayout.inputtip.InputtipsActivity;
import com.chaychan.bottombarlayout.inputtip.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own location callback, location source, click handler and geocode and district
 * search listener, so every asynchronous result lands back in this activity and updates the shared
 * fields below.
 */
public class FaSecurityFenceSettingActivity extends AppCompatActivity implements AMapLocationListener, LocationSource, View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, DistrictSearch.OnDistrictSearchListener {
    private RelativeLayout setting;
    private MapView mapView;
    private TextView adress, address_distance;
    private LinearLayout address;
    private SharedPreferencesUtil perferncesUtils;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Lets onLocationChanged move the camera and add a marker only for the first successful fix;
     * later fixes leave the map alone.
     */
    private boolean isFirstLoc = true;
    private MyLocationStyle myLocationStyle;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    private MarkerOptions markOption;
    private Marker marker;
    private ImageView iv1, iv2, iv3, iv4, iv5;
    private TextView tv1, tv2, dw_data;
    private LinearLayout dw_time, adress_safedistance;
    private Gson gson;
    /**
     * Starts true so initAMap shows the location layer, and becomes false once the user goes to
     * pick an address, which hides that layer.
     */
    private boolean open = true;
    private EditText name;
    private TextView save;
    /**
     * lrid comes from the time-slot picker and gates saving; addressDistance holds the picked
     * radius in metres; returnData is the place name returned by the tips screen; adcCode is the
     * area code that scopes the geocode query.
     */
    private String card_num, sid, cid, userId, App_token, AdressName, addressDistance, lrid, returnData, adcCode;
    private UiSettings uiSettings;//定义一个UiSettings对象
    private GeocodeSearch geocoderSearch;
    private double lat, lon;
    private Circle circle;
    private Long with;
    /**
     * max is a tenth of the picked radius and with holds the same value as a long, used as the
     * camera animation duration; width and height are the screen size for the time picker; type is
     * 0 or 1 from the tv1/tv2 toggle and is sent as the fence type.
     */
    private int max, width, height, type = 0;
    private MarkerOptions options;
    /**
     * After Login runs, footlist and list hold the same entries in the same order, so picker index
     * i in list maps to footlist.get(i) and its id.
     */
    private List<LocreportNumberBean.InfoBean> cateList = new ArrayList<>();
    private List<LocreportNumberBean.InfoBean> footlist = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    //经纬度
    private Double Gpslat, Gpslon;
    /**
     * Filled by GCJ2WGS.delta in SetStudentPositioning; its "lat" and "lon" entries become Gpslat
     * and Gpslon, which Logins checks and sends.
     */
    private HashMap<String, Double> GPSadress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securityfencesetting_map1);
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(FaSecurityFenceSettingActivity.this);
        // The token authorises both network requests, and card_num is sent as tnumber in each of
        // them.
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("studentid", "");
        card_num = perferncesUtils.getValue("card_num", "");

        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);

        setting = (RelativeLayout) findViewById(R.id.setting);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);

        dw_data = (TextView) findViewById(R.id.dw_data);
        address = (LinearLayout) findViewById(R.id.address);
        dw_time = (LinearLayout) findViewById(R.id.dw_time);
        adress_safedistance = (LinearLayout) findViewById(R.id.adress_safedistance);
        adress = (TextView) findViewById(R.id.adress);
        address_distance = (TextView) findViewById(R.id.address_distance);
        name = (EditText) findViewById(R.id.name);
        save = (TextView) findViewById(R.id.save);

        //获取地图对象
        if (aMap == null) {
            // aMap is still null on a fresh create, so this branch runs and also assigns
            // uiSettings, which initAMap and the next line depend on.
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
        }
        uiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置
        // Must run after uiSettings is assigned above, because initAMap calls methods on it.
        initAMap();
        //点击控件实现相关功能
        setting.setOnClickListener(this);
        address.setOnClickListener(this);
        //地理编码搜索
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        adress_safedistance.setOnClickListener(this);
        save.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        dw_time.setOnClickListener(this);
        //获取屏幕的高度和宽度
        WindowManager wm = (WindowManager) OkGo.getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Set only by onGeocodeSearched. A non-null mEndPoint tells setLocationStyleHide that a fence
     * centre exists.
     */
    public double endlatitude, endlongitude;
    public LatLonPoint mEndPoint;

    //设置圆形地图坐标
    public void setLocationStyleHide(String number) {
        // The circle radius is the picked value in metres. For "300" the camera animation takes
        // 30 ms, a tenth of the value. number must be a plain integer string, which the distance
        // picker always supplies.
        max = Integer.parseInt(number) / 10;
        with = (long) max;
        // If a distance is picked before any address has been geocoded, only max and with are
        // stored and no circle is drawn.
        if (mEndPoint == null) {
            return;
        }
        LatLng latLng = new LatLng(endlatitude, endlongitude);
        // Removing the previous circle keeps a single fence circle on the map when the radius is
        // picked again.
        if (circle != null) {
            circle.remove();
        }
        // Fill and stroke share the same semi-transparent colour, alpha 90 of 255, so the ring
        // edge and inside read as one shape.
        circle = aMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(Integer.parseInt(number))//半径
                .fillColor(Color.argb(90, 200, 1, 1))
                .strokeColor(Color.argb(90, 200, 1, 1))
                .strokeWidth(10));
        aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng), with, null);
    }

    /**
     * 初始化AMap对象
     */
    private void initAMap() {
        myLocationStyle = new MyLocationStyle();
        //初始化定位蓝点样式类
        myLocationStyle.interval(2000);
        // A zero alpha makes the stroke and fill of the accuracy ring around the location dot
        // fully transparent.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(2.0f);
        myLocationStyle.myLocationType(4);
        //设置定位蓝点的样式
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏自带缩放按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//隐藏中心定位按钮
        aMap.moveCamera(CameraUpdateFactory.zoomTo(27));//设置地图级别
        uiSettings.setMyLocationButtonEnabled(false); // 是否显示默认的定位按钮
        uiSettings.setScaleControlsEnabled(true);// 控制比例尺控件是否显示
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_current)));
        // open is true at this point, so the location layer starts visible until the user goes to
        // choose an address.
        aMap.setMyLocationEnabled(open);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    /**
     * 家长设置当前位置
     */
    private void SetStudentPositioning(double lon, double lat) {
        // Each call replaces the previous marker, so only one stays on the map.
        LatLng latLng = new LatLng(lat, lon);
        // Passing mapView as parent with attach set to false gives the marker view layout
        // parameters without adding it to the map view.
        View view = (LayoutInflater.from(this)).inflate(R.layout.marker_runningman, mapView, false);
        markOption = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(view));
        markOption.title("当前位置");
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(markOption);
        markOption.setFlat(false);
        // The camera centres on the fence point with zoom 40, tilt 0 and bearing 0.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 40, 0, 0)));
        GCJ2WGS mGCJ2WGS = new GCJ2WGS();
        // The map works with the geocoder's coordinates, while the converted pair stored here is
        // what Logins sends as longitude and latitude.
        GPSadress = mGCJ2WGS.delta(lat, lon);
        Gpslat = GPSadress.get("lat");//纬度
        Gpslon = GPSadress.get("lon");//经度
        Log.v("GPS____", "Gpslat-" + Gpslat + "---Gpslon-" + Gpslon);
        Log.v("GDGPS____", "Gpslat-" + lat + "---Gpslon-" + lon);
    }

    /**
     * 学生设置实时位置
     */
    private void SetRealTimePositioning() {
        UiSettings settings = aMap.getUiSettings();
        //实现定位回调
        aMap.setLocationSource(this);
        //隐藏默认定位按钮
        settings.setMyLocationButtonEnabled(false);
        //显示定位层并可触发定位，默认是flase
        aMap.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(android.R.color.transparent);
        myLocationStyle.strokeColor(android.R.color.transparent);
        aMap.setMyLocationStyle(myLocationStyle);
        // Location updates start only after the map's location source and style are set, so the
        // first fix can be drawn.
        initLoc();
    }

    /**
     * 初始化定位
     */
    private void initLoc() {
        // Builds a client that keeps reporting high-accuracy fixes every 2000 ms (once-only is
        // off) with mock locations refused, and delivers them to onLocationChanged.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    //定位成功监听的信息
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 is a usable fix; any other code is only logged with its info and
            // changes nothing on the map.
            if (amapLocation.getErrorCode() == 0) {
                //获取位置信息
                amapLocation.getLocationType();
                amapLocation.getLatitude();
                amapLocation.getLongitude();
                amapLocation.getAccuracy();
                //获取定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);
                amapLocation.getAddress();
                amapLocation.getCountry();
                amapLocation.getProvince();
                amapLocation.getCity();
                amapLocation.getDistrict();
                amapLocation.getStreet();
                amapLocation.getStreetNum();
                amapLocation.getCityCode();
                amapLocation.getAdCode();
                // The first usable fix zooms to 17, centres the map on it, hands it to mListener,
                // adds a marker and clears isFirstLoc.
                if (isFirstLoc) {
                    //设置缩放级别
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    //将地图移动到定位点
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                    // mListener is the listener the map handed over in activate.
                    mListener.onLocationChanged(amapLocation);
                    aMap.addMarker(getMarkerOptions(amapLocation));
                    StringBuffer s = new StringBuffer();
                    s.append(amapLocation.getCountry() + amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getProvince() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum());
                    isFirstLoc = false;
                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    //标识
    private MarkerOptions getMarkerOptions(AMapLocation amapLocation) {
        // Also stores the options in the options field. The title joins country, province, city,
        // district, street and street number with no separators.
        options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher));
        options.position(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
        StringBuffer buffer = new StringBuffer();
        buffer.append(amapLocation.getCountry() + amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum());
        options.title(buffer.toString());
        options.snippet("学生当前位置");
        options.period(60);
        return options;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls activate when the location layer turns on and deactivate when it turns
        // off, so mListener is only held between those calls.
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    protected void onResume() {
        // Each lifecycle callback forwards to mapView after the superclass, keeping the map view
        // in step with the activity.
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting:
                // The back area closes the screen without saving anything.
                finish();
                break;
            case R.id.save:
                // lrid is set when a time slot is chosen in showtime. Saving is blocked until one
                // has been chosen.
                if (TextUtils.isEmpty(lrid)) {
                    Toast.makeText(this, "请您先到绑定定位时间段页面绑定定位时间段!", Toast.LENGTH_SHORT).show();
                } else {
                    Logins();
                }
                break;
            case R.id.dw_time:
                // Fetches the time slots and opens the slot picker once the response arrives.
                Login();
                break;
            case R.id.address:
                // A fence name is required before an address can be chosen. Otherwise a toast asks
                // for the name and no search starts.
                AdressName = name.getText().toString().trim();
                if (!TextUtils.isEmpty(AdressName)) {
                    Intent allIntent = new Intent(FaSecurityFenceSettingActivity.this, InputtipsActivity.class);
                    allIntent.putExtra("data", "HelloSecondActivity");
                    // Request code 1 is the one onActivityResult checks for the returned place
                    // name.
                    startActivityForResult(allIntent, 1);
                    // Hiding the location layer while an address is picked keeps the blue dot away
                    // from the fence marker placed later.
                    open = false;
                    aMap.setMyLocationEnabled(open);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
                } else {
                    Toast.makeText(this, "您还没设置安全围栏名称", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.adress_safedistance:
                // Opens the radius picker, whose choice sets addressDistance and redraws the
                // circle.
                showStudent(this);
                break;
            case R.id.tv1:
                tv1.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv1.setTextColor(getResources().getColor(R.color.white));
                tv2.setTextColor(getResources().getColor(R.color.black_home));
                // tv1 and tv2 act as a two-way toggle: the tapped one gets the filled background
                // and white text, and type becomes 0 for tv1 or 1 for tv2.
                type = 0;
                break;
            case R.id.tv2:
                tv1.setBackgroundResource(R.drawable.backdrop_right_while_blue);
                tv2.setBackgroundResource(R.drawable.backdrop_right_angle_blue);
                tv1.setTextColor(getResources().getColor(R.color.black_home));
                tv2.setTextColor(getResources().getColor(R.color.white));
                type = 1;
                break;
        }
    }

    public void setContentViews(String keyword) {
        // Runs the same asynchronous district search as onActivityResult, but with the caller's
        // keyword; the result also goes to onDistrictSearched and then on to geocoding of
        // returnData.
        DistrictSearch search = new DistrictSearch(this);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(keyword);//传入关键字（搜索区域）
        query.setShowBoundary(true);//是否返回边界值
        search.setQuery(query);
        search.setOnDistrictSearchListener(this);
        search.searchDistrictAnsy();//异步需要回调
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // A code of 1000 counts as success. The formatted address then has the province, city and
        // district names stripped into a local string, and the no-result or network-error toast
        // covers the other cases.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                String addressa = regeocodeResult.getRegeocodeAddress().getFormatAddress().replace(address.getProvince(), "").replace(address.getCity(), "").replace(address.getDistrict(), "");
            } else {
                ToastUtil.show(FaSecurityFenceSettingActivity.this, R.string.no_result);
            }
        } else {
            ToastUtil.show(FaSecurityFenceSettingActivity.this, R.string.error_network);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        try {
            // The soft keyboard is hidden first whenever a geocode result arrives. The whole
            // handler sits in a try block, so any exception is printed and the fence point stays
            // unchanged.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (rCode == 1000) {
                // Only the first match of a non-empty list is used. It becomes the fence centre
                // and drives the marker, so a later radius pick can draw the circle around it.
                if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                    GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                    endlatitude = geocodeAddress.getLatLonPoint().getLatitude();//获取纬度
                    endlongitude = geocodeAddress.getLatLonPoint().getLongitude();//获取经度
                    mEndPoint = new LatLonPoint(endlatitude, endlongitude);
                    geocodeAddress.getCity();
                    geocodeAddress.getFormatAddress();
                    // Longitude is passed first to match the parameter order of
                    // SetStudentPositioning.
                    SetStudentPositioning(endlongitude, endlatitude);
                    Log.v("Lag", endlatitude + "-----" + endlongitude);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 5 is handled. The "name" extra is shown in the address
        // row and then resolved with a district search on a fixed city keyword.
        if (requestCode == 1) {
            if (resultCode == 5) {
                returnData = data.getStringExtra("name");
                adress.setText("" + returnData);
                DistrictSearch search = new DistrictSearch(this);
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords("郑州市");//传入关键字（搜索区域）
                query.setShowBoundary(true);//是否返回边界值
                search.setQuery(query);
                search.setOnDistrictSearchListener(this);
                search.searchDistrictAnsy();//异步需要回调
            }
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // Needs error code 1000. The first district's adcode then limits the geocode search of
        // returnData to that area, and the result goes to onGeocodeSearched.
        if (districtResult != null && districtResult.getAMapException().getErrorCode() == 1000) {
            adcCode = districtResult.getDistrict().get(0).getAdcode();
            GeocodeQuery query = new GeocodeQuery(returnData, adcCode);
            //地理解析地址
            geocoderSearch.getFromLocationNameAsyn(query);
        }
    }

    /**
     * 安全距离
     */
    public void showStudent(Activity activity) {
        try {
            // The radius options run from 100 to 1000 metres in steps of 100, and the wheel starts
            // at index 0, which is "100".
            ArrayList<String> datalist = new ArrayList<>();
            datalist.clear();
            datalist.add("100");
            datalist.add("200");
            datalist.add("300");
            datalist.add("400");
            datalist.add("500");
            datalist.add("600");
            datalist.add("700");
            datalist.add("800");
            datalist.add("900");
            datalist.add("1000");

            SinglePicker<String> picker2 = new SinglePicker<String>(activity, datalist);
            picker2.setCanLoop(true);//不禁用循环
            picker2.setLineVisible(true);
            picker2.setTextSize(15);
            picker2.setSelectedIndex(0);
            picker2.setWheelModeEnable(false);
            picker2.setWeightEnable(true);
            picker2.setSubmitText("确定");
            picker2.setWeightWidth(1);
            picker2.setSelectedTextColor(getResources().getColor(R.color.line3));//选中项字体颜色
            picker2.setUnSelectedTextColor(getResources().getColor(R.color.line5));
            picker2.setOnSingleWheelListener(new OnSingleWheelListener() {
                @Override
                public void onWheeled(int i, String item) {
                }
            });
            picker2.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int i, String item) {
                    address_distance.setText(item + "米");
                    addressDistance = item;
                    // The shown text and the circle radius both use the full value in metres.
                    setLocationStyleHide(item);
                }
            });
            picker2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置安全围栏
     */
    private void Logins() {
        // Gpslat and Gpslon are set only after an address is geocoded, so saving without one stops
        // here with a toast.
        if (Gpslon == null || Gpslat == null) {
            Toast.makeText(this, "请您先设置安全围栏地址", Toast.LENGTH_SHORT).show();
            return;
        }
        AdressName = name.getText().toString().trim();
        Map<String, String> paramMap = new HashMap<>();
        // Sends a multipart post with the bearer token and the card number, slot id, fence name,
        // converted coordinates, radius in metres and type. paramMap adds nothing because it is
        // empty, and the request is tagged with this activity.
        final PostRequest request = OkGo.post("https://api.campus.example/api/fence_add")
                .headers("Authorization", "Bearer " + App_token).headers("Accept", "application/vnd.myapp.v2+json")
                .params("tnumber", card_num)
                .params("lrid", lrid)
                .params("name", AdressName)
                .params("longitude", Gpslon.doubleValue())
                .params("latitude", Gpslat.doubleValue())
                .params("rang", addressDistance)
                .params("type", type)
                .tag(this)
                .params(paramMap)
                .isMultipart(true);
        request.execute(new StringCallback() {

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    FenceAddPosition1Bean addPositionBean = gson.fromJson(s, FenceAddPosition1Bean.class);
                    if (!TextUtils.equals("", s) || !TextUtils.isEmpty(s)) {
                        // getStatus is turned into a string before comparing, so a status of 0
                        // counts as success whether it arrives as a number or as text. Success
                        // shows the server message and closes the screen, and any other status
                        // shows the message and stays.
                        if (TextUtils.equals("0", "" + addPositionBean.getStatus())) {
                            Toast.makeText(FaSecurityFenceSettingActivity.this, "" + addPositionBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(FaSecurityFenceSettingActivity.this, "" + addPositionBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v("GZM_Exception", "" + e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 定位时间段接口
     */
    private void Login() {
        // The three lists are cleared first so that repeated taps do not stack slots from earlier
        // responses.
        list.clear();
        cateList.clear();
        footlist.clear();
        Map<String, String> paramMap = new HashMap<>();
        final PostRequest request = OkGo.post("https://api.campus.example/api/locreport_lists")
                .headers("Authorization", "Bearer " + App_token).headers("Accept", "application/vnd.myapp.v2+json")
                .params("tnumber", card_num)
                .tag(this)
                .params(paramMap)
                .isMultipart(true);
        request.execute(new StringCallback() {

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    LocreportNumberBean locreportNumberBean = gson.fromJson(s, LocreportNumberBean.class);
                    // On status "0" each slot is copied to footlist and its label built as
                    // start-end. A slot from 08:00 to 10:00, for example, shows as "08:00-10:00".
                    if (TextUtils.equals("0", locreportNumberBean.getStatus())) {
                        String time;
                        cateList = locreportNumberBean.getInfo();
                        for (int i = 0; i < cateList.size(); i++) {
                            footlist.add(cateList.get(i));
                            time = footlist.get(i).getStime() + "-" + footlist.get(i).getEtime();
                            list.add(time);
                        }
                        showtime(FaSecurityFenceSettingActivity.this, footlist, list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    public void showtime(Activity activity, List<LocreportNumberBean.InfoBean> foot, List<String> list) {
        try {
            Log.v("GZM", list.toString());
            // An empty slot list opens no picker, and a toast asks for a time slot to be bound
            // first, so lrid stays unset and saving stays blocked.
            if (list.size() > 0) {
                SinglePicker<String> picker = new SinglePicker<String>(activity, list);
                picker.setCanLoop(true);//不禁用循环
                picker.setLineVisible(true);
                picker.setTextSize(12);//设置字体大小
                picker.setSelectedIndex(0);
                picker.setWheelModeEnable(false);
                picker.setWeightEnable(true);
                // Each item spans the full screen width, and the picker is a third of the screen
                // height; on a 1920-pixel-tall screen that is 640.
                picker.setItemWidth(width);
                picker.setWeightWidth(1);
                picker.setHeight(height / 3);
                picker.setSelectedTextColor(Color.BLACK);//选中项字体颜色
                picker.setUnSelectedTextColor(getResources().getColor(R.color.home_activity));
                picker.setOnSingleWheelListener(new OnSingleWheelListener() {
                    @Override
                    public void onWheeled(int i, String item) {
                        dw_data.setText(item);
                        // lrid and the shown slot follow each wheel movement.
                        lrid = foot.get(i).getId();
                    }
                });
                picker.setOnItemPickListener(new OnItemPickListener<String>() {
                    @Override
                    public void onItemPicked(int i, String item) {
                        dw_data.setText(item); lrid = foot.get(i).getId(); // the confirmed slot, also when the wheel was not moved
                    }
                });
                picker.show();
                // The dismiss listener is attached after show and does nothing, so closing the
                // picker keeps whatever lrid the wheel last set.
                picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            } else {
                Toast.makeText(activity, "请您先绑定定位时间段！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
