/*
 * Lets a signed-in user bind a student: they pick a city, then a school, then a class from lists
 * fetched from the server, type the student's name, and confirm. Each list fetch rebuilds the
 * shared single-wheel picker through showStudent, and the pick writes the chosen name into a
 * TextView and the matching id into cityid, schoolid or classinputid. Those ids are what
 * PostStudents sends. The steps must run in order: a school needs a city, and a class needs a
 * school. On a successful bind, Logins fetches the current student record and getData stores it in
 * preferences before moving on to the next screen.
 */
package com.chaychan.bottombarlayout.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Keeps the cascade state (the picked ids, the parallel name and id lists, and the current picker)
 * in fields, because the network callbacks and the picker listener fill them in at different
 * times.
 */
public class AddSchoolsActivity extends BaseActivity {


    private String phone;
    /**
     * Sent as school_id when binding. It starts empty, is set by a school pick, and is cleared
     * again when a new city is picked.
     */
    private String schoolid = "";
    private LinearLayout ll2;
    /**
     * Holds school ids at the same indexes as the school names in citylists, so the index of the
     * picked wheel row picks out the id.
     */
    private List<String> schoollist;
    private TextView tv2;
    private LinearLayout ll4;
    private EditText tv4;
    private LinearLayout ll3;
    private RelativeLayout setting;
    private TextView tv;
    private LinearLayout ll1 ;
    private Gson gson;
    /**
     * Holds display names and is reused: sendMsg fills it with city names and ClassMsg with class
     * names. Each of them makes a fresh list before filling it.
     */
    private List<String> citylist;
    /**
     * Replaced by a new instance on every showStudent call and shown at once afterwards. onDestroy
     * dismisses whatever instance is current.
     */
    private SinglePicker<String> picker;
    private ArrayList<String> citylists;
    private TextView tv1;
    /**
     * Null until a city is picked, and then set at the same time as tv1's text. The ll2 check on
     * tv1 therefore ensures that a city id exists before schools are requested.
     */
    private String cityid;
    private SharedPreferencesUtil perferncesUtils;
    private String HttpUrls1;
    private String HttpUrls2;
    /**
     * Screen size read in initView. It sizes the picker: full width, and a quarter of the height.
     */
    private int height;
    private String studentsname;
    private String schoolName;
    private String classname;
    /**
     * Sent as class_id when binding. It is filled by a class pick and cleared when a new city is
     * picked.
     */
    private String classinputid = "";
    private String userId;
    private String App_token;
    private String HttpUrls3;
    private String HttpUrls4;
    private ArrayList<String> classlist;
    /**
     * Launch mode from the intent extras. "1" hides rl_gone, and back then goes to the login
     * screen instead of simply closing.
     */
    private String type;
    private RelativeLayout rl_gone;
    private String city;
    private String MyShow;
    /**
     * Holds city codes at the same indexes as the city names in citylist. A city pick uses the
     * wheel index to read cityid from this list.
     */
    private ArrayList<String> cityidlist;
    private int width;
    private TextView tv3;



    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        gson = new Gson();
            // getExtras() is read without a check, so the launching intent must carry a "type"
            // string. getData relaunches this screen with type "1".
            type = getIntent().getExtras().getString("type");
            Log.v("typeAdd",type);
        rl_gone = findViewById(R.id.rl_gone);
        // Both branches set the same four URL fields; only the visibility of rl_gone depends on
        // type.
        if(type.equals("1")){
            HttpUrls1 = "http://api.portal.example/apiuser/city";
            HttpUrls2 = "http://api.portal.example/apiuser/getschool";
            HttpUrls3 = "http://api.portal.example/apiuser/getclass";
            HttpUrls4 = "http://api.portal.example/apiuser/addchild";
            rl_gone.setVisibility(View.GONE);
        }else{
            HttpUrls1 = "http://api.portal.example/apiuser/city";
            HttpUrls2 = "http://api.portal.example/apiuser/getschool";
            HttpUrls3 = "http://api.portal.example/apiuser/getclass";
            HttpUrls4 = "http://api.portal.example/apiuser/addchild";
            rl_gone.setVisibility(View.VISIBLE);
        }
        // Cached session values, each defaulting to an empty string. App_token goes into every
        // request here except the city list.
        perferncesUtils = new SharedPreferencesUtil(this);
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
        // Reaches the WindowManager through OkGo's context to measure the default display for the
        // picker size.
        final WindowManager windowManager = (WindowManager) OkGo.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
         width = windowManager.getDefaultDisplay().getWidth();
         height = windowManager.getDefaultDisplay().getHeight();

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_students;
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }
    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void setListener() {
        // ll4 is registered as well, but widgetClick has no case for it, so taps on it fall
        // through the switch without any effect.
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        tv.setOnClickListener(this);
        setting.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Each selector first checks that the step before it has text. This keeps the city,
        // school, class order.
        switch (v.getId()) {
            case R.id.ll1:
                //城市
                sendMsg();
                break;
            case R.id.ll2:
                //学校
                city = tv1.getText().toString().trim();
                if (TextUtils.isEmpty(city)) {

                    Toast.makeText(this, "请先选择城市！", Toast.LENGTH_SHORT).show();
                } else
                    SendMsgSchool(cityid);


                break;
            
            case R.id.ll3:
                //班级
                schoolName = tv2.getText().toString().trim();
                if (TextUtils.isEmpty(schoolName)) {
                    Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show();
                } else
                    ClassMsg(schoolid);
                break;
            case R.id.tv:
                //确定
                schoolName = tv2.getText().toString().trim();
                studentsname = tv4.getText().toString().trim();
                classname = tv3.getText().toString().trim();
                if (TextUtils.isEmpty(schoolName)||TextUtils.isEmpty(studentsname)||TextUtils.isEmpty(classname)) {
                    Toast.makeText(this, "请绑先绑定学生!", Toast.LENGTH_SHORT).show();
                } else
                PostStudents(phone, schoolName, schoolid, classname, classinputid, studentsname, userId);


                break;
            case R.id.setting:
               finish();
                break;
        }
    }

    /**
     * Fetches the city list with a fixed city_id of "1" and opens the picker in city mode (id 1).
     * Status 2009 sends the user to the login screen. Other non-zero statuses give no feedback.
     */
    private void sendMsg( ) {
        //访问网络传递参数
        final HashMap<String, String> params = new HashMap<>();
        // New lists are made per request. The callback also clears them before filling, because it
        // runs later on the same instances.
        citylist = new ArrayList<>();
        cityidlist = new ArrayList<>();
        params.put("city_id", "1");
        OkGo.<String>post("http://api.campus.example/api/getcity")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                             @Override
                             public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                             }

                             @Override
                             public void onSuccess(String response, Call call, Response response1) {

                                 CitysBean bean = gson.fromJson(response, CitysBean.class);
                                 // Status 0 means success. Each info entry adds its name and code
                                 // at the same index, which keeps the two lists aligned.
                                 if (bean.getStatus() == 0) {
                                     citylist.clear();
                                     cityidlist.clear();
                                     for (int i = 0; i < bean.getInfo().size(); i++) {
                                         citylist.add(bean.getInfo().get(i).getName());
                                         cityidlist.add(bean.getInfo().get(i).getCode());
                                     }
                                     // The nested size checks all pass once citylist has entries.
                                     // isFinishing() keeps the picker from opening on an activity
                                     // that is already closing.
                                     if (citylist.size() > 0) {
                                         if (citylist.size() > 0 && !isFinishing()) {
                                             if (citylist.size() > 0 && cityidlist.size() > 0) {
                                                 // Starts at index 0, in city mode. schoollist is
                                                 // passed through unread, because the city branch
                                                 // reads only cityidlist.
                                                 showStudent(AddSchoolsActivity.this, citylist, 0,1, schoollist, cityidlist);
                                                 picker.show();
                                             } else {
                                                 Toast.makeText(AddSchoolsActivity.this, "信息列表获取失败,请重新选择地区!", Toast.LENGTH_SHORT).show();
                                             }

                                         }
                                     } else {
                                         Toast.makeText(AddSchoolsActivity.this, "信息异常请重新输入!", Toast.LENGTH_SHORT).show();

                                     }
                                 } else {
                                     // The status number is turned into a string for comparison.
                                     // For example, 2009 becomes "2009", which matches and leads
                                     // to login and finish.
                                     if (TextUtils.equals("2009", "" + bean.getStatus())) {
                                         startActivity(new Intent(AddSchoolsActivity.this, LogingActivity.class));
                                         finish();
                                         Toast.makeText(AddSchoolsActivity.this, "选择时间过长!", Toast.LENGTH_SHORT).show();
                                     }
                                 }


                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 // The base handler runs first, and then the user sees a
                                 // connection toast.
                                 super.onError(call, response, e);
                                Toast.makeText(AddSchoolsActivity.this,"无法连接",Toast.LENGTH_SHORT).show();

                             }
                         }


                );
    }

    /**
     * Requests the schools for the given city code, with the session token. It fills school names
     * into citylists and school ids into schoollist, then opens the picker in school mode (id 2).
     */
    private void SendMsgSchool(String id) {
        citylists = new ArrayList<>();
        schoollist= new ArrayList<>();
        //访问网络传递参数
        final HashMap<String, String> params = new HashMap<>();
        params.put("city_id", id);
        params.put("token",App_token);
        OkGo.<String>post("http://api.campus.example/api/getschool")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                             @Override
                             public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                             }

                             @Override
                             public void onSuccess(String response, Call call, Response response1) {
                                 SchoolBean Bean = gson.fromJson(response, SchoolBean.class);
                                 if (Bean.getStatus() == 0) {
                                     // An empty info list with status 0 is treated as a city that
                                     // has no schools.
                                     if (Bean.getInfo().size() > 0) {
                                         citylists.clear();
                                         schoollist.clear();
                                         for (int i = 0; i < Bean.getInfo().size(); i++) {
                                             citylists.add(Bean.getInfo().get(i).getSchool_name());
                                             schoollist.add(Bean.getInfo().get(i).getSchool_id());

                                         }
                                         if (citylists.size() > 0 && schoollist.size() > 0 && !isFinishing()) {


                                                     if (citylists.size() > 0 && schoollist.size() > 0) {
                                                         // Mode 2 makes the picker read schoolid from
                                                         // schoollist by wheel index. For example, picking
                                                         // the third row sets schoolid to schoollist.get(2).
                                                         showStudent(AddSchoolsActivity.this, citylists, 0,2, schoollist, cityidlist);
                                                         picker.show();

                                                     } else {
                                                         Toast.makeText(AddSchoolsActivity.this, "信息列表获取失败,请重新选择地区!", Toast.LENGTH_SHORT).show();

                                                     }

                                         }


                                     } else {
                                         Toast.makeText(AddSchoolsActivity.this, "该地区没有学校", Toast.LENGTH_SHORT).show();
                                         Log.v("Add_school", "该地区不存在学校");
                                     }
                                 } else {
                                     // 2009 sends the user back to login. Any other failure status
                                     // is shown as the no-schools toast.
                                     if (TextUtils.equals("2009", "" + Bean.getStatus())) {
                                         startActivity(new Intent(AddSchoolsActivity.this, LogingActivity.class));
                                         finish();
                                     }else {
                                         Toast.makeText(AddSchoolsActivity.this, "该地区没有学校", Toast.LENGTH_SHORT).show();
                                     }

                                 }


                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                                 Toast.makeText(AddSchoolsActivity.this,"无网络链接!",Toast.LENGTH_SHORT).show();
                             }
                         }


                );
    }

    /**
     * Requests the classes for the chosen school id. Class names go into citylist and class ids
     * into classlist, then the picker opens in class mode (id 3).
     */
    private void ClassMsg( String s) {
        citylist = new ArrayList<>();
        classlist = new ArrayList<>();
        //访问网络传递参数
        final HashMap<String, String> params = new HashMap<>();
        params.put("school_id", s);
        params.put("token",App_token);
        OkGo.<String>post("http://api.campus.example/api/getclass")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                             @Override
                             public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                             }

                             @Override
                             public void onSuccess(String response, Call call, Response response1) {
                                 ClassBean Bean = gson.fromJson(response, ClassBean.class);
                                 if (Bean.getStatus() == 0) {
                                     citylist.clear();
                                     classlist.clear();
                                     for (int i = 0; i < Bean.getInfo().size(); i++) {
                                         citylist.add(Bean.getInfo().get(i).getName());
                                         // The class id is turned into a String by concatenation.
                                         // For example, 12 becomes "12", so it can sit in the
                                         // String list that the picker reads.
                                         classlist.add(Bean.getInfo().get(i).getClass_id()+"");

                                     }

                                     // Both lists grow together in the loop, so an empty pair
                                     // means the school returned no classes.
                                     if (citylist.size() > 0&&classlist.size()>0) {

                                         if (!isFinishing()) {

                                                 // classlist is passed in the slot the picker calls
                                                 // schoollist. The mode 3 branch reads classinputid
                                                 // from it by index.
                                                 showStudent(AddSchoolsActivity.this, citylist, 0, 3, classlist, cityidlist);

                                                 picker.show();


                                         } else {
                                             Toast.makeText(AddSchoolsActivity.this, "信息列表获取失败,请重新选择学校!", Toast.LENGTH_SHORT).show();
                                         }

                                     }else {
                                         Toast.makeText(AddSchoolsActivity.this, "该学校暂未分班级！", Toast.LENGTH_SHORT).show();
                                     }
                                 }

                                 else {
                                     if (TextUtils.equals("2009", "" + Bean.getStatus())) {
                                         startActivity(new Intent(AddSchoolsActivity.this, LogingActivity.class));
                                         finish();
                                     }else {
                                         Toast.makeText(AddSchoolsActivity.this, "该学校暂未分班级！", Toast.LENGTH_SHORT).show();
                                     }

                                 }


                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                                 Toast.makeText(AddSchoolsActivity.this,"无法连接",Toast.LENGTH_SHORT).show();
                             }
                         }


                );
    }

    /**
     * Only token, school_id, class_id and name go into the request. The other arguments are not
     * put into params.
     */
    private void PostStudents( String phone, String schoolName, String schoolid, String classname, String classinputid, String studentsname, String userId) {

        citylist = new ArrayList<>();
        citylist.clear();

        //访问网络传递参数
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", App_token);
        params.put("school_id", schoolid);
        params.put("class_id", classinputid);
        params.put("name", studentsname);
        OkGo.<String>post("http://api.campus.example/api/bound")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                             @Override
                             public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                             }
                             @Override
                             public void onSuccess(String response, Call call, Response response1) {
                                 PostStudentBean bean = gson.fromJson(response, PostStudentBean.class);
                                 // Here the status is read as a String, unlike the int status in
                                 // the list responses. Each known code maps to its own toast, and
                                 // any other code gets the generic error.
                                 String status = bean.getStatus();
                                 if (TextUtils.equals("0", status)) {
                                     // On "0", the server's info text is kept in MyShow and shown
                                     // as a toast. Logins then refreshes the stored student
                                     // profile.
                                     MyShow = bean.getInfo().toString();
                                     Logins(App_token,MyShow);
                                     Toast.makeText(AddSchoolsActivity.this, ""+MyShow, Toast.LENGTH_SHORT).show();

                                 } else if (TextUtils.equals("1001", status)) {
                                     Toast.makeText(AddSchoolsActivity.this, "请绑先绑定学生!",  Toast.LENGTH_SHORT).show();

                                 } else if (TextUtils.equals("2009", status)) {
                                     Toast.makeText(AddSchoolsActivity.this, "选择时间过长请重新登陆，重试!",  Toast.LENGTH_SHORT).show();

                                 } else if (TextUtils.equals("1019", status)) {
                                     //疑似重复信息
                                     Toast.makeText(AddSchoolsActivity.this, "此学生已绑定!",  Toast.LENGTH_SHORT).show();
                                 } else if (TextUtils.equals("1018", status)) {

                                     Toast.makeText(AddSchoolsActivity.this, "该班没有此学生!", Toast.LENGTH_SHORT).show();

                                 } else {

                                     Toast.makeText(AddSchoolsActivity.this, "您的绑定学生信息错误,请联系管理员!",  Toast.LENGTH_SHORT).show();
                                 }

                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 // Any transport or HTTP failure of the bind request ends up as
                                 // the same "already bound" toast.
                                 super.onError(call, response, e);

                                 Toast.makeText(AddSchoolsActivity.this, "您的手机号或者该学生信息已绑定！", Toast.LENGTH_SHORT).show();

                             }
                         }
                );
    }
    /**
     * Posts the token to fetch the current student profile after binding. Any successful response
     * body is handed to getData.
     */
    private void Logins(String token, String password) {

        final HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        OkGo.<String>post("http://api.campus.example/api/currentstudnet")
                .tag(this)

                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                             @Override
                             public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                             }

                             @Override
                             public void onSuccess(String response, Call call, Response response1) {

                                getData(response);
                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                                 Toast.makeText(AddSchoolsActivity.this,"绑定失败!",Toast.LENGTH_SHORT).show();
                             }
                         }
                );


    }

    /**
     * On status "0", the profile is written to preferences, overwriting the userId and phone that
     * initView read. The last school id and class id then decide the next screen.
     */
    private void getData(String response) {
        LOGBean  Bean = gson.fromJson(response, LOGBean.class);
        if(TextUtils.equals("0",Bean.getStatus())){
            perferncesUtils.setValue("userId", Bean.getInfo().getUid());
            perferncesUtils.setValue("studentid", Bean.getInfo().getLast_stuid());
            perferncesUtils.setValue("schoolid", Bean.getInfo().getLast_sid());
            perferncesUtils.setValue("classid", Bean.getInfo().getLast_cid());
            perferncesUtils.setValue("username", Bean.getInfo().getName());
            perferncesUtils.setValue("phone", Bean.getInfo().getTel());
            perferncesUtils.setValue("username", Bean.getInfo().getName());
            perferncesUtils.setValue("schoolname", Bean.getInfo().getSchool_name());
            perferncesUtils.setValue("classname", Bean.getInfo().getClass_name());
            perferncesUtils.setValue("studentname", Bean.getInfo().getStu_name());
            // The last school and class ids show whether the account now has a current student.
            String lastsid = Bean.getInfo().getLast_sid();
            int lastcid = Bean.getInfo().getLast_cid();
            // An empty last school id together with a last class id of 0 means no current binding,
            // so this screen is relaunched with type "1". Any other pair, for example a school id
            // of "5", opens Man.
            if (TextUtils.isEmpty(lastsid)&&lastcid==0){
                Intent intent=new Intent(this,AddSchoolsActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }else {
                startActivity(new Intent(this, Man.class));
                finish();
            }
        }else
            Toast.makeText(this,"绑定失败!",Toast.LENGTH_SHORT).show();


    }

    /**
     * 单选滚轮选择器，id 决定选中结果写入哪个字段（1 城市，2 学校，3 班级，4 学生）
     */
    @SuppressLint("Range")
    public void showStudent(Activity context, List<String> provinceList,  int number ,final  int id,List<String> schoollist, final ArrayList<String> cityidlist) {



        // Builds a new picker over provinceList. The listener below captures id, schoollist and
        // cityidlist, so each picker writes only the field chosen when it was built.
        picker = new SinglePicker<>(context, provinceList);
        picker.setCanLoop(true);//不禁用循环
        picker.setLineVisible(true);//显示线
        picker.setTextSize(15);
        // number is the row selected at first. Every caller passes 0.
        picker.setSelectedIndex(number);
        picker.setWheelModeEnable(false);
        picker.setSubmitTextSize(12);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        // The item width is the full screen width taken in initView.
        picker.setItemWidth(width);
        // For example, a screen height of 1920 gives a picker height of 480.
        picker.setHeight(height/4);
        picker.setSelectedTextColor(0xff000000);
        picker.setUnSelectedTextColor(getResources().getColor(R.color.home_activity));
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });

        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
               // A new city makes the earlier school and class invalid, so their ids and texts are
               // cleared. The user must pick them again before confirming.
               if(id==1){
                   tv1.setText(item);
                   cityid = cityidlist.get(index);
                   schoolid = "";
                   classinputid = "";
                   tv2.setText("");
                   tv3.setText("");
                   picker.dismiss();
               }else if(id==2){
                   // index is the wheel position, and it matches the position in the id list that
                   // SendMsgSchool filled.
                   schoolid = schoollist.get(index);
                   tv2.setText(item);
                   picker.dismiss();
               }else if(id==3){
                   // In this mode the schoollist parameter holds class ids, because ClassMsg
                   // passes classlist in that slot.
                   classinputid = schoollist.get(index);
                   tv3.setText(item);
                   picker.dismiss();
               }else if(id==4){
                   // Mode 4 writes only the text of the name field and sets no id.
                   tv4.setText(item);
                   picker.dismiss();
               }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Type "1" goes back to the login screen. Any other type just closes, back to whatever
        // screen is below.
        if(type.equals("1")){
            startActivity(new Intent(this, LogingActivity.class));
            finish();
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the picker before the activity goes away, so that no window is still attached
        // to a destroyed activity. The field is then set to null.
        if (picker != null) {
            picker.dismiss();
            picker = null;
        }
    }
    @Override
    public void doBusiness(Context mContext) {

    }




}
