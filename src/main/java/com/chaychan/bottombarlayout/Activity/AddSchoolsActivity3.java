/*
 * Lets a signed-in user bind a student by picking a city, then a school in that city, then a class
 * in that school, typing the student's name and submitting. Each list is fetched with an OkGo
 * multipart POST whose JSON reply Gson turns into a bean. The names go into a SinglePicker built
 * by showStudent, and the picked index is mapped back through a parallel id list into the fields
 * cityid, schoolid and classinputid. Submitting posts these ids with the name, then a follow-up
 * request loads the current student and getData writes it to SharedPreferences before the screen
 * closes. Status 2009 in sendMsg, SendMsgSchool, PostStudents and getData clears stored data and
 * opens LogingActivity, and several failure paths send a text description to a remote error log
 * through LoginError.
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
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AddSchoolsActivity3 extends BaseActivity{

    /**
     * Wraps the stored preferences: read in initView, written in getData, and cleared by every
     * status-2009 branch.
     */
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Loaded from preferences in initView and reloaded on status 1001. App_token is sent as the
     * token field in every request except the city list and the error log.
     */
    private String phone, userId, App_token;
    private String HttpUrls1, HttpUrls2, HttpUrls3, HttpUrls4;
    /**
     * Id of the picked class, posted as class_id. It stays empty until a class is picked and is
     * reset whenever a new city is picked.
     */
    private String classinputid="";
    /**
     * Class ids filled by ClassMsg in the same loop as the class names in citylist, so equal
     * indexes describe the same class.
     */
    private ArrayList<String> classlist;
    private TextView tv, tv1, tv2, tv3;
    private EditText tv4;
    private RelativeLayout setting;
    private LinearLayout ll1, ll2, ll3, ll4;
    /**
     * Shared name list. It holds city names in sendMsg and class names in ClassMsg, and each of
     * those methods and PostStudents replaces it with a new instance first.
     */
    private List<String> citylist;
    /**
     * School ids from SendMsgSchool, index-aligned with the school names in citylists. It is null
     * until a school list has been requested.
     */
    private List<String> schoollist;

    /**
     * Holds only the most recently built picker, because each showStudent call replaces it.
     */
    private SinglePicker<String> picker;//第三方datapick显示器
    /**
     * School names shown by the flag-2 picker.
     */
    private ArrayList<String> citylists;
    /**
     * Id of the picked school, posted as school_id and also used as the key for the class lookup.
     * It is reset when a new city is picked.
     */
    private String schoolid="";
    /**
     * Code of the picked city, copied from cityidlist by the flag-1 picker and sent as city_id in
     * the school request.
     */
    private String cityid;
    /**
     * Snapshots of the label texts, taken at click time in widgetClick.
     */
    private String city, schoolName, studentsname, classname;

    private Gson gson;
    /**
     * City codes filled in the same loop as the city names in citylist, so index i of both lists
     * is one city.
     */
    private ArrayList<String> cityidlist;
    private String MyShow;
    private RelativeLayout rl_gone;
    /**
     * Value of the type intent extra. The value 1 hides rl_gone here and makes the back button
     * lead to the login screen.
     */
    private String type;
    /**
     * Display size in pixels, read once in initView and used only to size the picker.
     */
    private int width, height;


    /**
     * Reads the phone, user id and token saved at login, plus the type extra, which must be
     * present because equals is called on it. Only rl_gone's visibility depends on type. The
     * display size is taken through OkGo's context so showStudent can size the wheel.
     */
    @Override
    protected void initView(View mRootView, Bundle savedInstanceState) {
        this.gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        phone = perferncesUtils.getValue("phone", "");//通过key手机号码，取出登录成功时保存的内容
        userId = perferncesUtils.getValue("userId", "");
        App_token = perferncesUtils.getValue("App_token", "");
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        Log.v("typeAdd", type);
        rl_gone = findViewById(R.id.rl_gone);
        if (type.equals("1")) {
            HttpUrls1 = "http://api.family.example/apiuser/city";
            HttpUrls2 = "http://api.family.example/apiuser/getschool";
            HttpUrls3 = "http://api.family.example/apiuser/getclass";
            HttpUrls4 = "http://api.family.example/apiuser/addchild";
            rl_gone.setVisibility(View.GONE);
        } else {
            HttpUrls1 = "http://api.family.example/apiuser/city";
            HttpUrls2 = "http://api.family.example/apiuser/getschool";
            HttpUrls3 = "http://api.family.example/apiuser/getclass";
            HttpUrls4 = "http://api.family.example/apiuser/addchild";
            rl_gone.setVisibility(View.VISIBLE);
        }
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);
        setting = findViewById(R.id.setting);
        tv = findViewById(R.id.tv);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);//班级
        tv4 = findViewById(R.id.tv4);//学生姓名
        WindowManager wm = (WindowManager) OkGo.getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Registers this activity as the click listener on the four rows, the submit label tv and the
     * setting view.
     */
    @Override
    public void setListener() {
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        tv.setOnClickListener(this);
        setting.setOnClickListener(this);

    }

    /**
     * tv submits the form, and ll1, ll2 and ll3 start the city, school and class lookups, each of
     * which needs the previous pick. setting closes the screen. ll4 has a listener but no case
     * here, so tapping it does nothing in this method.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv:
                city = tv1.getText().toString().trim();
                schoolName = tv2.getText().toString().trim();
                studentsname = tv4.getText().toString().trim();
                classname = tv3.getText().toString().trim();
                // The class is optional for submission: only city, school name and student name
                // must be non-empty, so classinputid may still be empty when it is posted, as it
                // is right after a new city pick.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(schoolName) && !TextUtils.isEmpty(studentsname)) {
                    PostStudents(phone, schoolName, schoolid, classname, classinputid, studentsname, userId);
                } else {
                    Toast.makeText(AddSchoolsActivity3.this, "请先绑定学生信息!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll1:
                sendMsg();
                break;
            // The school lookup needs a city code, so the city label must be filled first. cityid
            // itself is set only when a city is picked in the flag-1 picker.
            case R.id.ll2:
                city = tv1.getText().toString().trim();
                if (TextUtils.equals("", city)) {
                    Toast.makeText(this, "请先选择城市！", Toast.LENGTH_SHORT).show();
                } else {
                    SendMsgSchool(cityid);
                }
                break;
            // The class lookup is gated on the school label because the label and schoolid are set
            // together when a school is picked and cleared together when a city is picked.
            case R.id.ll3:
                schoolName = tv2.getText().toString().trim();//当前学校名称
                if (!TextUtils.isEmpty(schoolName)) {
                    ClassMsg(schoolid);//学校id
                } else {
                    Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting:
                finish();
                break;
        }
    }




    /**
     * Fetches the city list and, if any entries come back, opens the picker in flag-1 mode. Both
     * lists are replaced with new instances before the request. They are then filled in one loop,
     * which keeps names and codes index-aligned as the picker requires.
     */
    private void sendMsg() {
        citylist = new ArrayList<String>();
        cityidlist = new ArrayList<String>();
        Map<String, String> params = new HashMap<>();
        // The city request always sends the fixed value 1 as city_id, whatever has been picked
        // before.
        params.put("city_id", "1");
        PostRequest result = OkGo.post("https://api.school.example/api/getcity")
                .tag(this)
                .params(params)
                .isMultipart(true);
        result.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                CitysBean citysBean = gson.fromJson(s, CitysBean.class);
                // Every status except 2009 enters this branch, where both lists are cleared and
                // rebuilt. Status 2009 is handled by the final else-if.
                if (citysBean.getStatus() != 2009) {
                    citylist.clear();
                    cityidlist.clear();
                    // The status test is part of the loop condition, so for any non-zero status no
                    // entries are added and control falls through to the status-specific toasts
                    // below.
                    for (int i = 0; citysBean.getStatus() == 0 && i < citysBean.getInfo().size(); i++) {
                        citylist.add(citysBean.getInfo().get(i).getName());
                        cityidlist.add(citysBean.getInfo().get(i).getCode());
                    }
                    if (citylist.size() > 0) {
                        if(citylist.size()>0) {
                            // If the reply arrives after the activity has started finishing, no
                            // picker window is opened.
                            if(isFinishing()){

                            }else{
                                if(citylist.size()>0&&cityidlist.size()>0) {
                                    showStudent(AddSchoolsActivity3.this, citylist, 0, 1, schoollist,cityidlist);
                                    picker.show();

                                }else{
                                    Toast.makeText(AddSchoolsActivity3.this, "信息列表获取失败,请重新选择地区!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        if (TextUtils.equals("1019", citysBean.getStatus() + "")) {
                            Toast.makeText(AddSchoolsActivity3.this, "您已绑定过此学生!", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals("1018", citysBean.getStatus() + "")) {
                            Toast.makeText(AddSchoolsActivity3.this, "班级没有此学生!", Toast.LENGTH_SHORT).show();
                        } else  if (TextUtils.equals("1001", citysBean.getStatus() + "")) {
                            // Status 1001 reloads the phone, user id and token from preferences.
                            // It then sends the request path, the current cityid and the token to
                            // the error log.
                            phone = perferncesUtils.getValue("phone", "");
                            userId = perferncesUtils.getValue("userId", "");
                            App_token = perferncesUtils.getValue("App_token", "");
                            String s1 = "https://api.school.example/api/getcity" + "/ncity=" + cityid + "/nApp_token" + App_token + "/n";
                            LoginError(s1);
                            Toast.makeText(AddSchoolsActivity3.this, "网络延迟，请检查网络状态,点击重试", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(AddSchoolsActivity3.this, "信息异常请重新输入！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else  if (TextUtils.equals("2009", citysBean.getStatus() + "")) {
                    // Status 2009 wipes all saved preferences, opens LogingActivity and finishes
                    // this screen. The school, bind and profile handlers react the same way.
                    Toast.makeText(AddSchoolsActivity3.this, "登陆过期!", Toast.LENGTH_SHORT).show();
                    perferncesUtils.clearData();
                    startActivity(new Intent(AddSchoolsActivity3.this, LogingActivity.class));
                    finish();
                }

            }

            // On a failed city request, the exception text is sent to the error log before a toast
            // is shown.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                String s1 = "https://api.school.example/api/getschool"+"/ncity=" + cityid + "/nApp_token" + App_token + "/n" + "Try_Exception" + e;
                LoginError(s1);
                Toast.makeText(AddSchoolsActivity3.this, "网络异常，请检查网络后重试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });

    }

    /**
     * Fetches the schools for the given city code and opens the picker in flag-2 mode. citylists
     * collects school names and schoollist the matching ids, both in one loop. The new schoollist
     * instance is the one the picker's listener reads when a school is chosen.
     */
    private void SendMsgSchool(String obj) {
        citylists = new ArrayList<>();
        schoollist = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        // The city code and the stored token are sent as multipart form fields.
        params.put("city_id", obj);
        params.put("token", App_token);
        PostRequest result = OkGo.post("https://api.school.example/api/getschool")
                .tag(this)
                .params(params)
                .isMultipart(true);
        result.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                SchoolBean schoolBean = gson.fromJson(s, SchoolBean.class);
                // Reply handling is wrapped so that a runtime exception, such as a status-0 reply
                // without an info list, is caught instead of crashing. The raw body is then logged
                // and a report is sent to the error log.
                try {
                    if (schoolBean.getStatus() == 0) {
                        if (schoolBean.getInfo().size() > 0) {
                            citylists.clear();
                            schoollist.clear();
                            for (int i = 0; i < schoolBean.getInfo().size(); i++) {
                                citylists.add(schoolBean.getInfo().get(i).getSchool_name());
                                schoollist.add(schoolBean.getInfo().get(i).getSchool_id());
                            }
                            if (citylists.size() > 0 && schoollist.size() > 0) {
                                if(isFinishing()){

                                }else{
                                    if(citylists.size()>0&&schoollist.size()>0){
                                        // cityidlist is passed only because showStudent takes it.
                                        // In flag-2 mode the id comes from schoollist.
                                        showStudent(AddSchoolsActivity3.this, citylists, 0, 2, schoollist,cityidlist);
                                        picker.show();

                                    }else{
                                        Toast.makeText(AddSchoolsActivity3.this, "信息列表获取失败,请重新选择地区!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(AddSchoolsActivity3.this, "无学校列表,请重新选择地区!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddSchoolsActivity3.this, "该地区没有学校,请重新选择地区!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (TextUtils.equals("1001", schoolBean.getStatus() + "")) {
                        // Status 1001 reloads the stored credentials, shows a toast and reports
                        // the request with the current cityid to the error log.
                        phone = perferncesUtils.getValue("phone", "");
                        userId = perferncesUtils.getValue("userId", "");
                        App_token = perferncesUtils.getValue("App_token", "");
                        Toast.makeText(AddSchoolsActivity3.this, "网络延迟，请检查网络状态,点击重试", Toast.LENGTH_SHORT).show();
                        String s1 = "https://api.school.example/api/getschool" + "/ncity=" + cityid + "/nApp_token" + App_token + "/n" ;
                        LoginError(s1);
                    } else if (TextUtils.equals("2009", schoolBean.getStatus() + "")) {
                        Toast.makeText(AddSchoolsActivity3.this, "登陆过期!", Toast.LENGTH_SHORT).show();
                        perferncesUtils.clearData();
                        startActivity(new Intent(AddSchoolsActivity3.this, LogingActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    // The error report includes the exception text, and the raw reply body is
                    // written to logcat.
                    e.printStackTrace();
                    Toast.makeText(AddSchoolsActivity3.this, "网络异常,请检查后，重新操作!", Toast.LENGTH_SHORT).show();
                    String s1 = "https://api.school.example/api/getschool" + "/ncity=" + cityid + "/nApp_token" + App_token + "/n"+ "Try_Exception" + e;
                    LoginError(s1);
                    Log.v("", s);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                String s1 = "https://api.school.example/api/getschool" + "/ncity=" + cityid + "/nApp_token" + App_token + "/n" + "Exception" + e;
                LoginError(s1);
                Toast.makeText(AddSchoolsActivity3.this, "网络异常，请检查网络后重试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });

    }

    /**
     * Fetches the classes for a school id and opens the picker in flag-3 mode. citylist is reused
     * for class names and classlist for ids. class_id is concatenated with an empty string to make
     * it text, because the picker's id list holds strings.
     */
    private void ClassMsg(String obj) {
        citylist = new ArrayList<>();
        classlist = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("school_id", obj);
        params.put("token", App_token);
        PostRequest result = OkGo.post("https://api.school.example/api/getclass")
                .tag(this)
                .params(params)
                .isMultipart(true);
        result.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ClassBean classBean = gson.fromJson(s, ClassBean.class);
                if (classBean.getStatus() == 0) {
                    citylist.clear();
                    classlist.clear();
                    // Names and ids are added in the same iteration, so index i in both lists is
                    // the same class.
                    for (int i = 0; i < classBean.getInfo().size(); i++) {
                        citylist.add(classBean.getInfo().get(i).getName());
                        classlist.add(classBean.getInfo().get(i).getClass_id() + "");
                    }
                    if (citylist.size() > 0 && classlist.size() > 0) {
                        if(isFinishing()){

                        }else{
                            // classlist is passed as the schoollist parameter, so in flag-3 mode
                            // the picked index resolves to a class id. Example: names [A, B] with
                            // ids [7, 9]; picking index 1 sets classinputid to 9.
                            showStudent(AddSchoolsActivity3.this, citylist, 0, 3, classlist,cityidlist);
                            picker.show();
                        }
                    } else {
                        Toast.makeText(AddSchoolsActivity3.this, "该学校暂未分班级,请重新选择学校!!", Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.equals("1001", classBean.getStatus() + "")) {
                    // Status 1001 is reported with the school id, but it shows the same toast as
                    // any other non-zero status.
                    String s1 = "https://api.school.example/api/getclass" + "/nschoolid=" + obj + "/nApp_token" + App_token + "/n";
                    LoginError(s1);
                    Toast.makeText(AddSchoolsActivity3.this, "该学校暂未分班级!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddSchoolsActivity3.this, "该学校暂未分班级!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                String s1 = "https://api.school.example/api/getclass" + "/nschoolid=" + obj + "/nApp_token" + App_token + "/nException===" + e;
                LoginError(s1);
                Toast.makeText(AddSchoolsActivity3.this, "网络异常,请检查后重新操作!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }
 
    /**
     * Submits the binding, sending the token, school id, class id and typed name as multipart
     * fields. Status is compared here as text rather than as a number.
     */
    private void PostStudents(String phone, String schoolName, String sid, String classname, String classid, String studentsname, String userId) {
        citylist = new ArrayList<>();
        citylist.clear();
        Map<String, String> params = new HashMap<>();
        params.put("token", App_token);
        params.put("school_id", sid);
        params.put("class_id", classid);
        params.put("name", studentsname);
        PostRequest result = OkGo.post("https://api.school.example/api/bound")
                .tag(this)
                .params(params)
                .isMultipart(true);
        result.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                PostStudentBean postStudentBean = gson.fromJson(s, PostStudentBean.class);
                if (TextUtils.equals("0", postStudentBean.getStatus())) {
                    // On success the reply's info is kept as text in MyShow, and Logins reloads
                    // the user's current student so the new binding reaches the stored
                    // preferences.
                    MyShow = postStudentBean.getInfo().toString();
                    Logins(App_token,MyShow);
                } else if (TextUtils.equals("1001", postStudentBean.getStatus())) {
                    Toast.makeText(AddSchoolsActivity3.this, "请先绑定学生信息!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("1019", postStudentBean.getStatus())) {
                    Toast.makeText(AddSchoolsActivity3.this, "此学生已绑定!", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.equals("1018", postStudentBean.getStatus())) {
                    Toast.makeText(AddSchoolsActivity3.this, "该班没有此学生!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("2009", postStudentBean.getStatus())) {
                    Toast.makeText(AddSchoolsActivity3.this, "登陆过期!", Toast.LENGTH_SHORT).show();
                    perferncesUtils.clearData();
                    startActivity(new Intent(AddSchoolsActivity3.this, LogingActivity.class));
                    finish();
                } else {
                    Toast.makeText(AddSchoolsActivity3.this, "绑定信息失败,请联系客服!", Toast.LENGTH_SHORT).show();
                }
            }

            // Any failure of the bind request ends with one fixed toast and no error-log report.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(AddSchoolsActivity3.this, "您的手机号或者该学生信息已绑定！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });

    }
    /**
     * Posts only the token to fetch the user's current student record and passes the raw reply
     * body to getData, which does the parsing.
     */
    private void Logins(String obj, String info) {
        Map<String, String> params = new HashMap<>();
        params.put("token", obj);
        PostRequest result = OkGo.post("https://api.school.example/api/currentstudnet")
                .tag(this)
                .params(params)
                .isMultipart(true);
        result.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                getData(s);
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(AddSchoolsActivity3.this, "网络异常，请检查网络后重试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });

    }

    /**
     * Parses the profile reply. On status 0 it overwrites the stored user id, last student, school
     * and class ids, their names and the phone, so later reads of these keys see the newly bound
     * student.
     */
    private void getData(String s) {
        LOGBean logbean = gson.fromJson(s, LOGBean.class);
        // Any status other than 0 or 2009 leaves the preferences untouched and keeps this screen
        // open.
        if(TextUtils.equals("0", logbean.getStatus())) {
            perferncesUtils.setValue("userId", logbean.getInfo().getUid());//用户登陆id
            perferncesUtils.setValue("studentid", logbean.getInfo().getLast_stuid());//最后的学生id
            perferncesUtils.setValue("schoolid", logbean.getInfo().getLast_sid());//最后的学校id
            perferncesUtils.setValue("classid", logbean.getInfo().getLast_cid());//最后的班级id
            perferncesUtils.setValue("username", logbean.getInfo().getName());
            perferncesUtils.setValue("phone", logbean.getInfo().getTel());//手机号码
            perferncesUtils.setValue("username", logbean.getInfo().getName());
            perferncesUtils.setValue("schoolname", logbean.getInfo().getSchool_name());//最近登录学校
            perferncesUtils.setValue("classname", logbean.getInfo().getClass_name());//最近登陆班级
            perferncesUtils.setValue("studentname", logbean.getInfo().getStu_name());//最近登陆学生
            String schoolId = logbean.getInfo().getLast_sid();
            int classId = logbean.getInfo().getLast_cid();
            // no school and no class bound yet: open the binding page again
            if (TextUtils.isEmpty(schoolId) && classId == 0) {
                Intent it = new Intent(AddSchoolsActivity3.this, AddSchoolsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                it.putExtras(bundle);
                startActivity(it);
                finish();
            } else {
                // A school or class is already recorded, so this screen just closes.
                finish();
            }
        } else if (TextUtils.equals("2009", logbean.getStatus())) {
            Toast.makeText(this, "登陆过期!", Toast.LENGTH_SHORT).show();
            perferncesUtils.clearData();
            startActivity(new Intent(this, LogingActivity.class));
            finish();
        }
    }


    /**
     * 选择器
     *
     * @param administrativeDivision
     */
    @SuppressLint("Range")
    public void showStudent(Activity activity, List<String> administrativeDivision, int position, final int flag, List<String> schoollist,ArrayList<String> cityidlist) {
        // A new picker is built on every call and stored in the field. The pick listener uses that
        // field to dismiss the picker after each choice, and onDestroy dismisses only the latest
        // one.
        picker = new SinglePicker<String>(activity, administrativeDivision);
        picker.setCanLoop(true);//不禁用循环
        picker.setLineVisible(true);
        picker.setTextSize(15);
        picker.setSelectedIndex(position);
        picker.setWheelModeEnable(false);
        picker.setSubmitTextSize(12);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        // Each item spans the full screen width measured in initView, and the wheel takes a third
        // of the height; for example, a height of 1920 gives a wheel 640 pixels tall.
        picker.setItemWidth(width);
        picker.setHeight(height / 3);
        picker.setSelectedTextColor(Color.BLACK);
        picker.setUnSelectedTextColor(getResources().getColor(R.color.home_activity));
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });
        // flag chooses what the picked item fills: 1 the city, 2 the school, 3 the class, 4 the
        // student-name box. The index is valid for the id lists because they were filled in the
        // same loop as the names shown.
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                if (flag == 1) {
                    tv1.setText(item);
                    // A new city invalidates the earlier school and class, so their ids and labels
                    // are cleared; without this, a school from the old city could still be
                    // submitted. Example: picking index 1 from names [A, B] with codes [c1, c2]
                    // sets cityid to c2 and empties both school and class.
                    cityid=cityidlist.get(index);
                    schoolid="";
                    classinputid="";
                    tv2.setText("");
                    tv3.setText("");
                    picker.dismiss();
                } else if (flag == 2) {
                    // Picking a school leaves classinputid and the class label as they were.
                    schoolid=schoollist.get(index);
                    tv2.setText(item);
                    picker.dismiss();
                } else if (flag == 3) {
                    classinputid =schoollist.get(index);
                    tv3.setText(item);
                    picker.dismiss();
                } else if (flag == 4) {
                    tv4.setText(item);
                    picker.dismiss();
                }
            }
        });

    }

    /**
     * Dismisses any open picker so its window does not outlive the activity, then drops the
     * reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (picker != null) {
            picker.dismiss();
            picker = null;
        }

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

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
    public void doBusiness(Context mContext) {

    }


    /**
     * With type 1, back opens the login screen before finishing; with any other type it only
     * closes this screen.
     */
    @Override
    public void onBackPressed() {
        if (type.equals("1")) {
            startActivity(new Intent(this, LogingActivity.class));
            finish();
        } else {
            finish();
        }
    }
    /**
     * Sends a free-text diagnostic to the remote error-log endpoint with a custom Accept header.
     * Neither callback acts on the result, so a failed log post shows nothing to the user.
     */
    private void LoginError(String obj) {
        Map<String, String> params = new HashMap<>();
        params.put("error", obj);
        // The whole diagnostic string goes in a single field named error.
        PostRequest result = OkGo.post("https://api.school.example/api/errorlog")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .headers("Accept","application/vnd.myapp.v2+json");
        result.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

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
}
