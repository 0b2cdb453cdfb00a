/*
 * Collects a child's city, school, class and name on a form whose endpoints and visible rows
 * depend on the "type" intent extra. initView reads that extra, loads phone and userId from shared
 * preferences, binds the rows and records the screen size. Tapping the first row calls sendMsg,
 * which posts to the city endpoint and, on success, builds a SinglePicker through showStudent and
 * shows it. The picker writes the chosen item into the matching text view and, for schools and
 * classes, stores the chosen id in schoolid or classinputid. Back navigation also branches on
 * type.
 */
package com.chaychan.bottombarlayout.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.CitysBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AddSchoolsActivity2 extends BaseActivity {
    private LinearLayout ll1, ll2, ll3, ll4;
    private RelativeLayout setting;
    private TextView tv;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private EditText tv4;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    private String HttpUrls1, HttpUrls2, HttpUrls3, HttpUrls4;
    private String phone,studentsname,city,schoolName,classname;
    private List<String> citylist;
    private ArrayList<String> classlist, citylists;
    /**
     * Screen size in pixels, taken once in initView. showStudent uses the full width for each
     * picker item and a quarter of the height for the wheel.
     */
    private int width, height;
    private List<String> schoollist;
    private SinglePicker<String> picker;
    private String userId, type;
    /**
     * An empty string means nothing has been picked yet. The ll3 click tests schoolid against this
     * value, and the picker's style 2 and 3 branches replace it with an id.
     */
    private String schoolid = "", classinputid = "";
    private RelativeLayout rl_gone;
    @Override
    public int bindLayout() {
        return R.layout.activity_add_students;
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
        // The activity must be started with a "type" extra, because both the check below and
        // onBackPressed call equals on this value.
        type = getIntent().getExtras().getString("type");
        Log.v("typeAdd", type);
        rl_gone=(RelativeLayout)findViewById(R.id.rl_gone);
        // Type "1" hides rl_gone, while any other type leaves it visible. Both branches assign the
        // same four endpoint strings.
        if (type.equals("1")) {
            HttpUrls1 = "http://api.campus.example/apiuser/city";
            HttpUrls2 = "http://api.campus.example/apiuser/getschool";
            HttpUrls3 = "http://api.campus.example/apiuser/getclass";
            HttpUrls4 = "http://api.campus.example/apiuser/addchild";
            rl_gone.setVisibility(View.GONE);
        } else {
            HttpUrls1 = "http://api.campus.example/apiuser/city";
            HttpUrls2 = "http://api.campus.example/apiuser/getschool";
            HttpUrls3 = "http://api.campus.example/apiuser/getclass";
            HttpUrls4 = "http://api.campus.example/apiuser/addchild";
        }
        perferncesUtils = new SharedPreferencesUtil(this);
        phone = perferncesUtils.getValue("phone", "");
        userId = perferncesUtils.getValue("userId", "");
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        setting = (RelativeLayout) findViewById(R.id.setting);
        tv = (TextView) findViewById(R.id.tv);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3=(TextView)findViewById(R.id.tv3);
        tv4 = (EditText) findViewById(R.id.tv4);

        // The WindowManager comes from OkGo's context rather than the activity. getWidth and
        // getHeight return the default display's size in pixels.
        WindowManager wm = (WindowManager) OkGo.getContext().getSystemService(
                WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void setListener() {
        // The activity itself is registered as the click listener for the four rows, the tv button
        // and the setting bar.
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        tv.setOnClickListener(this);
        setting.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.ll1:
                sendMsg();
                break;
            case R.id.ll2:
                // The text is trimmed, so a city field that holds only spaces still counts as
                // unselected and triggers the toast.
                city = tv1.getText().toString().trim();
                if (city.equals("")) {
                    Toast.makeText(this, "请先选择城市！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll3:
                // schoolid stays empty until a style 2 pick assigns it, so this guards class
                // selection until a school is chosen.
                if (schoolid.equals("")) {
                    Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv:
                // The three trimmed form values are stored in fields, and nothing else happens in
                // this branch.
                schoolName = tv2.getText().toString().trim();
                studentsname = tv4.getText().toString().trim();
                classname=tv3.getText().toString().trim();
                break;
        }
    }

    /**
     * Posts city_id 1 to the city endpoint, as the other binding screens do, and shows the city
     * picker from the response. citylist is recreated on every call, so a later request does not
     * share the list an earlier picker holds.
     */
    private void sendMsg() {
        citylist = new ArrayList<>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("city_id", "1");
        OkGo.<String>post(HttpUrls1)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response body is parsed into CitysBean, and only each entry's name
                        // reaches the picker, so the city ids in the response are not kept.
                        CitysBean bean = gson.fromJson(s, CitysBean.class);
                        citylist.clear();
                        for (int i = 0; i < bean.getInfo().size(); i++) {
                            citylist.add(bean.getInfo().get(i).getName());
                        }
                        // An empty city list shows the "information error" toast and opens no
                        // picker.
                        if (citylist.size() > 0) {
                            if (citylist.size() > 0) {
                                // The picker is a dialog tied to this activity's window, so it is
                                // skipped when the response arrives after the activity has begun
                                // finishing.
                                if (!isFinishing()) {
                                    // Style 1 marks a city pick, and current 0 preselects the
                                    // first city. The city branch of the listener never reads the
                                    // schoollist argument.
                                    showStudent(AddSchoolsActivity2.this, citylist, 0, 1, schoollist);
                                    picker.show();
                                }
                            }
                        } else {
                            Toast.makeText(AddSchoolsActivity2.this, "信息异常请重新输入！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any network or parse failure reported by OkGo only shows a toast, and
                        // fields and views stay unchanged.
                        Toast.makeText(AddSchoolsActivity2.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });

    }

    @SuppressLint("Range")
    public void showStudent(Activity activity, final List<String> items, int current, final int style, final List<String> schoollist) {
        picker = new SinglePicker<>(activity, items);
        picker.setCanLoop(true);//不禁用循环
        picker.setLineVisible(true);//显示横线
        picker.setTextSize(15);
        picker.setSelectedIndex(current);
        picker.setWheelModeEnable(false);
        picker.setSubmitTextSize(12);
        picker.setWeightEnable(true);
        //设置每项权重
        picker.setWeightWidth(1);
        picker.setItemWidth(width);
        // For example, a 1920-pixel-tall display gives a wheel height of 480 pixels.
        picker.setHeight(height / 4);//显示高度
        picker.setSelectedTextColor(Color.BLACK);//选中项颜色
        picker.setUnSelectedTextColor(getResources().getColor(R.color.home_activity));
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // A style 1 pick only sets tv1. Styles 2 to 4 also call picker.dismiss()
                // themselves.
                if (style == 1) {//城市
                    tv1.setText(item);
                } else if (style == 2) {//学校
                    // The id comes from the parallel list at the same index as the displayed item,
                    // so picking the third school stores schoollist.get(2).
                    schoolid = schoollist.get(index);
                    tv2.setText(item);
                    picker.dismiss();
                } else if (style == 3) {//班级
                    classinputid = schoollist.get(index);
                    tv3.setText(item);
                    picker.dismiss();
                } else if (style == 4) {
                    tv4.setText(item);
                    picker.dismiss();
                }

            }
        });
    }


    @Override
    public void onBackPressed() {
        // With type "1", going back opens LogingActivity before this screen finishes. Any other
        // type simply finishes.
        if (type.equals("1")) {
            Intent intent = new Intent(AddSchoolsActivity2.this, LogingActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker may still be showing when the activity is destroyed. It is dismissed, and the
        // reference is cleared so the dialog does not outlive the activity.
        if (picker != null) {
            picker.dismiss();
            picker = null;
        }
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }
}
