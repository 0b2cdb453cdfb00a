/*
 * Builds the campus chat screen on top of RongIM. A ViewPager hosts the conversation list
 * fragment, and two requests run in sequence to fill the data behind the user and group lookups.
 * The teacher-list request fills hdList with teachers and a service entry, and adds a group entry
 * to hdLists; only on status "0" does it trigger the group-list request, which adds another group
 * entry. The activity then registers itself as RongIM's user and group info provider, so RongIM's
 * lookups read these lists. The loading dialog is shown when the first reply arrives and hidden
 * when the second finishes, fails, or the first status is not "0".
 */
package com.chaychan.bottombarlayout.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.Friend;
import com.chaychan.bottombarlayout.Bean.Friends;
import com.chaychan.bottombarlayout.Bean.ParlistBean;
import com.chaychan.bottombarlayout.Bean.PhoneListBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.LoadingDialog;
import com.chaychan.bottombarlayout.Utils.NetUtil;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * 校园交流列表界面
 */

public class SchoolChatActivty extends BaseActivity implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider {

    private SharedPreferencesUtil perferncesUtils;
    private String App_token;
    private String cid;
    private RelativeLayout setting;
    private Gson gson;
    private LoadingDialog loadingDialog;
    private ImageView iv;

    /**
     * Users returned to RongIM by getUserInfo; GetData fills it.
     */
    private ArrayList<Friend> hdList;
    /**
     * Groups returned by getGroupInfo. Each entry stores the group id in the Friends user-id field
     * and the group name in its name field.
     */
    private ArrayList<Friends> hdLists;
    private String GroupId;
    private String GroupName;
    private String TeaGroupId;
    private String GroupIds;
    private String GroupNames;
    /**
     * Number of teachers in the latest teacher-list reply.
     */
    private int Teainfo;
    private String tGroupName;

    //Fragment
  private Fragment mConversationList;
  private Fragment mConversationFragment = null;
  private ViewPager mViewPager;
  /**
   * The pager's pages. Only the conversation list is added, so the pager shows a single page.
   */
  private List<Fragment> mFragment = new ArrayList<>();
  private FragmentPagerAdapter mFragmentPagerAdapter;
  private LoadingLayout mLoadingLayout;


    @Override
    public int bindLayout() {
        return R.layout.school_chat;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.iv:
                startActivity(new Intent(this, StudentPhoneListActivity.class));
                break;

        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        hdList = new ArrayList<>();
        hdLists = new ArrayList<>();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        cid = perferncesUtils.getValue("classid", "");
        // Stored teacher group id. It only serves as an alternative condition for adding group
        // entries.
        TeaGroupId = perferncesUtils.getValue("TeaGroupId", "");
        tGroupName = perferncesUtils.getValue("tGroupName", "");
        setting = (RelativeLayout) findViewById(R.id.setting);
        iv = (ImageView) findViewById(R.id.iv);

        //获取当前的会话列表布局
        mConversationList = initConversationList();
        mViewPager = (ViewPager)findViewById(R.id.viewpager);
        mFragment.add(mConversationList);

        // The adapter reads pages straight from mFragment, so the list must be filled before
        // setAdapter.
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // Created before Logins because both request callbacks show or dismiss it.
        loadingDialog = new LoadingDialog(SchoolChatActivty.this, "正在登录...", R.mipmap.ic_dialog_loading);
        //请求老师列表
        Logins();


    }

    @Override
    public void initParms(Bundle parms) {

    }
    //加载会话列表
  private Fragment initConversationList() {
    // A new list fragment is built only when the cached field is null; otherwise the cached one is
    // returned.
    if (mConversationFragment == null) {
      ConversationListFragment listFragment = new ConversationListFragment();
      Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
              .appendPath("conversationList")
              .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
              .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
              .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
              .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
              .build();
      listFragment.setUri(uri);
      return listFragment;
    } else {
      return mConversationFragment;
    }
  }
    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        iv.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * 请求老师列表
     */
    private void Logins() {
        Map<String, String> map = new HashMap();
        map.put("token", App_token);
        map.put("class_id", cid);
        PostRequest postRequest = (PostRequest) OkGo.post("https://api.school.example/api/tealist").tag(SchoolChatActivty.this);
        postRequest.params(map);
        postRequest.isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.v("SSSSS", s);
                PhoneListBean rb = gson.fromJson(s, PhoneListBean.class);
                // The dialog first appears only once this reply arrives. A failed first request
                // therefore never shows it.
                loadingDialog.show();
                if(TextUtils.equals("0",rb.getStatus())){
                    // Keeps the raw teacher-list JSON in preferences under "IMData".
                    perferncesUtils.setValue("IMData", s);

                    // Teachers and the first group entry are added before the group request
                    // starts, so both lists are partly filled while it runs.
                    GetData(rb);
                    //获取群组信息
                    Loginss();
                } else {
                    loadingDialog.dismiss();
                }

            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                // On failure this only logs, and only when NetUtil reports a state other than 1.
                // No retry follows, and the group request is never sent.
                if (NetUtil.getNetWorkStart(SchoolChatActivty.this) != 1) {
                    Log.v("DEV_RY", "融云异常");
                }

            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });


    }

    /**
     * 获取群组名
     */

    private void Loginss() {
        Map<String, String> map = new HashMap();
        map.put("token", App_token);
        map.put("class_id", cid);
        PostRequest postRequest = (PostRequest) OkGo.post("https://api.school.example/api/parlist").tag(SchoolChatActivty.this);
        postRequest.params(map);
        postRequest.isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.v("SSSSS", s);
                ParlistBean rb = gson.fromJson(s, ParlistBean.class);

                if(TextUtils.equals("0",rb.getStatus())){
                    perferncesUtils.setValue("parlistData", s);
                    GroupId = rb.getInfo().getGroup().getGroupId();
                    GroupName = rb.getInfo().getGroup().getGroupName();
                    //此处创建的本分为学生家长群组,以及老师的群组名称

                    if (!TextUtils.isEmpty(GroupId) || !TextUtils.isEmpty(TeaGroupId)) {
                        hdLists.add(new Friends(GroupId, GroupName, ""));
                    }
                    // Re-registers the providers after the group entry is added, so RongIM can
                    // resolve the new group.
                    RongIM.setUserInfoProvider(SchoolChatActivty.this, true);
                    RongIM.setGroupInfoProvider(SchoolChatActivty.this, true);
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                }
                // Dismissed whatever the status, which ends the loading shown by the first reply.
                loadingDialog.dismiss();


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingDialog.dismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });


    }



    //解析获取的会话数据
    private void GetData(PhoneListBean rb) {
        // A null info object skips everything, including provider registration.
        if ((rb.getInfo() != null)){
            GroupIds = rb.getInfo().getGroup().getGroupId();
            GroupNames = rb.getInfo().getGroup().getGroupName();

            if (!TextUtils.isEmpty(GroupIds) || !TextUtils.isEmpty(TeaGroupId)) {
                hdLists.add(new Friends(GroupIds, GroupNames, ""));
            }
            //此处创建的本分为学生家长群组,以及老师的群组名称

            Teainfo = rb.getInfo().getTeainfo().size();

            // The service entry is added only when at least one teacher is listed. For example, 3
            // teachers give hdList 4 entries: the 3 teachers plus the service entry with id
            // "10000".
            if (Teainfo >0){
                //添加本班级老师
                for (int i = 0; i < Teainfo; i++) {
                    String Tname = rb.getInfo().getTeainfo().get(i).getName();
                    String userId = rb.getInfo().getTeainfo().get(i).getUserId();
                    hdList.add(new Friend(userId, Tname, ""));
                }
                hdList.add(new Friend("10000", "客服", "http://img.campus.example/img/ic_communicate_service.png"));
            }
            Log.v("hdList", rb.getInfo().getGroup().getGroupId()+rb.getInfo().getGroup().getGroupName());
            RongIM.setUserInfoProvider(SchoolChatActivty.this, true);
            RongIM.setGroupInfoProvider(SchoolChatActivty.this, true);
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads class and teacher-group values each time the screen resumes, so later requests
        // and group checks use the latest stored values.
        perferncesUtils = new SharedPreferencesUtil(this);
        cid = perferncesUtils.getValue("classid", "");
        TeaGroupId = perferncesUtils.getValue("TeaGroupId", "");
        tGroupName = perferncesUtils.getValue("tGroupName", "");
    }

    /**
     * 实现接口
     * @param groupId
     * @return
     */
    @Override
    public Group getGroupInfo(String groupId) {
        // Entries with an empty id are skipped and the first id match wins. Unknown ids return
        // null, and the empty portrait string is parsed into the group's Uri.
        if(hdLists.size() > 0){

            for (Friends c : hdLists) {
                if (TextUtils.isEmpty(c.getUserId())) {
                    continue;
                }
                if (c.getUserId().equals(groupId)) {
                    return new Group(c.getUserId(), c.getName(), Uri.parse(c.getPortraitUri()));
                }
            }
        }
        return null;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        // Only a non-empty id equal to userId matches, and the first match wins when teachers
        // share an id. Returns null when nothing matches.
        if(hdList.size() > 0){
            for (Friend f : hdList) {
                if (!TextUtils.isEmpty(f.getUserId()) && f.getUserId().equals(userId)) {
                    return new UserInfo(f.getUserId(), f.getName(), Uri.parse(f.getPortraitUri()));
                }
            }
        }
        return null;
    }
}
