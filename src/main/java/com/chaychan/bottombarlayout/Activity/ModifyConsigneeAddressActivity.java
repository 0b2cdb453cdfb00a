/*
 * Edits an existing delivery address and sends the update to the server. On setup, initView reads
 * the saved token and user id, takes the address id from the intent extras, and parses a bundled
 * province/city/area JSON asset into three parallel lists. Those lists feed a three-level picker
 * that writes the chosen region into cd_adress. The sj5 row toggles the default flag. On save,
 * widgetClick copies the form into the parameter fields, validates them, and calls postByOkGo,
 * which reads those fields and the flag and reports the result in a toast.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chaychan.bottombarlayout.Base.BaseActivityMvp;
import com.chaychan.bottombarlayout.Base.BasePresenter;
import com.chaychan.bottombarlayout.Bean.AddconsigBean;
import com.chaychan.bottombarlayout.Bean.JsonBean;
import com.chaychan.bottombarlayout.Presenter.LoginPresenter;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.GetJsonDataUtil;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * 功能：修改收货地址
 */
public class ModifyConsigneeAddressActivity extends BaseActivityMvp {
    private RelativeLayout setting;
    private ImageView iv;
    private LinearLayout sj5;
    private EditText names,tel,all_address;
    private TextView cd_adress,save;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * parameter1 to parameter4 are filled by the save branch of widgetClick just before postByOkGo
     * reads them, so they always hold the form values from the most recent save tap.
     */
    private String AppToken,parameter1,parameter2,parameter3,parameter4,parameter5,UserId,AddressId,username;
    private Gson gson;
    /**
     * Parallel lists: entry i of options1Items is a province, options2Items.get(i) holds its city
     * names, and options3Items.get(i).get(c) holds the areas of city c; the picker relies on these
     * shapes matching.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Sent as the "status" form field; it starts at 1, and each tap on sj5 flips it between 1 and
     * 0.
     */
    private int defaults=1;
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.cd_adress:
                initOptionPicker();
                break;
            case R.id.sj5:
                // Flips the flag and swaps the icon, so the icon always shows the value that will
                // be posted.
                if(defaults==1){
                    defaults=0;
                    iv.setBackgroundResource(R.mipmap.icon_login_uncheck);
                }else {
                    defaults=1;
                    iv.setBackgroundResource(R.mipmap.icon_choice_selection);
                }
                break;
            case R.id.save:
                parameter1 = names.getText().toString();
                parameter2 = tel.getText().toString();
                // The region is read from the TextView that the picker fills, not from user
                // typing.
                parameter3 = cd_adress.getText().toString();
                parameter4 = all_address.getText().toString();//详细地址
                // A region still equal to the prompt text means no picker selection was made;
                // TextUtils.equals compares string contents and accepts null.
                if (TextUtils.equals("", parameter1) || TextUtils.equals("", parameter2) || TextUtils.equals("请选择地区", parameter3) || TextUtils.equals("", parameter4)) {
                    Toast.makeText(ModifyConsigneeAddressActivity.this, "必选项不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    postByOkGo();
                }
                break;
        }
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initView(View savedInstanceState, Bundle bundle) {
        perferncesUtils = new SharedPreferencesUtil(ModifyConsigneeAddressActivity.this);
        AppToken = perferncesUtils.getValue("ShoppingToken", "");
        UserId = perferncesUtils.getValue("ShoppingUserId", "");
        // This id is sent as "addressId" and identifies which stored address the update replaces.
        AddressId = getIntent().getExtras().getString("AddressId");
        gson = new Gson();
        setting = (RelativeLayout)findViewById(R.id.setting);
        names = (EditText) findViewById(R.id.names);
        tel = (EditText) findViewById(R.id.tel);
        all_address = (EditText) findViewById(R.id.all_address);
        cd_adress = (TextView) findViewById(R.id.cd_adress);
        save = (TextView) findViewById(R.id.save);
        sj5 = (LinearLayout) findViewById(R.id.sj5);
        iv = (ImageView) findViewById(R.id.iv);
        // Parsing runs synchronously on the UI thread here, so the picker lists are complete
        // before the region field can be tapped.
        initJsonData();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        cd_adress.setOnClickListener(this);
        sj5.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.modifyconsignee_activity;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
    private  void postByOkGo(){
        // NO_CACHE makes every save hit the network, tag(this) lets requests be cancelled by this
        // activity, and the token is sent as a Bearer Authorization header.
        OkGo.<String>post("https://mall.example/mall/deliveryAddress/update")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization","Bearer "+AppToken)
                .params("userId",UserId)
                .params("consignee",parameter1)
                .params("phone",parameter2)
                .params("region",parameter3)
                .params("detailedAddress",parameter4)
                .params("status",defaults+"")
                .params("addressId",AddressId+"")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Success is decided by the code field in the body, not the HTTP status:
                        // 200 shows success, any other value shows failure; the screen stays open
                        // in both cases.
                        AddconsigBean conbean=gson.fromJson(s, AddconsigBean.class);
                        if(conbean.getCode()==200){
                            Toast.makeText(ModifyConsigneeAddressActivity.this, "保存成功!", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ModifyConsigneeAddressActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network or HTTP errors show the same failure toast as a non-200 code.
                        super.onError(call, response, e);
                        Toast.makeText(ModifyConsigneeAddressActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initOptionPicker() {//条件选择器初始化
        // A new picker is built on every tap. On confirm, the three selected indexes are joined
        // with "-"; for example, (0, 1, 2) gives province 0's name, then city 1 of that province,
        // then area 2 of that city.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText() + "-" + options2Items.get(options1).get(options2) + "-"
                        + options3Items.get(options1).get(options2).get(options3);

                ModifyConsigneeAddressActivity.this.cd_adress.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setSelectOptions(15, 0, 1)  //设置默认选中项
                .setBgColor(Color.WHITE)
                .isCenterLabel(true)
                .setTitleColor(getResources().getColor(R.color.line3))
                .setSubmitColor(getResources().getColor(R.color.line3))
                .setCancelColor(getResources().getColor(R.color.line3))
                .build();
        // Passing all three lists links the wheels, so choosing a province changes the city and
        // area wheels.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
    /**
     * Builds the picker lists from the asset, one city list and one list of area lists per
     * province, in the same order as options1Items.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this,"province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    // Adding "" keeps every city with at least one area entry, so the third wheel
                    // is never empty; the region text for such a city then ends with "-".
                    City_AreaList.add("");
                }else {

                    for (int d=0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }


    }
    /**
     * Parses each element of the JSON array into a JsonBean with Gson. Any exception is caught and
     * printed, and the beans parsed before the failure are returned, so bad input yields a shorter
     * or empty list rather than a crash.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            // This local Gson shadows the field of the same name.
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

}
