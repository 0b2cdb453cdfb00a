/*
 * Shows a class's teacher list and two group-chat entries, and opens RongIM chats when they are
 * tapped. initView uses the JSON cached under IMData and parlistData when present, and otherwise
 * fetches the teacher list and the parent list from the server. GetTeacherData sets the first
 * group's name and fills the ListView, whose items start private chats. GetStudentData stores the
 * second group's id and name for the ll1 entry. The group taps open a chat only once the matching
 * id has been set by that data.
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.bottombarlayout.Adapter.StudentPhoneListAdapter;
import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.ParlistBean;
import com.chaychan.bottombarlayout.Bean.PhoneListBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class StudentPhoneListActivity extends BaseActivity  implements  View.OnTouchListener{
    private ListView lv;
     private TextView grup,grup1;
     private RelativeLayout setting;
     private LinearLayout ll1;
    private StudentPhoneListAdapter adapter;
    /**
     * GroupId and GroupName come from the teacher data and back grup; TeaGroupId comes from the
     * parent-list data and backs ll1.
     */
    private String classid,IMData,GroupId,GroupName,TeaGroupId;
    private SharedPreferencesUtil perferncesUtils;
    private Gson gson;
    /**
     * hdList holds the server's teacher list; footlist is a separate list handed to the adapter.
     */
    private List<PhoneListBean.InfoBean.TeainfoBean> hdList,footlist;
    private int info;
    private String tGroupName;
    private String App_token,parlistData;
    private ScrollView sl;
    private Handler mHandler = new Handler();
    private List<PhoneListBean.InfoBean.TeainfoBean> teainfo;
    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_studentphone_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
      switch (v.getId()){
          case R.id.setting:
          finish();
              break;
          case R.id.grup:
              // Until the matching group id has arrived, or when RongIM has no instance, the tap
              // does nothing.
              if (RongIM.getInstance() != null && !TextUtils.isEmpty(GroupId)) {
                  RongIM.getInstance().startGroupChat(StudentPhoneListActivity.this, GroupId,GroupName);
              }
              break;
          case R.id.ll1:
              if (RongIM.getInstance() != null  && !TextUtils.isEmpty(TeaGroupId)) {
                  RongIM.getInstance().startGroupChat(StudentPhoneListActivity.this, TeaGroupId,tGroupName);
              }
              break;
      }
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        gson=new Gson();
        hdList=new ArrayList<>();
        footlist=new ArrayList<>();
        perferncesUtils=new SharedPreferencesUtil(StudentPhoneListActivity.this);
        App_token = perferncesUtils.getValue("App_token","");
        classid=perferncesUtils.getValue("classid","");
        IMData=perferncesUtils.getValue("IMData","");
        parlistData=perferncesUtils.getValue("parlistData","");
        lv= (ListView) findViewById(R.id.lv);
        ll1= (LinearLayout) findViewById(R.id.ll1);
        grup= (TextView) findViewById(R.id.grup);
        grup1= (TextView) findViewById(R.id.grup1);
        sl= (ScrollView) findViewById(R.id.sl);
        setting= (RelativeLayout) findViewById(R.id.setting);

        // Cached JSON is preferred, and the network is used only when the stored string is empty.
        if(TextUtils.isEmpty(IMData)){
            Login(classid);
        }else{
            PhoneListBean b=gson.fromJson(IMData,PhoneListBean.class);
            GetTeacherData(b);
        }

        if(TextUtils.isEmpty(parlistData)){
            Logins(classid);
        }else{
            ParlistBean b=gson.fromJson(parlistData,ParlistBean.class);
            GetStudentData(b);
        }
        // Scrolls the page back to the top after the content is filled in.
        sl.smoothScrollTo(0, 0);
    }
//老师
    private void Login(String class_id){

        hdList= new ArrayList<>();
        footlist = new ArrayList<>();
        HashMap<String,String> map=new HashMap<>();
        map.put("token",App_token);
        map.put("class_id",class_id);

        PostRequest postRequest= (PostRequest) OkGo.post("https://api.school.example/api/tealist").tag(this);
        ((PostRequest) postRequest.params(map)).isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.v("SSSSS",s);
                 PhoneListBean bean=gson.fromJson(s,PhoneListBean.class);

                 // Status is compared as the string "0"; any other status leaves the screen
                 // unchanged without a message.
                 if(TextUtils.equals("0",bean.getStatus())){
                  GetTeacherData(bean);
                 }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(StudentPhoneListActivity.this,"无法连接",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }
///老师
    private void GetTeacherData( PhoneListBean bean ){
        // Expects info and group in the response; without them this line throws
        // NullPointerException.
        GroupId=  bean.getInfo().getGroup().getGroupId();
        GroupName= bean.getInfo().getGroup().getGroupName();
        grup.setText(GroupName);
        footlist.clear();
        hdList.clear();
       // hdList now refers to the server's list, and footlist receives the same items, so the
       // adapter keeps its own list.
       hdList=bean.getInfo().getTeainfo();
        // An empty teacher list sets no adapter and no item listener.
        if (hdList.size() > 0) {
            for (int i = 0; i < hdList.size(); i++) {
                footlist.add(hdList.get(i));
            }
            adapter=new StudentPhoneListAdapter(StudentPhoneListActivity.this,footlist);
            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String userId = footlist.get(position).getUserId();
                    String name = footlist.get(position).getName();
                    // Teachers with an empty user id get no chat.
                    if (!userId.equals("") && RongIM.getInstance() != null) {
                        RongIM.getInstance().startPrivateChat(StudentPhoneListActivity.this, userId, name);
                    }
                }
            });
        }

    }
    //学生班群
    private void Logins(String class_id){

        HashMap<String,String> map=new HashMap<>();
        map.put("token",App_token);
        map.put("class_id",class_id);

        PostRequest postRequest= (PostRequest) OkGo.post("https://api.school.example/api/parlist").tag(this);
        ((PostRequest) postRequest.params(map)).isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.v("SSSSS",s);
                ParlistBean bean=gson.fromJson(s,ParlistBean.class);
                // The status check is done inside GetStudentData, both for this response and for
                // cached data.
                GetStudentData(bean);
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toast.makeText(StudentPhoneListActivity.this,"网络异常，请检查网络！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }
//学生班群
    private void GetStudentData(ParlistBean bean){
        // Any status other than "0" changes nothing.
        if(TextUtils.equals("0",bean.getStatus())){

            // A missing group id hides ll1, so the second chat entry can't be tapped; a present
            // one is also saved under TeaGroupId.
            if(bean.getInfo().getGroup().getGroupId()!=null){
                TeaGroupId= bean.getInfo().getGroup().getGroupId();
                perferncesUtils.setValue("TeaGroupId",TeaGroupId);
            }else{
                ll1.setVisibility(View.GONE);
            }
            if(bean.getInfo().getGroup().getGroupName()!=null){
                tGroupName= bean.getInfo().getGroup().getGroupName();
                // Shows the second group's name and saves it under tGroupName for later use.
                grup1.setText(""+bean.getInfo().getGroup().getGroupName());
                perferncesUtils.setValue("tGroupName",tGroupName);
            }

        }
    }

    @Override
    public void setListener() {
        grup.setOnClickListener(this);
        setting.setOnClickListener(this);
        // The list's touches go to onTouch, which returns false so normal list scrolling and item
        // clicks still happen.
        lv.setOnTouchListener(this);
        ll1.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
