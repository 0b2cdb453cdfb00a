/*
 * Lets a user write a message with a title and a body and send it to a contact picked from a list
 * fetched from the server. Tapping ll posts the stored class id to the contact endpoint, fills two
 * index-aligned lists of names and user ids, and opens a wheel picker. Picking a name stores the
 * matching id in addressid and shows the name in tiles. Tapping settings checks that the title,
 * the body and the recipient are filled and that a user id was stored, then posts the message; a
 * successful send closes the screen. For both requests, a positive status makes the screen toast
 * the server's msg.
 */
package com.chaychan.bottombarlayout.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.chaychan.bottombarlayout.Base.BaseActivity;
import com.chaychan.bottombarlayout.Bean.ContactBean;
import com.chaychan.bottombarlayout.Bean.ContactSendBean;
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

public class ParentommunicationShowActivity extends BaseActivity {

    private RelativeLayout settings;
    private RelativeLayout setting;
    /**
     * Trimmed title and body, read again from the two EditTexts on each send tap.
     */
    private String tile,contentall;
    private EditText tv2,contents;
    private SharedPreferencesUtil perferncesUtils;
    private LinearLayout ll;
    private TextView tiles;  private Gson gson;
    /**
     * Read once from SharedPreferences in initView; an empty string means the key was absent.
     */
    private String     cid;
    /**
     * Recipient user id. It stays null until an item is picked, and sending is blocked while it is
     * null or empty.
     */
    private String addressid;
    /**
     * Contact names shown in the picker. cateList holds the uid at the same index, so index i of
     * both lists describes one contact.
     */
    private ArrayList<String> footlist;

    private ArrayList<String> cateList;  private String userId;

    @Override
    public void initParms(Bundle params) {

    }
    @Override
    public View bindView() {
        return null;
    }
    @Override
    public int bindLayout() {
        return R.layout.activity_show_parentommun;
    }
    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson() ;
        perferncesUtils = new SharedPreferencesUtil(this);
        cid = perferncesUtils.getValue("classid", "");
        userId = perferncesUtils.getValue("userId", "");

        ll = (LinearLayout) findViewById(R.id.ll);
        tv2 = (EditText) findViewById(R.id.tv2);
        contents = (EditText) findViewById(R.id.content);
        setting = (RelativeLayout) findViewById(R.id.setting);
        settings = (RelativeLayout) findViewById(R.id.settings);
        tiles = (TextView) findViewById(R.id.tile);
    }

    @Override
    public void setListener() {
        ll.setOnClickListener(this);
        setting.setOnClickListener(this);
        settings.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll:
                Logins();
                break;
            case R.id.setting:
                finish();
                break;
            case R.id.settings:
                tile   = tv2.getText().toString().trim();
                contentall   = contents.getText().toString().trim();
                // Sending needs a non-empty title, a non-empty body and a picked recipient. The
                // null check on addressid comes before equals, so an unpicked recipient gives the
                // toast instead of throwing.
                if (tile.equals("")||contentall.equals("")||addressid == null||addressid.equals("")) {
                Toast.makeText(ParentommunicationShowActivity.this,"输入框不能为空！",Toast.LENGTH_SHORT).show();
                } else {
                    // The stored user id is checked only after the inputs pass, so an empty form
                    // reports the input error first.
                    if (userId.equals("")){
                        Toast.makeText(ParentommunicationShowActivity.this,"用户数据信息不全，请重新登录!",Toast.LENGTH_SHORT).show();
                    }else {
                        Loginss(tile,contentall);
                    }

                }
                break;

        }

    }

    private void Logins() {
        // Both lists are rebuilt on each tap, so opening the picker again never shows a contact
        // twice.
        footlist = new ArrayList<>() ;
        cateList = new ArrayList<>() ;
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        ((PostRequest) (OkGo.<String>post("https://api.school.example/apifuwu/gerlxr")
                .tag(this))
                .params(map)).isMultipart(true).execute(new StringCallback() {
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onSuccess(String s, Call call, Response response) {

                ContactBean orderEntity = gson.fromJson(s, ContactBean.class);
                // A status above zero is treated as a failure and its msg is shown; zero or below
                // means getInfo holds the contacts.
                if (orderEntity.getStatus()>0){
                    Toast.makeText(ParentommunicationShowActivity.this, ""+orderEntity.getMsg(), Toast.LENGTH_SHORT).show();

                } else {
                    // Names and uids are appended in the same loop order, which keeps the two
                    // lists aligned for the picker's index.
                    for (int i=0;i<orderEntity.getInfo().size();i++){
                        footlist.add(  orderEntity.getInfo().get(i).getTname());
                        cateList.add(  orderEntity.getInfo().get(i).getUid());
                    }
                    if (footlist.size()>0){
                        showStudent(ParentommunicationShowActivity.this, footlist);
                    }else {

                        Toast.makeText(ParentommunicationShowActivity.this, "无联系人！", Toast.LENGTH_SHORT).show();
                        // With no contacts there is nobody to write to, so the screen closes after
                        // the toast.
                        finish(); }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception ex) {
                super.onError(call, response, ex);
                Toast.makeText(ParentommunicationShowActivity.this, "无法连接", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void Loginss(String title,String content) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        map.put("out_uid", userId);
        // out_uid is the sender from preferences, and in_uid is the recipient chosen in the
        // picker.
        map.put("in_uid", addressid);
        ((PostRequest) (OkGo.<String>post("https://api.school.example/apifuwu/sendmessage")
                .tag(this))
                .params(map)).isMultipart(true).execute(new StringCallback() {
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onSuccess(String s, Call call, Response response) {

                ContactSendBean orderEntity = gson.fromJson(s, ContactSendBean.class);
                // Same status rule as the contact request: positive shows the server's msg and
                // keeps the form open, anything else toasts success and closes the screen.
                if (orderEntity.getStatus()>0){
                    Toast.makeText(ParentommunicationShowActivity.this, ""+orderEntity.getMsg(), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(ParentommunicationShowActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
                          finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception ex) {
                super.onError(call, response, ex);
                Toast.makeText(ParentommunicationShowActivity.this, "无法连接", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public  void  showStudent(Activity activity,   List<String>        items){

        // The picker lists items in order, starts on index 0 and wraps around at both ends.
        SinglePicker<String> picker = new SinglePicker<>(activity, items);
        picker.setCanLoop(true);
        picker.setLineVisible(true);
        picker.setTextSize(12);
        picker.setSelectedIndex(0);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(0xFF00FF00);
        picker.setUnSelectedTextColor(0xFFFF0000);
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // index refers to items, which is footlist, so the same index into cateList gives
                // that contact's uid. Example: picking the third name sets addressid to
                // cateList.get(2).
                addressid   =    cateList.get(index);
                tiles.setText(items.get(index));
            }
        });
        picker.show();
    }
}
