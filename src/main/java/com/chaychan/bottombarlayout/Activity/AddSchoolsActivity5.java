/*
 * Binds a student to the signed-in account by walking the user through city, then school, then
 * class, then a typed student name. Each pick step posts a request with OkGo and parses the JSON
 * with Gson into parallel name and id lists. showStudent then builds a SinglePicker over those
 * lists. The picked index is mapped to an id and stored in cityid, schoolid or classinputid, and
 * that stored value gates the next step. After a successful bind, the current student is fetched
 * and saved to SharedPreferences, and the flow opens either the main screen or this screen again
 * with type "1".
 */
package com.chaychan.bottombarlayout.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.chaychan.bottombarlayout.Bean.ClassBean;
import com.chaychan.bottombarlayout.Bean.LOGBean;
import com.chaychan.bottombarlayout.Bean.PostStudentBean;
import com.chaychan.bottombarlayout.Bean.SchoolBean;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 绑定学生：选择城市、学校、班级。
 */
public class AddSchoolsActivity5 extends BaseActivity {


    /**
     * Preferences wrapper: read in initView for phone, user id and token, and written back in
     * getData after a successful bind.
     */
    private SharedPreferencesUtil perferncesUtils;
    private String phone, userId;
    private LinearLayout ll1, ll2, ll3, ll4;
    private RelativeLayout setting;
    private TextView tv, tv1, tv2, tv3;
    private EditText tv4;
    /**
     * Rebuilt by every showStudent call; kept in a field so onItemPicked can dismiss it and
     * onDestroy can release it.
     */
    private SinglePicker<String> picker;
    /**
     * citylist is reused for city names and later for class names; schoollist holds school ids.
     * Each name list lines up index for index with its id list.
     */
    private List<String> citylist, schoollist;
    private ArrayList<String> citylists, classlist;
    private ArrayList<String> cityidlist;
    private String HttpUrls1, HttpUrls2, HttpUrls3, HttpUrls4, App_token;
    /**
     * Screen size in pixels, read in initView and used by showStudent to size the picker.
     */
    private int height, width;
    /**
     * cityid is set only by a city pick and is the city_id sent when loading schools.
     */
    private String cityid, schoolName, studentsname, classname;
    private Gson gson;
    private String MyShow, city;
    /**
     * Comes from the launching Intent; "1" hides rl_gone and sends the back key to the login
     * screen.
     */
    private String type;

    @Override
    public int bindLayout() {
        return R.layout.activity_add_students;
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

    private RelativeLayout rl_gone;

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        gson = new Gson();
        Intent intents = getIntent();
        // Precondition: the Intent must carry extras with a "type" string; without them
        // getExtras() returns null and this line, or the equals calls on type, throws.
        type = intents.getExtras().getString("type");
        Log.v("typeAdd", type);
        rl_gone = (RelativeLayout) findViewById(R.id.rl_gone);


        // Only the value "1" hides rl_gone; any other value, such as "2", leaves it visible.
        if (type.equals("1")) {
            HttpUrls1 = "http://api.portal-one.example/apiuser/city";
            HttpUrls2 = "http://api.portal-one.example/apiuser/getschool";
            HttpUrls3 = "http://api.portal-one.example/apiuser/getclass";
            HttpUrls4 = "http://api.portal-one.example/apiuser/addchild";
            rl_gone.setVisibility(View.GONE);
        } else {
            HttpUrls1 = "http://api.portal-one.example/apiuser/city";
            HttpUrls2 = "http://api.portal-one.example/apiuser/getschool";
            HttpUrls3 = "http://api.portal-one.example/apiuser/getclass";
            HttpUrls4 = "http://api.portal-one.example/apiuser/addchild";
            rl_gone.setVisibility(View.VISIBLE);
        }

        // Missing keys fall back to the empty string. The token is sent with every request except
        // the city list.
        perferncesUtils = new SharedPreferencesUtil(AddSchoolsActivity5.this);
        phone = perferncesUtils.getValue("phone", "");
        userId = perferncesUtils.getValue("userId", "");
        App_token = perferncesUtils.getValue("App_token", "");


        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        setting = (RelativeLayout) findViewById(R.id.setting);
        tv = (TextView) findViewById(R.id.tv);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (EditText) findViewById(R.id.tv4);

        // Width and height come from the default display via OkGo's application context, so they
        // are set before any picker is built.
        WindowManager wm = (WindowManager) OkGo.getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }


    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    public void setListener() {
        // The activity itself is the click listener for all six views; ll4 is registered but its
        // case in widgetClick does nothing.
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        tv.setOnClickListener(this);
        setting.setOnClickListener(this);
    }


    /**
     * Both ids start empty. An empty schoolid blocks the class step, and a new city pick resets
     * both to empty.
     */
    private String schoolid = "", classinputid = "";

    @Override
    public void widgetClick(View v) {
        // The order city, school, class is enforced here: the school list needs non-empty tv1
        // text, and the class list needs a non-empty schoolid.
        switch (v.getId()) {
            case R.id.ll1://城市
                sendMsg();
                break;
            case R.id.ll2://学校
                // tv1 is filled only by a city pick, which also sets cityid, so non-empty text
                // means cityid has been set.
                city = tv1.getText().toString().trim();
                if (city.equals("")) {
                    Toast.makeText(this, "请先选择城市！", Toast.LENGTH_SHORT).show();
                } else {
                    SendMsgSchool(cityid);
                }
                break;
            case R.id.ll3://班级

                if (schoolid.equals("")) {
                    Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show();
                } else {
                    ClassMsg(schoolid);
                }
                break;
            case R.id.ll4:
                break;
            case R.id.tv:

                // Values are read at submit time; only the token, school id, class id and typed
                // name end up in the request body.
                schoolName = tv2.getText().toString().trim();
                studentsname = tv4.getText().toString().trim();
                classname = tv3.getText().toString().trim();
                PostStudents(phone, schoolName, schoolid, classname, classinputid, studentsname, userId);

                break;
            case R.id.setting:
                finish();
                break;
        }
    }


    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // With type "1" the login screen is opened before this one closes; otherwise the activity
        // simply finishes.
        if (type.equals("1")) {
            startActivity(new Intent(AddSchoolsActivity5.this, LogingActivity.class));
            finish();
        } else {
            finish();
        }
    }


    /**
     * 获取城市列表
     */
    private void sendMsg() {
        // Fresh lists are created for each request so the callback fills lists no older picker
        // holds. This request sends a fixed city_id of "1" and no token.
        citylist = new ArrayList<>();
        cityidlist = new ArrayList<>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("city_id", "1");
        PostRequest postRequest = OkGo.<String>post("https://api.portal-two.example/api/getcity").tag(this);
        postRequest.isMultipart(true).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                // Names and codes are added in the same loop, so picker index i maps to
                // cityidlist[i]; for example, names [A, B] with codes [c1, c2] and a pick of index
                // 1 set cityid to c2.
                CitysBean data = gson.fromJson(s, CitysBean.class);
                citylist.clear();
                cityidlist.clear();
                for (int i = 0; i < data.getInfo().size(); i++) {
                    citylist.add(data.getInfo().get(i).getName());
                    cityidlist.add(data.getInfo().get(i).getCode());
                }
                // An empty result shows a toast instead of a picker. isFinishing keeps a dialog
                // from opening over an activity that is closing.
                if (citylist.size() > 0) {
                    if (citylist.size() > 0 && !isFinishing()) {
                        // Type 1 selects the city branch in onItemPicked, which reads only
                        // cityidlist, so the schoollist argument is not used for this step.
                        showStudent(AddSchoolsActivity5.this, citylist, 0, 1, schoollist, cityidlist);
                        picker.show();
                    }
                } else {
                    Toast.makeText(AddSchoolsActivity5.this, "信息异常请重新输入！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(AddSchoolsActivity5.this, "无法连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });

    }

    /**
     * 获取城市下的学校列表
     */
    private void SendMsgSchool(final String citys) {
        // citylists holds school names and schoollist holds the matching school ids.
        citylists = new ArrayList<>();
        schoollist = new ArrayList<>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("city_id", citys);
        map.put("token", App_token);
        PostRequest postRequest = OkGo.<String>post("https://api.portal-two.example/api/getschool").tag(this);
        postRequest.isMultipart(true).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                SchoolBean data = gson.fromJson(s, SchoolBean.class);
                // An empty school list is only logged; the user sees no picker and no message.
                if (data.getInfo().size() > 0) {
                    citylists.clear();
                    schoollist.clear();
                    for (int i = 0; i < data.getInfo().size(); i++) {
                        citylists.add(data.getInfo().get(i).getSchool_name());
                        schoollist.add(data.getInfo().get(i).getSchool_id());
                    }
                    if (citylists.size() > 0 && schoollist.size() > 0) {
                        if (!isFinishing()) {
                            showStudent(AddSchoolsActivity5.this, citylists, 0, 2, schoollist, cityidlist);
                            picker.show();
                        }
                    }
                } else {
                    Log.v("Add_school", "该地区不存在学校");
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(AddSchoolsActivity5.this, "无法连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });

    }

    /**
     * 获取学校的班级列表
     */
    private void ClassMsg(String school) {
        // Class names go into citylist, and class ids are turned into strings by concatenating
        // with "".
        citylist = new ArrayList<>();
        classlist = new ArrayList<>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("school_id", school);
        map.put("token", App_token);
        PostRequest postRequest = OkGo.<String>post("https://api.portal-two.example/api/getclass").tag(this);
        postRequest.isMultipart(true).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                ClassBean data = gson.fromJson(s, ClassBean.class);
                // The list is built only when status is zero or below; any other status leaves the
                // screen unchanged.
                if (data.getStatus() <= 0) {
                    citylist.clear();
                    classlist.clear();
                    for (int i = 0; i < data.getInfo().size(); i++) {
                        citylist.add(data.getInfo().get(i).getName());
                        classlist.add(data.getInfo().get(i).getClass_id() + "");
                    }
                    if (citylist.size() > 0 && classlist.size() > 0) {
                        if (!isFinishing()) {
                            // Class ids are passed in the schoollist parameter, so the type 3
                            // branch reads the picked class id from that list.
                            showStudent(AddSchoolsActivity5.this, citylist, 0, 3, classlist, cityidlist);
                            picker.show();
                        }
                    } else {
                        Toast.makeText(AddSchoolsActivity5.this, "该学校暂未分班级！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(AddSchoolsActivity5.this, "无法连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });

    }


    /**
     * 绑定学生
     */

    private void PostStudents(String mobile, String schoolname, String schoolid, String classname, String classid, String studentsname, final String uids) {
        citylist = new ArrayList<>();
        citylist.clear();
        // The request body has four fields: token, school_id, class_id and the typed name.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App_token);
        map.put("school_id", schoolid);
        map.put("class_id", classid);
        map.put("name", studentsname);
        PostRequest postRequest = OkGo.<String>post("https://api.portal-two.example/api/bound").tag(this);
        postRequest.isMultipart(true).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                PostStudentBean data = gson.fromJson(s, PostStudentBean.class);
                // Status is compared as the string "0". On success the info text is shown and the
                // current student is loaded with the same token; otherwise the server's msg is
                // shown.
                if (TextUtils.equals("0", data.getStatus())) {
                    MyShow = data.getInfo().toString();
                    Logins(App_token, MyShow);
                    Toast.makeText(AddSchoolsActivity5.this, MyShow + "", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddSchoolsActivity5.this, data.getMsg().toString() + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                // Any request failure, including a network error, shows this binding message.
                Toast.makeText(AddSchoolsActivity5.this, "您的手机号或者该学生信息已绑定！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });

    }


    /**
     * 获取当前学生信息
     */

    private void Logins(String apptoken, final String showinfo) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", apptoken);
        // The raw response string goes straight to getData, which decides where to navigate.
        PostRequest postRequest = OkGo.<String>post("https://api.portal-two.example/api/currentstudnet").tag(this);
        postRequest.isMultipart(true).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                getData(s);
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(AddSchoolsActivity5.this, "无法连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });

    }


    /**
     * 保存当前学生信息并跳转。
     */
    private void getData(String data) {
        //        唯一客户号id；Info[Uid]
        LOGBean logBean = gson.fromJson(data, LOGBean.class);
        // Nothing is saved and no navigation happens unless status equals "0".
        if (TextUtils.equals("0", logBean.getStatus())) {
            // These keys overwrite the values initView reads, so the next screen sees the newly
            // bound student.
            perferncesUtils.setValue("userId", logBean.getInfo().getUid());
            perferncesUtils.setValue("studentid", logBean.getInfo().getLast_stuid());
            perferncesUtils.setValue("schoolid", logBean.getInfo().getLast_sid());
            perferncesUtils.setValue("classid", logBean.getInfo().getLast_cid());
            perferncesUtils.setValue("username", logBean.getInfo().getName());
            perferncesUtils.setValue("phone", logBean.getInfo().getTel());
            perferncesUtils.setValue("username", logBean.getInfo().getName());
            perferncesUtils.setValue("schoolname", logBean.getInfo().getSchool_name());
            perferncesUtils.setValue("classname", logBean.getInfo().getClass_name());
            perferncesUtils.setValue("studentname", logBean.getInfo().getStu_name());
            String stuid = logBean.getInfo().getLast_stuid();
            String schoolid1 = logBean.getInfo().getLast_sid();
            int classid = logBean.getInfo().getLast_cid();

            // An empty student id, an empty school id and a class id of 0 together mean no current
            // student. In that case this screen restarts with type "1"; otherwise the main screen
            // opens.
            if (TextUtils.isEmpty(stuid) && TextUtils.isEmpty(schoolid1) && classid == 0) {
                Intent intent = new Intent(AddSchoolsActivity5.this, AddSchoolsActivity5.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(AddSchoolsActivity5.this, Man.class));
                finish();
            }

        }
    }


    /**
     * 弹出单项选择器
     */
    @SuppressLint("Range")
    public void showStudent(final Activity activity, List<String> list, int ss, final int type, final
    List<String> schoollist, final ArrayList<String> cityidlist) {

        // A new picker is built on every call, over the given list. Selection starts at index ss,
        // which every caller here passes as 0.
        picker = new SinglePicker<String>(activity, list);
        // Looping lets the wheel wrap from the last item back to the first.
        picker.setCanLoop(true);//不禁用循环
        picker.setLineVisible(true);
        picker.setTextSize(15);
        picker.setSelectedIndex(ss);
        picker.setWheelModeEnable(false);
        picker.setSubmitTextSize(12);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setItemWidth(width);
        // The picker takes a quarter of the screen height; for example, 1920 px gives 480 px.
        picker.setHeight(height / 4);
        picker.setSelectedTextColor((Color.BLACK));
        picker.setUnSelectedTextColor(getResources().getColor(R.color.home_activity));
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // type is the step number fixed when the picker is built, so exactly one branch
                // runs per pick.
                if (type == 1) {//城市
                    tv1.setText(item);
                    // A city pick clears the school and class ids and texts, so a school or class
                    // from the previous city cannot be submitted with the new one.
                    cityid = cityidlist.get(index);
                    schoolid = "";
                    classinputid = "";
                    tv2.setText("");
                    tv3.setText("");
                    picker.dismiss();
                }
                if (type == 2) {//学校
                    // The index into the parallel id list gives the school id that the class
                    // request and the bind request need.
                    schoolid = schoollist.get(index);
                    tv2.setText(item);
                    picker.dismiss();
                }
                if (type == 3) {//班级
                    // classinputid is taken from the list passed as schoollist, which for this
                    // step holds class ids.
                    classinputid = schoollist.get(index);
                    tv3.setText(item);
                    picker.dismiss();
                }
                if (type == 4) {//学生信息
                    tv4.setText(item);
                    picker.dismiss();
                }

            }
        });
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here closes any picker still open when the activity is destroyed; nulling the
        // field drops the last reference to it.
        super.onDestroy();
        if (picker != null) {
            picker.dismiss();
            picker = null;
        }
    }


}
