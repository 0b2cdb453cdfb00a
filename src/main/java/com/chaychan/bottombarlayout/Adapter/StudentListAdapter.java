/*
 * Binds a list of student records to rows of a list in MyStudentsActivity, filling each row with
 * the student's name, school, class, teacher and phone. The sid given to the constructor decides
 * which of two buttons a row shows. Tapping bt2 reports the row to a registered
 * OnPlayClickListener. Tapping the ll area places a phone call to the row's number, but only once
 * CALL_PHONE is granted; otherwise it asks for the permission or opens the app's settings page.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Activity.MyStudentsActivity;
import com.chaychan.bottombarlayout.Bean.StudenListBean;
import com.chaychan.bottombarlayout.R;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.List;

public class StudentListAdapter extends BaseAdapter {
    private final MyStudentsActivity mActivity;
    private final LayoutInflater inflater;
    private final List<StudenListBean.InfoBean> footlist;
    private View convertView;
    private TextView tv, see, bt1, bt2, bt3;
    private TextView money, time;
    private TextView phone;
    private TextView balance;
    private final String token;
    private final String sid;
    private TextView classname;
    private TextView classbossname;
    private TextView schoolname;
    private TextView adress;
    private String myphone;
    private Gson gson;
    private ImageView iv;
    private RelativeLayout rl;
    private String studentid;
    private String Stu_id;
    private TextView name;
    private TextView address;
    private SharedPreferencesUtil perferncesUtils;
    //点击item的接口
    OnPlayClickListener onItemPlayClick;
    /**
     * Request code passed with the CALL_PHONE request, so the activity can tell this result apart
     * when the permission answer comes back.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private LinearLayout ll;

    //设置item内部控件监听
    public void setOnPlayClickListener(StudentListAdapter.OnPlayClickListener listener) {
        this.onItemPlayClick = listener;
    }

    //自定义一个播放点击的接口
    public interface OnPlayClickListener {
        /**
         * bt2 passes the constant 1 as the first argument, the row position as the second and that
         * row's student number as the third.
         */
        void onItemClick(int postion, int index, String StuId);
    }


    /**
     * sid is compared with each row's student number in getView to choose which button the row
     * shows.
     */
    public StudentListAdapter(MyStudentsActivity mActivity, List<StudenListBean.InfoBean> footlist, String registrationID, String token, String sid) {
        this.inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.footlist = footlist;
        this.token = token;
        this.sid = sid;
    }

    @Override
    public int getCount() {
        // The adapter holds the caller's list itself, so the row count follows that list's current
        // size.
        return footlist.size();
    }

    @Override
    public Object getItem(int position) {
        return footlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the recycled convertView is never reused; with a
        // null parent, the layout_ attributes on the row's root are not applied.
        convertView = inflater.inflate(R.layout.activity_student_list, null);
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        studentid = perferncesUtils.getValue("studentid", "");
        time = (TextView) convertView.findViewById(R.id.time);
        money = (TextView) convertView.findViewById(R.id.money);
        schoolname = (TextView) convertView.findViewById(R.id.schoolname);
        classname = (TextView) convertView.findViewById(R.id.classname);
        classbossname = (TextView) convertView.findViewById(R.id.classbossname);
        phone = (TextView) convertView.findViewById(R.id.phone);
        bt2 = (TextView) convertView.findViewById(R.id.bt2);
        bt3 = (TextView) convertView.findViewById(R.id.bt3);
        ll = (LinearLayout) convertView.findViewById(R.id.ll);
        // The view with id money shows the student's name, not an amount.
        money.setText(footlist.get(position).getStuname());
        schoolname.setText(footlist.get(position).getSchool_name());
        classname.setText(footlist.get(position).getClass_name());
        classbossname.setText(footlist.get(position).getTeacher_name());
        phone.setText(footlist.get(position).getTel());
        // TextUtils.equals treats two nulls as equal, so a null sid also matches a row with a null
        // student number. For example, with sid "1002" and a row number of "1002", bt2 is hidden
        // and bt3 is shown.
        if (TextUtils.equals(sid,footlist.get(position).getStunoo())){
            bt2.setVisibility(View.GONE);
            bt3.setVisibility(View.VISIBLE);
        }else {
            bt2.setVisibility(View.VISIBLE);
            bt3.setVisibility(View.GONE);
        }

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener, a bt2 tap does nothing.
                if (onItemPlayClick != null) {
                    onItemPlayClick.onItemClick(1, position, footlist.get(position).getStunoo());
                }
            }
        });
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the list when the tap happens, using the position
                // captured for this row.
                myphone = footlist.get(position).getTel();
                ShowCall(myphone);
            }
        });
        return convertView;
    }

    private void ShowCall(String myphone) {
        //检查权限
        int hasSmsPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);
        if (hasSmsPermission != PackageManager.PERMISSION_GRANTED) {//没有权限，申请权限。
            // A true result means the user has already refused once, so the app's details settings
            // page is opened instead of asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    Manifest.permission.CALL_PHONE)) {//true则表示弹出提示
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package",mActivity.getPackageName(), null));
                mActivity.startActivity(localIntent);
            } else {//第一次申请
                // This branch also runs after a permanent refusal, because the rationale check
                // returns false then too. In either case no call is placed on this tap.
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            // A null or empty number makes the tap do nothing, even when the permission is
            // granted.
            if (!TextUtils.isEmpty(myphone)) {
                CallPhone(myphone);
            }
        }
    }
    private void CallPhone(String myphone) {
        Intent intent = new Intent();
        // ACTION_CALL dials at once, without the dialer's confirmation step, which is why
        // CALL_PHONE is checked first.
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + myphone);
        intent.setData(data);
        mActivity.startActivity(intent);
    }
}
