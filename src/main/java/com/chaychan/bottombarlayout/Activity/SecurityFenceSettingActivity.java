/*
 * Lets the user define a safety fence from a name, an address chosen on the input-tips screen and
 * a radius chosen on a wheel, then posts it to the server. The address name comes back through
 * onActivityResult, which starts a district search; its adcode scopes a geocode query, and the
 * first hit sets endlatitude, endlongitude and mEndPoint, places a marker and stores converted
 * coordinates in Gpslat and Gpslon. The radius wheel then draws a circle around that point, and
 * Save sends the name, converted coordinates and distance. Save refuses until Gpslat and Gpslon
 * are set, and no circle is drawn while mEndPoint is null, so the address must come before the
 * radius.
 */
package com.chaychan.bottombarlayout.Activity;

import android.app.Activity;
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
import com.chaychan.bottombarlayout.Bean.Position1Bean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.GCJ2WGS;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.chaychan.bottombarlayout.inputtip.InputtipsActivity;
import com.chaychan.bottombarlayout.inputtip.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The activity is its own listener for location fixes, the map location source, clicks, geocode
 * results and district results, so every callback reads and writes the shared fields below.
 */
public class SecurityFenceSettingActivity extends AppCompatActivity implements AMapLocationListener, LocationSource, View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, DistrictSearch.OnDistrictSearchListener {

    private SharedPreferencesUtil perferncesUtils;
    /**
     * Bearer token put in the Authorization header of the save request; read once in onCreate,
     * empty when nothing is stored.
     */
    private String App_token;
    private String userId;
    private String sid;
    /**
     * Student id, sent as stunoo when the fence is saved.
     */
    private String cid;
    private String adcCode; //区Code

    private GeocodeSearch geocoderSearch;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Fence centre from the first geocode hit; mEndPoint stays null until a geocode succeeds.
     */
    public double endlatitude;
    public double endlongitude;
    public LatLonPoint mEndPoint;

    private RelativeLayout setting;
    private ImageView iv1, iv2, iv3, iv4, iv5;
    private EditText name;
    private TextView save;
    private LinearLayout address, adress_safedistance;
    private TextView adress;
    private TextView address_distance;

    /**
     * Converted copy of the fence centre; Gpslat and Gpslon stay null until an address is
     * geocoded, and Logins checks exactly that before sending.
     */
    private HashMap<String, Double> GPSadress;
    private Double Gpslat;
    private Double Gpslon;

    private double lat;
    private double lon;

    /**
     * Cleared after the first successful fix, so the camera jump and launcher-icon marker in
     * onLocationChanged happen once per activity.
     */
    private boolean isFirstLoc = true;
    /**
     * Whether the map's own location layer is on; set false when the address picker opens and not
     * set true again in this class.
     */
    private boolean open = true;

    private MarkerOptions markOption;
    /**
     * The one student-position marker, replaced on each geocode result.
     */
    private Marker marker;

    private AMap aMap;
    private MapView mapView;
    private UiSettings mUiSettings;
    /**
     * Current fence circle; removed before a new one is added, so only one is on the map.
     */
    private Circle circle;
    private MarkerOptions options;
    private MyLocationStyle myLocationStyle;
    private UiSettings uiSettings;
    private Gson gson;
    /**
     * Address name returned by the picker, used as the geocode query text.
     */
    private String returnData;
    /**
     * Picked radius as text, for example "300"; null until a radius is picked, and sent as
     * distance.
     */
    private String addressDistance;
    private String AdressName;
    /**
     * max is the radius divided by 10, and with holds the same value as a long for the camera
     * animation.
     */
    private int max;
    private Long with;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securityfencesetting_map);

        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        userId = perferncesUtils.getValue("userId", "");
        sid = perferncesUtils.getValue("schoolid", "");
        cid = perferncesUtils.getValue("studentid", "");

        mapView = findViewById(R.id.map);
        // The MapView needs the activity lifecycle; onResume, onPause, onSaveInstanceState and
        // onDestroy below pass on the rest.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        setting = findViewById(R.id.setting);
        address = findViewById(R.id.address);
        adress_safedistance = findViewById(R.id.adress_safedistance);
        adress = findViewById(R.id.adress);
        address_distance = findViewById(R.id.address_distance);
        name = findViewById(R.id.name);

        save = findViewById(R.id.save);

        // aMap is always null on a fresh onCreate, so uiSettings is set before it is used on the
        // next line.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
        }
        uiSettings.setMyLocationButtonEnabled(false);//隐藏自带的定位按钮
        initAMap();

        setting.setOnClickListener(this);
        address.setOnClickListener(this);
        // Geocode results arrive in onGeocodeSearched; onDistrictSearched is what starts those
        // queries.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        adress_safedistance.setOnClickListener(this);
        save.setOnClickListener(this);

    }

    /**
     * Draws the fence circle of the picked radius around the geocoded centre and animates the
     * camera to it.
     */
    public void setLocationStyleHide(String distance) {
        // Integer division by 10. For example, "300" gives 30 and "1000" gives 100. max sets only
        // the animation duration; the circle radius is the picked number.
        max = Integer.parseInt(distance) / 10;
        with = max * 1L;
        // If no address has been geocoded yet, only max and with change; the circle shows on the
        // next pick after an address is found.
        if (mEndPoint == null) {
            return;
        }
        LatLng latLng = new LatLng(endlatitude, endlongitude);
        if (circle != null) {
            circle.remove();
        }
        // Radius is the parsed number in metres, so "300" gives a 300 m circle; fill and stroke
        // use the same translucent red.
        circle = aMap.addCircle(new CircleOptions().center(latLng)
                .radius(Integer.parseInt(distance)).fillColor(Color.argb(90, 200, 1, 1))
                .strokeColor(Color.argb(90, 200, 1, 1))
                .strokeWidth(10));
        // The duration with is in milliseconds, so "300" animates for 30 ms and "1000" for 100 ms.
        aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng), with, null);
    }

    private void initAMap() {
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.strokeWidth(2.0f);  //设置定位蓝点精度圆圈的边框宽度的方法。
        myLocationStyle.myLocationType(4);
        //设置以设备的方向来改变角度，而不是地图的方向
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.getUiSettings().setZoomControlsEnabled(false);//是否显示缩放按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        aMap.moveCamera(CameraUpdateFactory.zoomTo(27));
        uiSettings.setMyLocationButtonEnabled(false);//隐藏自带的定位按钮
        uiSettings.setScaleControlsEnabled(true);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_current)));
        // open is still true at this point, so the location layer starts switched on.
        aMap.setMyLocationEnabled(open);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不进行触发定位
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
    }

    // 定位学生当前的位置
    private void SetStudentPositioning(double lon, double lat) {

        // Parameters come longitude first, but LatLng takes latitude first; onGeocodeSearched
        // passes (endlongitude, endlatitude) to match.
        LatLng latLng = new LatLng(lat, lon);

        //显示当前的位置的图标
        View view = LayoutInflater.from(this).inflate(R.layout.marker_runningman, mapView, false);
        // The marker icon is rendered from the inflated layout view.
        markOption = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromView(view));
        markOption.title("当前位置");
        // Removing the old marker keeps one marker however many addresses are picked.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(markOption);
        markOption.setFlat(false);
        // CameraPosition arguments are target, zoom 40, tilt 0 and bearing 0.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 40, 0, 0)));

        //把上传的地图的位置转化为GPS信息的位置
        GCJ2WGS gcj2WGS = new GCJ2WGS();
        // delta returns a map keyed "lat" and "lon"; Logins sends these converted values, not the
        // map's own lat and lon.
        GPSadress = gcj2WGS.delta(lat, lon);
        Gpslat = GPSadress.get("lat");
        Gpslon = GPSadress.get("lon");
        Log.v("GPS____", "Gpslat-" + Gpslat + "---Gpslon-" + Gpslon);
        Log.v("GDGPS____", "Gpslat-" + lat + "---Gpslon-" + lon);
    }

    //实时更新当前的位置
    private void SetRealTimePositioning() {
        UiSettings mUiSettings = aMap.getUiSettings();
        // Registering as location source makes the map call activate with the listener that
        // onLocationChanged feeds.
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(android.R.color.transparent);// 设置圆形的填充颜色
        myLocationStyle.strokeColor(android.R.color.transparent);// 设置圆形的边框颜色
        aMap.setMyLocationStyle(myLocationStyle);
        // Starts the location client whose fixes arrive every 2000 ms in onLocationChanged.
        initLoc();

    }

    // 初始化定位
    private void initLoc() {
        // 初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(this);
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为电池节省模式，Device_Sensors是仅设备模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        // 设置是否强制刷新WIFI，默认为true，强制刷新。
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();// 获取纬度
                amapLocation.getLongitude();// 获取经度
                amapLocation.getAccuracy();// 获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);// 定位时间
                amapLocation.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();// 国家信息
                amapLocation.getProvince();// 省信息
                amapLocation.getCity();// 城市信息
                amapLocation.getDistrict();// 城区信息
                amapLocation.getStreet();// 街道信息
                amapLocation.getStreetNum();// 街道门牌号信息
                amapLocation.getCityCode();// 城市编码
                amapLocation.getAdCode();// 地区编码
                // Only the first good fix moves the camera, forwards the fix to mListener and adds
                // a marker; later fixes change nothing on the map.
                if (isFirstLoc) {
                    //设置缩放级别
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    //将地图移动到定位点
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                    //点击定位按钮 能够将地图的中心移动到定位点
                    mListener.onLocationChanged(amapLocation);
                    //添加图钉
                    aMap.addMarker(getMarkerOptions(amapLocation));
                    //获取定位信息
                    StringBuffer buffer = new StringBuffer()
                            .append(
                                    amapLocation.getCountry()
                                            + amapLocation.getProvince()
                                            + amapLocation.getCity()
                                            + amapLocation.getProvince()
                                            + amapLocation.getDistrict()
                                            + amapLocation.getStreet()
                                            + amapLocation.getStreetNum());
                    isFirstLoc = false;
                }
            } else {
                //显示错误信息ErrCode是错误码，errInf是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Builds a launcher-icon marker at the fix, titled with the address from country down to
     * street number, and also keeps it in the options field.
     */
    private MarkerOptions getMarkerOptions(AMapLocation amapLocation) {
        options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher));
        options.position(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
        StringBuffer buffer = new StringBuffer().append(amapLocation.getCountry() + amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict()
                + amapLocation.getStreet() + amapLocation.getStreetNum());
        options.title(buffer.toString());
        options.snippet("学生当前位置");
        options.period(60);
        return options;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;

            case R.id.save:
                // Logins posts the fence, or returns early with a toast if no address has been
                // geocoded.
                Logins();
                break;

            case R.id.address:
                // A fence name is needed before the picker opens; Logins reads the name again, so
                // edits made later still count.
                this.AdressName = name.getText().toString().trim();
                if (!TextUtils.isEmpty(AdressName)) {
                    Intent intent = new Intent(SecurityFenceSettingActivity.this, InputtipsActivity.class);
                    intent.putExtra("data", "HelloSecondActivity");
                    // Request code 1 pairs with the result code 5 check in onActivityResult.
                    startActivityForResult(intent, 1);
                    // The location layer is switched off before leaving for the picker and stays
                    // off for the rest of this screen.
                    open = false;
                    aMap.setMyLocationEnabled(open);
                } else {
                    Toast.makeText(SecurityFenceSettingActivity.this, "您还没设置安全围栏名称", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.adress_safedistance:
                showStudent(this);
                break;
        }
    }

    /**
     * Starts an async district search for a city keyword; onDistrictSearched then geocodes
     * returnData inside that district's adcode, so returnData must already be set.
     */
    public void setContentViews(String Cityname) {
        DistrictSearch search = new DistrictSearch(this);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(Cityname);//传入关键字
        query.setShowBoundary(true);//是否返回边界值
        search.setQuery(query);
        search.setOnDistrictSearchListener(this);//绑定监听器
        search.searchDistrictAnsy();//开始搜索
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the success code of these search services; other codes show the network-error
        // toast.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                // Strips the province, city and district text from the formatted address, leaving
                // the part below district, such as street and number.
                addressName = addressName.replace(regeocodeAddress.getProvince(), "");
                addressName = addressName.replace(regeocodeAddress.getCity(), "");
                addressName = addressName.replace(regeocodeAddress.getDistrict(), "");
            } else {
                ToastUtil.show(SecurityFenceSettingActivity.this, R.string.no_result);
            }
        } else {
            ToastUtil.show(SecurityFenceSettingActivity.this, R.string.error_network);
        }
    }

    /**
     * 地里编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        InputMethodManager imm = (InputMethodManager) getSystemService(SecurityFenceSettingActivity.this.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before handling the result.
        if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // On any code other than 1000, or an empty list, the fence centre stays as it was and
        // nothing is shown.
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first match is used.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                endlatitude = address.getLatLonPoint().getLatitude();  //纬度
                endlongitude = address.getLatLonPoint().getLongitude(); //经度
                mEndPoint = new LatLonPoint(endlatitude, endlongitude);
                String city = address.getCity();
                String adressa = address.getFormatAddress();
                // Longitude is passed first, matching the parameter order of
                // SetStudentPositioning.
                SetStudentPositioning(endlongitude, endlatitude);
                Log.v("Lag", endlatitude + "-----" + endlongitude);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's reply (request 1, result 5) is handled; data then carries the chosen
        // name under "name".
        if (requestCode == 1 && resultCode == 5) {
            returnData = data.getStringExtra("name");
            adress.setText("" + returnData);
            DistrictSearch search = new DistrictSearch(this);
            DistrictSearchQuery query = new DistrictSearchQuery();
            // The district is looked up by one fixed city keyword, so the geocode that follows is
            // always scoped to that city's adcode.
            query.setKeywords("郑州市");//传入关键字
            query.setShowBoundary(true);//是否返回边界值
            search.setQuery(query);
            search.setOnDistrictSearchListener(this);//绑定监听器
            // Chain from here: onDistrictSearched, then geocode, then onGeocodeSearched.
            search.searchDistrictAnsy();//开始搜索
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult != null && districtResult.getAMapException().getErrorCode() == 1000) {
            // Takes the first district's adcode; the geocode text is returnData, the name from the
            // picker.
            String adcode = districtResult.getDistrict().get(0).getAdcode();
            this.adcCode = adcode;
            GeocodeQuery query = new GeocodeQuery(returnData, adcCode);
            geocoderSearch.getFromLocationNameAsyn(query);
        }
    }

    /**
     * Shows a looping wheel of radii from 100 to 1000 in steps of 100, starting on 100; a pick
     * shows the value with 米, stores it and redraws the circle.
     */
    public void showStudent(Activity activity) {
        try {
            ArrayList<String> distance = new ArrayList<String>();
            distance.clear();
            distance.add("100");
            distance.add("200");
            distance.add("300");
            distance.add("400");
            distance.add("500");
            distance.add("600");
            distance.add("700");
            distance.add("800");
            distance.add("900");
            distance.add("1000");
            SinglePicker<String> picker = new SinglePicker<>(activity, distance);
            picker.setCanLoop(true);//不禁用循环
            picker.setLineVisible(true);//显示横线
            picker.setTextSize(15);
            picker.setSelectedIndex(0);
            picker.setWheelModeEnable(false);
            picker.setWeightEnable(true);
            picker.setSubmitText("确定");
            picker.setWeightWidth(1);
            picker.setSelectedTextColor(getResources().getColor(R.color.line3));
            picker.setUnSelectedTextColor(getResources().getColor(R.color.line5));
            picker.setOnSingleWheelListener(new OnSingleWheelListener() {
                @Override
                public void onWheeled(int index, String item) {
                }
            });
            picker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    address_distance.setText(item + "米");
                    addressDistance = item;
                    setLocationStyleHide(item);
                }
            });
            picker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //新增安全围栏
    private void Logins() {
        // The name is read at save time and is not checked for empty here; only the address click
        // checks it.
        this.AdressName = name.getText().toString().trim();
        // Gpslat and Gpslon are set only by a successful geocode, so this blocks saving until an
        // address is chosen; addressDistance is not checked here.
        if (Gpslat == null || Gpslon == null) {
            Toast.makeText(SecurityFenceSettingActivity.this, "请先选择地址", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        OkGo.<String>post("https://api.school.example/api/addenclosure")
                .headers("Authorization", "Bearer " + App_token)
                .headers("Accept", "application/vnd.myapp.v2+json")
                .params("stunoo", cid, new boolean[0])
                .params("name", AdressName, new boolean[0])
                .params("accuracy", Gpslon, new boolean[0])
                .params("dimension", Gpslat, new boolean[0])
                .params("distance", addressDistance, new boolean[0])
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Gson returns null for an empty body, and the empty check below then
                            // returns before offLineBean is used.
                            Position1Bean offLineBean = gson.fromJson(s, Position1Bean.class);
                            if (TextUtils.equals("", s) || TextUtils.isEmpty(s)) {
                                return;
                            } else if (TextUtils.equals("1075", offLineBean.getStatus() + "")) {
                                SecurityFenceSettingActivity.this.finish();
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

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


}
