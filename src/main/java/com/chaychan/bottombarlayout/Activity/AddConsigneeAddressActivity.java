/*
 * Lets the user add a delivery address. They enter a name and phone, pick a region from a
 * three-level province/city/area wheel, type a street address and toggle a default flag, then the
 * form is posted to the address service. initView and onResume load the region data from a bundled
 * JSON file into three index-parallel lists, which initOptionPicker hands to the picker.
 * widgetClick dispatches the four clickable views. On save it copies the form into the parameter
 * fields, and postByOkGo reads those fields and the stored token and user id. A reply code of 200
 * closes the screen; any other reply keeps it open with a toast.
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
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

public class AddConsigneeAddressActivity extends BaseActivityMvp {

    private RelativeLayout setting;
    private String UserId;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private String AppToken;
    private EditText names;
    private EditText tel;
    private EditText all_address;
    private TextView cd_adress;
    private TextView save;
    /**
     * parameter1 to parameter4 hold the name, phone, region text and street address captured at
     * the moment of the save click; postByOkGo reads these fields rather than the views, so they
     * must be assigned before it runs.
     */
    private String parameter1;
    private String parameter2;
    private String parameter3;
    private String parameter4;
    private String parameter5;
    private LinearLayout sj5;
    private ImageView iv;
    private String username;
    /**
     * Default-address flag sent as "status": 1 when the tick icon is shown, 0 when unchecked; it
     * starts at 1, so a new address is marked default unless the user toggles it off.
     */
    private int defaults=1;

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public int bindLayout() {
        return R.layout.addconsignee_activity;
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
        perferncesUtils = new SharedPreferencesUtil(AddConsigneeAddressActivity.this);
        // Both values fall back to an empty string when nothing is stored, so the request would
        // then go out with a bare "Bearer " header and an empty userId.
        AppToken = perferncesUtils.getValue("ShoppingToken","");
        UserId = perferncesUtils.getValue("ShoppingUserId","");
        gson = new Gson();
        //左上角按钮的点击事件
        setting = (RelativeLayout) findViewById(R.id.setting);
        names = (EditText) findViewById(R.id.names);
        tel = (EditText) findViewById(R.id.tel);
        all_address = (EditText) findViewById(R.id.all_address);
        cd_adress = (TextView) findViewById(R.id.cd_adress);
        save = (TextView) findViewById(R.id.save);
        sj5 = (LinearLayout) findViewById(R.id.sj5);
        iv = (ImageView) findViewById(R.id.iv);
        // The option lists must be filled here, before setListener enables the region click,
        // because initOptionPicker hands them straight to the picker.
        initJsonData();//解析地址
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the initView work on every resume, so a token or user id changed in preferences
        // while this screen was in the background is used by the next save.
        perferncesUtils = new SharedPreferencesUtil(AddConsigneeAddressActivity.this);
        AppToken = perferncesUtils.getValue("ShoppingToken","");
        UserId = perferncesUtils.getValue("ShoppingUserId","");
        gson = new Gson();
        //左上角按钮的点击事件
        setting = (RelativeLayout) findViewById(R.id.setting);
        names = (EditText) findViewById(R.id.names);
        tel = (EditText) findViewById(R.id.tel);
        all_address = (EditText) findViewById(R.id.all_address);
        cd_adress = (TextView) findViewById(R.id.cd_adress);
        save = (TextView) findViewById(R.id.save);
        sj5 = (LinearLayout) findViewById(R.id.sj5);
        iv = (ImageView) findViewById(R.id.iv);
        initJsonData();//解析地址
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void setListener() {
        // All four views pass this activity as listener, so their clicks arrive in widgetClick and
        // are told apart by view id.
        setting.setOnClickListener(this);
        cd_adress.setOnClickListener(this);
        sj5.setOnClickListener(this);
        save.setOnClickListener(this);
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
            case R.id.cd_adress:
                initOptionPicker();//地址选择器
                break;
            case R.id.save:
                parameter1 = names.getText().toString();
                parameter2 = tel.getText().toString();
                parameter3 = cd_adress.getText().toString();
                parameter4 = all_address.getText().toString();
                // Text is compared exactly, so a single space in the name, phone or street field
                // counts as filled; the region passes only once its text differs from the prompt
                // string, which in practice means a picker selection has written to it.
                if (TextUtils.equals("", parameter1) || TextUtils.equals("", parameter2) || TextUtils.equals("请选择地区", parameter3) || TextUtils.equals("", parameter4)) {
                    Toast.makeText(AddConsigneeAddressActivity.this, "必选项不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // Only reached when all four fields pass, so the request always carries values
                    // captured by the lines above.
                    postByOkGo();//添加地址请求
                }
                break;
            case R.id.sj5:
                // Flips between the two states and swaps the icon so it always matches the value
                // that will be sent as "status".
                if(defaults==1){
                    defaults=0;
                    iv.setBackgroundResource(R.mipmap.icon_login_uncheck);
                }else{
                    defaults=1;
                    iv.setBackgroundResource(R.mipmap.icon_choice_selection);
                }
                break;
        }

    }
    //增加地址请求
    private void postByOkGo() {
        // Authorises with the stored token as a Bearer header and disables caching, so each save
        // is a fresh POST; tagging with this activity lets OkGo requests be cancelled by tag.
        OkGo.post("http://store-service.example/mall/deliveryAddress/add")//
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization","Bearer "+AppToken)
                .params("userId",UserId)
                .params("consignee",parameter1)
                .params("phone",parameter2)
                .params("region",parameter3)
                .params("detailedAddress",parameter4)
                .params("status",defaults+"")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body,  okhttp3.Call call, Response response) {
                        try {
                            AddconsigBean addconsigBean = gson.fromJson(body, AddconsigBean.class);
                            // Only code 200 counts as saved and closes the screen; any other code
                            // leaves the form filled in so the user can retry.
                            if(addconsigBean.getCode()==200){
                                Toast.makeText(AddConsigneeAddressActivity.this, "保存成功!", Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                Toast.makeText(AddConsigneeAddressActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                            }
                        }catch (JsonSyntaxException e){
                            // A body that is not valid JSON for AddconsigBean lands here, and the
                            // screen stays open with a retry message.
                            e.printStackTrace();
                            Toast.makeText(AddConsigneeAddressActivity.this, "添加有误，请重新添加!", Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or HTTP failure shows the same message as a non-200 reply and
                        // also keeps the form.
                        Toast.makeText(AddConsigneeAddressActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 三级联动
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * Index-parallel with options1Items: options2Items.get(p) is the city list of province p, and
     * options3Items.get(p).get(c) is the area list of city c in that province; the picker relies
     * on the sizes lining up.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private void initOptionPicker() {
        // The three indices come from the wheels. For example, if province 15 is "P", its city 0
        // is "C" and that city's area 1 is "A", the field shows "P-C-A". The builder also
        // preselects exactly those indices (15, 0, 1) when the picker opens.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(AddConsigneeAddressActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "-" + options2Items.get(options1).get(options2)
                        + "-" + options3Items.get(options1).get(options2).get(options3);
                // The displayed text is what save later sends as "region", and it is also what
                // lets validation pass.
                cd_adress.setText(tx);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK)
                .setContentTextSize(20).setSelectOptions(15, 0, 1)//设置默认地址
                .setBgColor(Color.WHITE)//
                .isCenterLabel(true)//
                .setTitleColor(getResources().getColor(R.color.line3)).setSubmitColor(getResources().getColor(R.color.line3)).setCancelColor(getResources().getColor(R.color.line3))
                .build();
        // The picker shows the lists as they are now, so any later reload replaces what the next
        // opening shows.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void initJsonData() {//解析数据

        GetJsonDataUtil getJson=new GetJsonDataUtil();

        // The raw file text is turned into province beans by parseData; if parsing fails, the
        // result is empty and the loop below adds nothing.
        String JsonData = getJson.getJson(this,"province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//获取Gson解析之后的数据源

        /**
         * 循环嵌套添加数据源
         * 注意这里的三个集合数量必须一致
         */

        options1Items = jsonBean;

        // Builds, for each province, the list of its city names and a matching list of area lists,
        // so the city index c means the same city in both.
        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c=0; c<jsonBean.get(i).getCityList().size();c++){//遍历城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null
                if (jsonBean.get(i).getCityList().get(c).getArea() == null||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    // A city with a null or empty area list gets one empty entry, so the third
                    // wheel always has an index 0 to select. Such a choice shows as "P-C-" with a
                    // trailing dash.
                    City_AreaList.add("");
                }else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                // Added once per city, in the same order as CityList, which keeps the second and
                // third levels aligned.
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
     * Converts each element of the JSON array into a JsonBean, one array element per province, and
     * returns them in file order.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each element is re-serialised to a string and parsed separately with Gson, so
                // every element must be a JSON object.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            // Any failure, whether bad JSON or a non-object element, stops the loop; the beans
            // parsed before it are still returned, and nothing is thrown to the caller.
            e.printStackTrace();
        }
        return detail;
    }

}
