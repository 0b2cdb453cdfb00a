/*
 * Posts the stored token and school id, then shows each returned shop as a marker with its name as
 * title and its address as snippet. The camera is centred on the average position of all shops.
 * The response drives a LoadingLayout: a status other than "0" shows failure, no shops shows
 * empty, and otherwise markers are drawn before loadComplete. No retry listener is set, so a
 * failed load stays failed until the page is opened again.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.ShopBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * 商铺查询：地图页（服务页打开，无参数），学校的每个商铺一个标记（标题为店名，信息窗为地址），地图以商铺为中心
 */
public class MapActivity extends BaseActivity {
    private RelativeLayout setting;
    private MapView mMapView;
    private AMap aMap;
    private LoadingLayout mLoadingLayout;
    private Gson gson;
    private String App_token, sid;

    @Override
    public int bindLayout() {
        return R.layout.activity_shop_map;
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
        setting = (RelativeLayout) findViewById(R.id.setting);
        mMapView = (MapView) findViewById(R.id.map);
        // onCreate with the saved state must reach the MapView before getMap.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        gson = new Gson();
        SharedPreferencesUtil perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        sid = perferncesUtils.getValue("schoolid", "");
        // The request runs once per creation of the page.
        Login();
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

    //学校的商铺
    private void Login() {
        OkGo.<String>post("http://api.campus.example/api/shop")
                .tag(this)
                .isMultipart(true)
                .params("token", App_token)
                .params("school_id", sid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ShopBean bean = gson.fromJson(s, ShopBean.class);
                        // The status check comes first, so a failing status shows failure even
                        // when info holds shops.
                        if (!TextUtils.equals("0", bean.getStatus())) {
                            mLoadingLayout.loadFailure();
                        } else if (bean.getInfo() == null || bean.getInfo().isEmpty()) {
                            mLoadingLayout.showEmpty();
                        } else {
                            // showShops is only reached with at least one shop, which keeps the
                            // division by shops.size() away from zero.
                            showShops(bean.getInfo());
                            mLoadingLayout.loadComplete();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network error shows the same failure view as a bad status.
                        mLoadingLayout.loadFailure();
                    }
                });
    }

    //每个商铺一个标记，镜头移到各商铺的中心
    private void showShops(List<ShopBean.InfoBean> shops) {
        // The sums start at zero and add every shop's coordinates, and dividing by the count gives
        // the plain mean. For example, two shops at latitude 30.0 and 30.2 centre the camera on
        // 30.1.
        double lat = 0, lng = 0;
        for (ShopBean.InfoBean shop : shops) {
            LatLng latLng = new LatLng(shop.getLatitude(), shop.getLongitude());
            aMap.addMarker(new MarkerOptions().position(latLng).title(shop.getName()).snippet(shop.getAddress()));
            lat += shop.getLatitude();
            lng += shop.getLongitude();
        }
        // Centre and zoom are two separate camera updates, with the zoom applied last.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat / shops.size(), lng / shops.size())));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override forwards to the MapView after super.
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
